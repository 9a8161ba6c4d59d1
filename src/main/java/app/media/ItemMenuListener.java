/*
 * Builds the per-row option dialog for a VideoListAdapter. The menu array depends on the item's
 * favorite state, and the chosen entry goes to MediaMenuClickListener along with the adapter, the
 * item and the position.
 */
package app.media;

import android.app.AlertDialog;
import android.view.View;

import kuaishou.video.downloader.saver.R;
import model.MediaItem;

/**
 * Click handler that opens the option menu for the item at a fixed list position in a
 * VideoListAdapter.
 */
public final class ItemMenuListener implements View.OnClickListener {
        public final VideoListAdapter adapter;
        public final int position;

        public ItemMenuListener(VideoListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            VideoListAdapter adapter = this.adapter;
            int position = this.position;
            // Looked up at click time, so position must still be in range for the adapter when the
            // user taps; favorites get opt_menu_2 and other items opt_menu.
            MediaItem item = adapter.getItem(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            int opt;
            if (item.isFavorite) {
                opt = R.array.opt_menu_2;
            } else {
                opt = R.array.opt_menu;
            }
            String[] optNames = adapter.context.getResources().getStringArray(opt);
            builder.setItems(optNames, new MediaMenuClickListener(
                    adapter, item, position));
            builder.show();
        }
    }
