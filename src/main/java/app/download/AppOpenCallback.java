package app.download;

import kuaishou.video.downloader.saver.service.AppOpenManager;

/**
 * Ad show callbacks; a() runs when the shown ad is dismissed.
 */
public class AppOpenCallback extends p2.j_2 {
	
	public final AppOpenManager manager;
	
	public AppOpenCallback(AppOpenManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void b(p2.a_2 error) {
	}
	
	@Override
	public void c() {
		// Mark an ad as currently being shown.
		AppOpenManager.showingAd = true;
	}
	
	@Override
	public void a() {
		// Drop the shown ad and request a new one.
		manager.loadedAd = null;
		AppOpenManager.showingAd = false;
		manager.requestAd();
	}
}
