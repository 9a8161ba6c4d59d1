/*
 * List adapter for the favorites screen. getView fills a recycled row from each MediaItem, and the
 * row's menu button opens an option dialog handled by MediaMenuClickListener. A main-looper
 * Handler receives save messages from download work and reports the outcome to the
 * FavoriteFragment passed to the constructor.
 */
package app.media;

import android.app.AlertDialog;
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
import kuaishou.video.downloader.saver.ui.favorite.FavoriteFragment;
import model.MediaItem;

public class FavoriteAdapter extends ArrayAdapter<MediaItem> {
    /**
     * Receives showSaveResult from messageHandler: 0 once the last file of a batch exists, -1 for
     * any missing file.
     */
    public final FavoriteFragment fragment;

    /**
     * Same list handed to ArrayAdapter, so changes to it appear after notifyDataSetChanged.
     */
    public List<MediaItem> items;
    public final Context context;

    /**
     * Shared across rows and reused on each bind on the main thread to format addTime as
     * yyyy/MM/dd.
     */
    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;

    public String downloadDir;

    /**
     * Bound to the main looper so fragment calls happen on the UI thread; only what 0 is handled.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final int MESSAGE = 0;
            if (message.what == MESSAGE) {
                String savePath = message.obj.toString();
                File file = new File(savePath);
                if (file.exists()) {
                    // Report success only once the last file of the batch is saved
                    if (message.arg1 == message.arg2) {
                        fragment.showSaveResult(0);
                    }
                } else {
                    fragment.showSaveResult(-1);
                }
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        // New rows inflate and cache their views in the tag; recycled rows reuse that holder.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.adapter_video_file, parent, false);
            viewHolder.thumbnail = view.findViewById(R.id.file_thumbnail);
            viewHolder.name = view.findViewById(R.id.file_name);
            viewHolder.size = view.findViewById(R.id.file_size);
            viewHolder.time = view.findViewById(R.id.file_time);

            // The favorite star is tinted but not kept in the holder, and its visibility is never
            // set here, so it shows as the layout defines it.
            ImageView favorite = view.findViewById(R.id.favorite);
            favorite.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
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

        final MediaItem item = getItem(position);
        // Replaced on every bind; the click reads the item at that position anew and picks
        // opt_menu_2 for favorites, opt_menu otherwise.
        viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem item = getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                int opt;
                if (item.isFavorite) {
                    opt = R.array.opt_menu_2;
                } else {
                    opt = R.array.opt_menu;
                }
                String[] optNames = context.getResources().getStringArray(opt);
                builder.setItems(optNames, new MediaMenuClickListener(
                        FavoriteAdapter.this, item, position));
                builder.show();
            }
        });

        if (null != item) {
            viewHolder.thumbnail.setImageBitmap(item.thumbnail);
            viewHolder.name.setText(item.fileName);
            viewHolder.size.setText(Formatter.formatFileSize(context, item.fileSize));
            calendar.setTimeInMillis(item.addTime);
            viewHolder.time.setText(dateFormat.format(calendar.getTime()));

            if (null != item.avatar) {
                viewHolder.avatar.setImageBitmap(item.avatar);
                viewHolder.avatar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.avatar.setVisibility(View.GONE);
            }

            String avatar = item.userName;
            String id = item.userId;
            // A null or empty id shows blank text instead of a lone "@".
            if (null != id && !"".equals(id)) {
                viewHolder.userId.setText(String.format("@%s", id));
            } else {
                viewHolder.userId.setText("");
            }
            viewHolder.userName.setText(avatar);

            if (item.isVideo) {
                // Integer division drops the sub-second part: 59999 ms becomes 59 s and shows
                // 00:59, while 3725000 ms shows 01:02:05.
                int sec = (int) (item.duration / 1000L);
                int secondsPart = sec % 60;
                int minutesPart = sec / 60 % 60;
                int hoursPart = sec / 3600;

                String durationText;
                if (hoursPart > 0) {
                    durationText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursPart, minutesPart, secondsPart);
                } else {
                    durationText = String.format(Locale.getDefault(), "%02d:%02d", minutesPart, secondsPart);
                }
                viewHolder.duration.setText(durationText);
                viewHolder.size.setText(Formatter.formatFileSize(context, item.fileSize));
            } else {
                // Image sets reuse the duration slot for their image count and clear the size
                // text.
                viewHolder.duration.setText(String.valueOf(item.mediaCount));
                viewHolder.size.setText("");
            }
        }

        return view;
    }

    public FavoriteAdapter(Context context, FavoriteFragment fragment,
                           int viewId, List<MediaItem> objects) {
        super(context, viewId, objects);
        this.items = objects;
        this.context = context;
        this.fragment = fragment;
        calendar = Calendar.getInstance(Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        // App-specific DCIM folder on external storage.
        downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * Has no favorite field, because this adapter does not update the star per row.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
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
