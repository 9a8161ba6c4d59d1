package storage;

import android.content.Context;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import kuaishou.video.downloader.saver.R;

/** The app's folders and the stored switches that several screens read. */
public final class AppStorage {
    /** Where downloads are written: the app's external Movies folder. */
    public static String getCachePath(Context context) {
        // Under the app's own external files, which Android removes when the app is uninstalled.
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /** Thumbnails and covers: the app's external Pictures folder. */
    public static String getMediaDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Avatars share the Pictures folder with thumbnails and covers.
     */
    public static String getAvatarDir(Context context) {
        return getMediaDir(context);
    }

    /** The public folder that "save" copies into. */
    public static String getDownloadPath(Context context) {
        // The DCIM folder plus a subfolder named after the app_name string, so changing that
        // string moves where files are saved.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/" + context.getString(R.string.app_name);
    }

    /** The ads switch, preference "A", which the backend's log reply sets. */
    public static boolean isAdsEnabled(Context context) {
        // Off until the key has been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("A", false);
    }

    /** The summary of the auto_download_gallery switch. */
    public static CharSequence getState(Context context) {
        boolean on = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_download_gallery", false);
        // Read with default false, so a switch that was never touched shows as off.
        return context.getString(on ? R.string.settings_state_on : R.string.settings_state_off);
    }
}
