/*
 * Keeps at most one app-open ad loaded and shows it when the app comes to the foreground. The
 * constructor registers for activity lifecycle callbacks and requests the first ad.
 * onActivityStarted counts started activities. On a 0 to 1 step that no configuration change
 * caused, it calls showAdIfAvailable, which either shows the loaded ad on currentActivity or
 * requests one. currentActivity follows the latest started or resumed activity.
 */
package kuaishou.video.downloader.saver.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.download.AppOpenCallback;

/**
 * App-open ads: keeps one ad loaded and shows it when the app comes to the foreground.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppOpenManager";

    /**
     * Static, so every instance shares it; AdsTest shows the AppOpenCallback sets it when the ad
     * shows and clears it on dismiss.
     */
    public static boolean showingAd = false;

    public AppOpenAd loadedAd;

    private final Application app;

    private Activity currentActivity;

    // Started activities of the app; going from 0 to 1 means the app came to the foreground, unless
    // the last one stopped only to be recreated (rotation).
    private int startedCount;
    private boolean changingConfigurations;

    public AppOpenManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        requestAd();
    }

    public void requestAd() {
        // A loaded ad is kept until shown, so a second request is skipped; a failed load only
        // logs, so the next foreground step asks again.
        if (loadedAd != null) {
            return;
        }
        AdRequest request = new AdRequest(new AdRequest.Builder());
        AppOpenAd.load(app, "YOUR_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loadedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d(TAG, "onAdFailedToLoad: " + error.getMessage());
                    }
                });
    }

    private void showAdIfAvailable() {
        if (!showingAd && loadedAd != null && currentActivity != null) {
            loadedAd.setFullScreenContentCallback(new AppOpenCallback(this));
            loadedAd.show(currentActivity);
        } else {
            requestAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment compares the count before this start. Example: rotation stops the
        // activity with isChangingConfigurations true, then starts it again from 0, and no ad
        // shows.
        if (startedCount++ == 0 && !changingConfigurations) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the latest stop's flag is kept, and the next 0 to 1 start reads it.
        changingConfigurations = activity.isChangingConfigurations();
        startedCount--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying some other activity leaves the reference in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
