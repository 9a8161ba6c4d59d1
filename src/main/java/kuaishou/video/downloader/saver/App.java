/*
 * Starts app-wide services when the Application is created. Analytics logging is configured first.
 * Then, only when the stored settings allow ads, the ads SDK is initialized and an AppOpenManager
 * is constructed with this application; no reference to the manager is kept here.
 */
package kuaishou.video.downloader.saver;

import android.app.Application;
import android.content.Context;

import actions.AppOpenAdUnit;

import com.flurry.android.FlurryAgent;

import kuaishou.video.downloader.saver.service.AppOpenManager;

import com.google.android.gms.ads.MobileAds;

import storage.AppStorage;

public class App extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.build(this, "YOUR_FLURRY_API_KEY");
        if (AppStorage.isAdsEnabled(this)) {
            MobileAds.initialize(this, AppOpenAdUnit.ID);
            new AppOpenManager(this);
        }
    }
}
