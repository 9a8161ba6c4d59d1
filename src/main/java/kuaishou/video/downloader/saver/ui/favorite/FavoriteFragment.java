package kuaishou.video.downloader.saver.ui.favorite;

import android.widget.ArrayAdapter;

import java.util.List;

import app.media.FavoriteAdapter;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.gallery.GalleryFragment;
import model.MediaItem;

/** The favourites list (drawer nav_favorite), built as the image-set list is. */
public class FavoriteFragment extends GalleryFragment {

    /** The LibVideoDb.queryPage type filter of this list: 3 favourites. */
    @Override
    public int type() {
        return 3;
    }

    @Override
    public ArrayAdapter<MediaItem> newAdapter(List<MediaItem> items) {
        // Same page size and row layout as the parent; only the adapter class and the type filter
        // differ.
        return new FavoriteAdapter(requireContext(), this, R.layout.adapter_video_file, items);
    }
}
