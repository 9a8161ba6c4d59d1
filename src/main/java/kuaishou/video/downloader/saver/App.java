package kuaishou.video.downloader.saver;

import android.app.Application;
import android.content.Context;

import actions.AppOpenAdUnit;

import k2.b_2;

import kuaishou.video.downloader.saver.service.AppOpenManager;

import p2.m_2;

import storage.AppStorage;

public class App extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder is configured before the app-open ad code so it runs on every launch, ads or
        // not.
        b_2.a_2 builder = new b_2.a_2();
        builder.b(true);
        builder.a(this, "YOUR_FLURRY_API_KEY");
        // App-open ads are only set up when ads are enabled; otherwise the ad SDK is never
        // initialised for this process.
        if (AppStorage.isAdsEnabled(this)) {
            m_2.a(this, AppOpenAdUnit.ID);
            new AppOpenManager(this);
        }
    }
}
