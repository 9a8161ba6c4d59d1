/*
 * A Handler.Callback for three senders, chosen by constructor. For video downloads every message
 * goes to the fragment. For the share-log task the "A" preference is brought in line with arg1.
 * For video details, loaded media info or a confirm code goes to the fragment. result is never set
 * to true, so handleMessage returns false.
 */
package app.download;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import storage.AppStorage;

import model.MediaItem;

public final class ThreadMessageHandler implements Handler.Callback {
    public final Object target;
    public final int kind;

    public ThreadMessageHandler(VideoDownloadThread thread) {
        this.kind = 0;
        this.target = thread;
    }

    public ThreadMessageHandler(ShareLogTask task) {
        this.kind = 1;
        this.target = task;
    }

    public ThreadMessageHandler(VideoDetailTask task) {
        this.kind = 2;
        this.target = task;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean result = false;
        switch (this.kind) {
            case 0:
                ((VideoDownloadThread) this.target).fragment.handleDownloadMessage(message);
                break;
            case 1:
                ShareLogTask task = (ShareLogTask) this.target;
                if (message.what == 0) {
                    // Writes "A" only when arg1 disagrees with AppStorage.isAdsEnabled: arg1 0
                    // stores false if enabled, any other arg1 stores true if disabled.
                    boolean adsEnabled = AppStorage.isAdsEnabled(task.context);
                    if (message.arg1 == 0) {
                        if (adsEnabled) {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(task.context);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("A", false);
                            editor.apply();
                        }
                    } else if (!adsEnabled) {
                        SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(task.context);
                        SharedPreferences.Editor editor2 = sharedPref2.edit();
                        editor2.putBoolean("A", true);
                        editor2.apply();
                    }
                }
                break;
            case 2:
                VideoDetailTask videoTask = (VideoDetailTask) this.target;
                if (message.what == 0) {
                    // Only arg1 0 or 1 carry a MediaItem in obj; other arg1 values are ignored.
                    if (message.arg1 == 0 || message.arg1 == 1) {
                        MediaItem mediaInfo = (MediaItem) message.obj;
                        videoTask.fragment.onMediaInfoLoaded(mediaInfo);
                    }
                } else if (message.what == -1) {
                    // -1 passes itself as the code, while -2 passes the code held in arg2.
                    videoTask.fragment.onConfirmResult(message.what);
                } else if (message.what == -2) {
                    videoTask.fragment.onConfirmResult(message.arg2);
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
