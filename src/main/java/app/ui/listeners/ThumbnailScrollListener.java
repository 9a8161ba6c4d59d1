/*
 * Loads further pages of saved media into a list as the user scrolls to its end. On reaching the
 * last row, it fetches the next page from the database and gives each item a thumbnail, either
 * from a disk cache or newly built. It also loads an optional avatar, appends the items to the
 * shared list and refreshes the adapter. The activity's firstLoad flag and pageIndex are the
 * shared state that keeps these loads one at a time.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

import app.api.LibVideoDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.view.NetworkImageView;

import model.MediaItem;

public class ThumbnailScrollListener implements AbsListView.OnScrollListener {
    public final DownloadedFileActivity activity;
    public final String folderPath;
    public final List items;
    public final ListView listView;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        File file;
        // Triggers only when the last row is visible: with 15 rows, last visible position 14 plus
        // one equals 15. firstLoad stops repeated onScroll calls from loading the same page twice.
        if (this.listView.getLastVisiblePosition() + 1 == totalItemCount && this.activity.firstLoad) {
            this.activity.firstLoad = false;
            this.activity.pageIndex++;
            // pageIndex is incremented before the query, so each trigger asks for the next page of
            // 15 items.
            ArrayList<MediaItem> queryPage = (ArrayList<MediaItem>) LibVideoDb.getInstance(this.activity).queryPage(this.activity.pageIndex, 15, 0);
            // When the page comes back empty, firstLoad stays false, so later scrolls load nothing
            // more.
            if (queryPage.size() > 0) {
                for (MediaItem mediaItem : queryPage) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.folderPath);
                    stringBuilder.append("/");
                    // The cache name is the Md5Hex form of the media path plus .jpg, so each
                    // source file maps to one stable thumbnail file.
                    file = new File(PathBuilder.appendEncodedName(mediaItem.filePath, stringBuilder, ".jpg"));
                    // A zero-length cache file counts as missing, so the thumbnail is rebuilt and
                    // written over it.
                    if (!file.exists() || file.length() == 0) {
                        DownloadedFileActivity a = this.activity;
                        Bitmap createThumbnail = mediaItem.isVideo ? a.createThumbnail(mediaItem.filePath, a.thumbnailSize, a.thumbnailSize) : NetworkImageView.cropToSquare(BitmapFactory.decodeFile(mediaItem.filePath), a.thumbnailSize);
                        mediaItem.thumbnail = createThumbnail;
                        this.activity.saveBitmap(createThumbnail, file.getAbsolutePath());
                    } else {
                        mediaItem.thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    if (mediaItem.avatarPath != null) {
                        file = new File(mediaItem.avatarPath);
                        if (file.exists()) {
                            // An empty avatar file is deleted, and the item is left without an
                            // avatar.
                            if (file.length() == 0) {
                                file.delete();
                            } else {
                                mediaItem.avatar = this.activity.roundCorners(BitmapFactory.decodeFile(mediaItem.avatarPath));
                            }
                        }
                    }
                    this.items.add(mediaItem);
                }
                this.activity.adapter.notifyDataSetChanged();
                // firstLoad is reopened by DeferredAction only 300 ms later, so scroll callbacks
                // during that window load nothing.
                new Handler().postDelayed(new DeferredAction(this), 300);
            }
        }
    }

    public ThumbnailScrollListener(DownloadedFileActivity downloadedFileActivity, ListView listView, String folderPath, List items) {
        this.activity = downloadedFileActivity;
        this.listView = listView;
        this.folderPath = folderPath;
        this.items = items;
    }
}
