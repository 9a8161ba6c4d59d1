/*
 * RecyclerView adapter that shows a fixed array of FileEntry items as thumbnails, each with a
 * badge that is visible only for videos. onCreateViewHolder inflates the page layout and attaches
 * an AlbumPageClickListener to the whole page. onBindViewHolder fills in the thumbnail and badge
 * and gives the badge an ActionClickListener. That listener reads items and activity back from
 * this adapter to play the video.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import media.FileEntry;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.GalleryActivity;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final FileEntry[] items;
    public final GalleryActivity activity;

    public AlbumAdapter(Context context, FileEntry[] items) {
        this.items = items;
        // The context must be a GalleryActivity, or this cast throws ClassCastException; this
        // activity later starts the video player.
        this.activity = (GalleryActivity) context;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so onBindViewHolder can cast each holder to
        // AlbumViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        albumViewHolder.imageView.setImageBitmap(items[position].thumbnail);
        albumViewHolder.videoBadge.setVisibility(items[position].isVideo ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and replaces the one left from the holder's previous
        // item.
        albumViewHolder.videoBadge.setOnClickListener(new ActionClickListener(this, albumViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_viewpager, parent, false);
        view.setOnClickListener(new AlbumPageClickListener(this));
        return new AlbumViewHolder(view);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView videoBadge;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.album_image);
            videoBadge = itemView.findViewById(R.id.album_is_video);
        }
    }

}
