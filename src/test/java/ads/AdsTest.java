/*
 * Checks under Robolectric how the ads switch, preference "A", shapes the app. With the switch on,
 * MainActivity shows a banner and app-open ads are requested; with it off, neither happens.
 * Requests end in no fill here, so noFillAnswers counts requests by their logged failures. The
 * last test gives AppOpenManager a fake loaded ad to check when it is shown.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import kuaishou.video.downloader.saver.App;
import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.service.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The app as started after the backend's log reply switched ads on (preference "A"). */
    public static class AdsOnApp extends App {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the switch is on before App.onCreate reads it.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("A", true).commit();
            super.onCreate();
        }
    }

    /** An app-open ad that has loaded; records where it is shown. */
    static class LoadedAd extends AppOpenAd {
        /**
         * Captured so that the test can fire the show and dismiss events itself.
         */
        FullScreenContentCallback callback;
        Activity shownOn;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }
    }

    @After
    public void tearDown() {
        // showingAd is static and outlives a test, so it is reset after each one.
        AppOpenManager.showingAd = false;
    }

    private static int noFillAnswers() {
        // Running the main looper lets pending load callbacks log; the count covers the whole
        // test, since earlier log entries stay.
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            if (item.msg.contains("No fill")) {
                n++;
            }
        }
        return n;
    }

    @Test
    @Config(application = AdsOnApp.class)
    public void adsOnShowBannerAndRequestAppOpenAd() {
        // One request, made at app start.
        assertEquals(1, noFillAnswers());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout adLayout = activity.findViewById(R.id.ad_layout);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        // Coming to the foreground without a loaded ad asks again; the app goes on without one.
        assertEquals(2, noFillAnswers());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adsOffShowNoBannerAndRequestNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(0, noFillAnswers());
    }

    @Test
    public void loadedAdIsShownOnForegroundOnlyWhenNoneIsShowingAndReloadsAfterDismiss() {
        // Built directly on the test application; the noFillAnswers call below drains its first
        // request, a count of 1.
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        noFillAnswers();
        LoadedAd ad = new LoadedAd();
        manager.loadedAd = ad;
        AppOpenManager.showingAd = true;
        // This start takes startedCount from 0 to 1, but showingAd is true, so requestAd runs and
        // returns because an ad is loaded; the stop brings the count back to 0 without a
        // configuration change.
        Robolectric.buildActivity(Activity.class).setup().stop();
        assertNull(ad.shownOn);

        AppOpenManager.showingAd = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Another 0 to 1 start, now with showingAd false, so the fake ad is shown on this
        // activity.
        assertSame(activity, ad.shownOn);
        ad.callback.onAdShowedFullScreenContent();
        assertTrue(AppOpenManager.showingAd);
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(AppOpenManager.showingAd);
        assertNull(manager.loadedAd);
        // Dismissal cleared loadedAd and requested again, which gives the second logged failure.
        assertEquals(2, noFillAnswers());
    }
}
