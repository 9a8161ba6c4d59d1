package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.AbsListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.api.LibVideoDb;
import app.api.ThumbnailHelper;
import app.ui.listeners.DeferredAction;
import app.ui.listeners.PathBuilder;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;
import kuaishou.video.downloader.saver.view.NetworkImageView;
import model.MediaItem;

/**
 * Loads the video list's next page when it is scrolled to its end, with thumbnails and avatars
 * made as VideoFragment makes them for the first page.
 */
public final class VideoScrollListener implements AbsListView.OnScrollListener {
    public final VideoFragment fragment;
    public final String diskPath;
    public final ThumbnailHelper helper;
    public final List<MediaItem> items;

    public VideoScrollListener(VideoFragment fragment, String diskPath, ThumbnailHelper helper, List<MediaItem> items) {
        this.fragment = fragment;
        this.diskPath = diskPath;
        this.helper = helper;
        this.items = items;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstLoad gates one page per reach of the end; DeferredAction reopens it 300 ms after a
        // page that returned items.
        if (view.getLastVisiblePosition() + 1 != totalItemCount || !fragment.firstLoad) {
            return;
        }
        // Cleared before loading, so further scroll events at the end do nothing until
        // DeferredAction sets it again.
        fragment.firstLoad = false;
        fragment.pageIndex++;
        // 15 rows per page; after an empty page firstLoad stays false, so no more pages load.
        List<MediaItem> page = LibVideoDb.getInstance(fragment.requireContext()).queryPage(fragment.pageIndex, 15, 2);
        if (page.isEmpty()) {
            return;
        }
        for (MediaItem item : page) {
            prepare(item, diskPath, fragment.thumbnailSize, helper);
            items.add(item);
        }
        fragment.adapter.notifyDataSetChanged();
        // new Handler() uses the calling thread's looper, here the UI thread's.
        new Handler().postDelayed(new DeferredAction(this), 300);
    }

    /**
     * Reads the item's cached thumbnail (diskPath/<encoded file path>.jpg) or makes and caches a
     * new one, and rounds its avatar; an empty avatar file is deleted.
     */
    public static void prepare(MediaItem item, String diskPath, int size, ThumbnailHelper helper) {
        File file = new File(PathBuilder.appendEncodedName(item.filePath, new StringBuilder(diskPath + "/"), ".jpg"));
        // A zero-length cache file counts as missing and is made again.
        if (file.exists() && file.length() != 0) {
            item.thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            try {
                Bitmap bitmap;
                if (item.isVideo) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(item.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                    // OPTIONS_RECYCLE_INPUT frees the frame grab once the size-by-size crop
                    // exists.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } else {
                    bitmap = NetworkImageView.cropToSquare(BitmapFactory.decodeFile(item.filePath), size);
                }
                item.thumbnail = bitmap;
                FileOutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
            } catch (Exception e) {
                // If no bitmap was made, compress throws after the cache file was opened; that
                // empty file counts as missing on the next call.
                e.printStackTrace();
            }
        }
        File avatar = new File(item.avatarPath);
        // A zero-length avatar file is deleted and item.avatar is left unset.
        if (avatar.exists()) {
            if (avatar.length() != 0) {
                item.avatar = helper.roundAvatar(BitmapFactory.decodeFile(item.avatarPath));
            } else {
                avatar.delete();
            }
        }
    }
}
