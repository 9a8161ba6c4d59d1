package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import kuaishou.video.downloader.saver.R;

/**
 * Hands a downloaded video to other apps: open plays it, share sends it through the chooser.
 */
public final class FileOpener {
    public static void open(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, path, intent), "video/*");
        context.startActivity(intent);
    }

    public static void share(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, path, intent));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    // From API 24 other apps only get a FileProvider content URI, with a read grant.
    private static Uri uriOf(Context context, String path, Intent intent) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a provider declared as <package>.fileprovider, and the file
            // must lie under its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
