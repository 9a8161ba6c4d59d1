/*
 * Chrome client whose constructor ignores the fragment passed to it and whose progress callback
 * does nothing.
 */
package app.home.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

public class ProgressChromeClient extends WebChromeClient {
    public ProgressChromeClient(HomeFragment fragment) {}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }
}
