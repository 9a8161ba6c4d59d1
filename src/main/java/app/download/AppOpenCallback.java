package app.download;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kuaishou.video.downloader.saver.service.AppOpenManager;

/**
 * Ad show callbacks; onAdDismissedFullScreenContent() runs when the shown ad is dismissed.
 */
public class AppOpenCallback extends FullScreenContentCallback {
	
	public final AppOpenManager manager;
	
	public AppOpenCallback(AppOpenManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onAdFailedToShowFullScreenContent(AdError error) {
	}
	
	@Override
	public void onAdShowedFullScreenContent() {
		// Mark an ad as currently being shown.
		AppOpenManager.showingAd = true;
	}
	
	@Override
	public void onAdDismissedFullScreenContent() {
		// Drop the shown ad and request a new one.
		manager.loadedAd = null;
		AppOpenManager.showingAd = false;
		manager.requestAd();
	}
}
