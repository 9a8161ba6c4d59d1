/*
 * Binds MediaItem rows of the video list and receives the results of save work. getView fills a
 * new or recycled row through its ViewHolder and hooks the row's menu button to its position. It
 * formats the add date and either the video length and size or, for an image set, its media count.
 * messageHandler runs on the main looper, so worker threads can post save results that end in
 * VideoFragment.showSaveResult.
 */
package app.media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;
import model.MediaItem;

/**
 * List adapter for the video screen, the same rows as GalleryAdapter; the row's button opens the
 * option menu through ItemMenuListener.
 */
public class VideoListAdapter extends ArrayAdapter<MediaItem> {
    public static final int DEFAULT_MODE = 0;

    public final VideoFragment fragment;

    /**
     * The same list object given to the ArrayAdapter constructor, so items added to it appear
     * after notifyDataSetChanged.
     */
    public List<MediaItem> items;
    public final Context context;

    public String downloadDir;
    /**
     * One Calendar and one formatter serve every row. getView sets the calendar to the item's add
     * time and formats it with yyyy/MM/dd, which prints year, month and day zero-padded.
     */
    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final int MESSAGE = 0;
            // Messages with another what are ignored. obj must hold the saved file's path, and its
            // existence is checked when the message is handled, not when it was sent.
            if (message.what == MESSAGE) {
                File file = new File(message.obj.toString());
                if (file.exists()) {
                    // Report success only once the last file of the batch is saved
                    if (message.arg1 == message.arg2) {
                        fragment.showSaveResult(0);
                    }
                } else {
                    // A missing file reports failure whatever its place in the batch. One batch
                    // can therefore report failure more than once, or failure before a final
                    // success.
                    fragment.showSaveResult(-1);
                }
            }
        }
    };

    public VideoListAdapter(Context context, VideoFragment fragment, int viewId, List<MediaItem> objects) {
        super(context, viewId, objects);
        this.items = objects;
        this.context = context;
        this.fragment = fragment;
        calendar = Calendar.getInstance(Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        // A new row is inflated, its views are looked up and the tints are applied once here. A
        // recycled row reuses the holder stored in its tag, so findViewById runs only for new
        // rows.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_video_file, parent, false);
            viewHolder.thumbnail = view.findViewById(R.id.file_thumbnail);
            viewHolder.name = view.findViewById(R.id.file_name);
            viewHolder.size = view.findViewById(R.id.file_size);
            viewHolder.time = view.findViewById(R.id.file_time);
            viewHolder.favorite = view.findViewById(R.id.favorite);
            viewHolder.favorite.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.viewButton = view.findViewById(R.id.file_view);
            viewHolder.viewButton.setColorFilter(context.getResources().getColor(R.color.colorSecondary));
            viewHolder.avatar = view.findViewById(R.id.user_avatar);
            viewHolder.userName = view.findViewById(R.id.user_name);
            viewHolder.userId = view.findViewById(R.id.user_id);
            viewHolder.duration = view.findViewById(R.id.video_duration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MediaItem item = getItem(position);
        // Set on every call, because a recycled row may have shown another position and its old
        // listener would open the menu for that one.
        viewHolder.viewButton.setOnClickListener(new ItemMenuListener(this, position));

        if (null != item) {
            viewHolder.thumbnail.setImageBitmap(item.thumbnail);
            viewHolder.favorite.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE);
            viewHolder.name.setText(item.fileName);
            calendar.setTimeInMillis(item.addTime);
            viewHolder.time.setText(dateFormat.format(calendar.getTime()));

            // The avatar and the id are each set in both branches, so a recycled row doesn't keep
            // the previous item's values.
            if (null != item.avatar) {
                viewHolder.avatar.setImageBitmap(item.avatar);
                viewHolder.avatar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.avatar.setVisibility(View.GONE);
            }

            String id = item.userId;
            if (null != id && !"".equals(id)) {
                viewHolder.userId.setText(String.format("@%s", id));
            } else {
                viewHolder.userId.setText("");
            }
            viewHolder.userName.setText(item.userName);

            if (item.isVideo) {
                // Duration is in milliseconds and cut to whole seconds; the hours part appears
                // only when nonzero. For 3,725,000 ms: sec is 3725 and hours is 1, giving
                // 01:02:05. For 65,000 ms: sec is 65, giving 01:05.
                int sec = (int) (item.duration / 1000L);
                int hoursPart = sec / 3600;
                String durationText = hoursPart > 0
                        ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursPart, sec / 60 % 60, sec % 60)
                        : String.format(Locale.getDefault(), "%02d:%02d", sec / 60 % 60, sec % 60);
                viewHolder.duration.setText(durationText);
                viewHolder.size.setText(Formatter.formatFileSize(context, item.fileSize));
            } else {
                // For an image set, the duration field shows how many media it holds and the size
                // text is blanked.
                viewHolder.duration.setText(String.valueOf(item.mediaCount));
                viewHolder.size.setText("");
            }
        }

        return view;
    }

    /**
     * Caches one row's views in the row's tag so getView can refill a recycled row without
     * lookups.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public ImageView favorite;
        public ImageView viewButton;    // Opens the option menu
        public TextView name;
        public TextView size;
        public TextView time;   // Add time

        public ImageView avatar;    // User avatar
        public TextView duration;   // Video duration or media count
        public TextView userName;   // Nick name
        public TextView userId;
    }
}
