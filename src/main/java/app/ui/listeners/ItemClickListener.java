/*
 * Opens a tapped list row either in an external video player or in the in-app gallery. Both kinds
 * run the same steps and differ only in where the adapter, context and startActivity come from: an
 * activity for kind 0 and a fragment for kind 1. The row is looked up by position in the owner's
 * adapter, so that adapter must hold the item the list shows at that position.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import java.io.File;

import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.activity.GalleryActivity;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;

import model.MediaItem;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                DownloadedFileActivity activity = (DownloadedFileActivity) this.target;
                MediaItem item = activity.adapter.getItem(position);
                Intent intent;
                if (item.isVideo) {
                    intent = new Intent("android.intent.action.VIEW");
                    String path = item.filePath;
                    File file = new File(path);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "video/*");
                } else {
                    intent = new Intent(activity, GalleryActivity.class);
                    // Images are not opened from their file path. Instead, the item's JSON is
                    // passed under the mediaData key for GalleryActivity to read.
                    intent.putExtra("mediaData", item.mediaJson);
                }
                activity.startActivity(intent);
                return;
            }
            default: {
                VideoFragment fragment = (VideoFragment) this.target;
                MediaItem item = fragment.adapter.getItem(position);
                Intent intent;
                if (item.isVideo) {
                    intent = new Intent("android.intent.action.VIEW");
                    String path = item.filePath;
                    File file = new File(path);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // requireActivity and requireContext throw IllegalStateException if the
                        // fragment is not attached when the click arrives.
                        uri = FileProvider.getUriForFile(fragment.requireActivity(), fragment.requireActivity().getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "video/*");
                } else {
                    intent = new Intent(fragment.requireContext(), GalleryActivity.class);
                    intent.putExtra("mediaData", item.mediaJson);
                }
                fragment.startActivity(intent);
                return;
            }
        }
    }

    public ItemClickListener(DownloadedFileActivity downloadedFileActivity) {
        this.kind = 0;
        this.target = downloadedFileActivity;
    }

    public ItemClickListener(VideoFragment videoFragment) {
        this.kind = 1;
        this.target = videoFragment;
    }
}
