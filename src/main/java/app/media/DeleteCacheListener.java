/*
 * Click handler for a confirmation dialog that wipes an adapter's downloaded files and cached
 * data, then empties its list. The constructor used sets kind to 0 for FavoriteAdapter, 1 for
 * DownloadedFileAdapter or 2 for VideoListAdapter. onClick casts owner back according to kind.
 * Every branch follows the same order: it deletes the entries of the adapter's downloadDir, then
 * those of AppStorage's cache path, then clears every database row through LibVideoDb. Last, it
 * empties the adapter's items, refreshes the view and dismisses the dialog.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

import app.api.LibVideoDb;
import storage.AppStorage;

import java.io.File;

public final class DeleteCacheListener implements View.OnClickListener {

    /**
     * owner is typed Object, and only kind tells which adapter class it holds, so the two must be
     * set together.
     */
    public final Object owner;
    public final Dialog dialog;
    /**
     * Only 0 and 1 have their own case; any other value, including 2, takes the default branch and
     * is treated as a VideoListAdapter.
     */
    public final int kind;

    public DeleteCacheListener(FavoriteAdapter adapter, Dialog dialog) {
        this.kind = 0;
        this.owner = adapter;
        this.dialog = dialog;
    }

    public DeleteCacheListener(DownloadedFileAdapter adapter, Dialog dialog) {
        this.kind = 1;
        this.owner = adapter;
        this.dialog = dialog;
    }

    public DeleteCacheListener(VideoListAdapter adapter, Dialog dialog) {
        this.kind = 2;
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FavoriteAdapter favoriteAdapter = (FavoriteAdapter) owner;
                Dialog dialog1 = this.dialog;
                final File downloadFolder = new File(favoriteAdapter.downloadDir);
                // listFiles gives null for a missing path, a plain file or an I/O error, which
                // skip this step.
                File[] downloadFolderFiles = downloadFolder.listFiles();
                if (downloadFolderFiles != null) {
                    // Only direct children are removed; non-empty subfolders fail to delete and
                    // the failure is ignored.
                    for (File child : downloadFolderFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                // The cache directory is resolved from the adapter's context on each click and
                // emptied with the same shallow loop as the download folder, which ignores failed
                // deletions.
                String cachePathMain = AppStorage.getCachePath(favoriteAdapter.context);
                final File cacheFolder = new File(cachePathMain);
                File[] cacheFolderFiles = cacheFolder.listFiles();
                if (cacheFolderFiles != null) {
                    for (File child : cacheFolderFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                // The database rows are cleared whether or not every file deletion above
                // succeeded.
                LibVideoDb.getInstance(favoriteAdapter.context).deleteAll();
                // Clearing items and then calling notifyDataSetChanged keeps the RecyclerView in
                // step with the now-empty data; without the notify, the old rows would stay bound.
                favoriteAdapter.items.clear();
                favoriteAdapter.notifyDataSetChanged();
                // All the work above runs synchronously inside onClick, so the dialog closes only
                // after the files and rows are gone.
                dialog1.dismiss();
                break;
            case 1:
                // Same steps as kind 0, using the DownloadedFileAdapter's download folder, context
                // and items.
                DownloadedFileAdapter downloadedFileAdapter = (DownloadedFileAdapter) owner;
                Dialog dialog2 = this.dialog;
                final File downloadDirectory = new File(downloadedFileAdapter.downloadDir);
                File[] downloadDirectoryFiles = downloadDirectory.listFiles();
                if (downloadDirectoryFiles != null) {
                    for (File child : downloadDirectoryFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                String cachePaths = AppStorage.getCachePath(downloadedFileAdapter.context);
                final File cacheToDelete = new File(cachePaths);
                File[] cacheToDeleteFiles = cacheToDelete.listFiles();
                if (cacheToDeleteFiles != null) {
                    for (File child : cacheToDeleteFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                LibVideoDb.getInstance(downloadedFileAdapter.context).deleteAll();
                downloadedFileAdapter.items.clear();
                downloadedFileAdapter.notifyDataSetChanged();
                dialog2.dismiss();
                break;
            // Kind 2, VideoListAdapter, with the same steps as kind 0.
            default:
                VideoListAdapter videoListAdapter = (VideoListAdapter) owner;
                Dialog dialog = this.dialog;
                final File path = new File(videoListAdapter.downloadDir);
                File[] pathFiles = path.listFiles();
                if (pathFiles != null) {
                    for (File child : pathFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                String cachePath = AppStorage.getCachePath(videoListAdapter.context);
                final File target = new File(cachePath);
                File[] targetFiles = target.listFiles();
                if (targetFiles != null) {
                    for (File child : targetFiles) {
                        if (child.delete()) {
                            String fileFullPath = child.getAbsolutePath();
                        }
                    }
                }
                LibVideoDb.getInstance(videoListAdapter.context).deleteAll();
                videoListAdapter.items.clear();
                videoListAdapter.notifyDataSetChanged();
                dialog.dismiss();
        }
    }
}
