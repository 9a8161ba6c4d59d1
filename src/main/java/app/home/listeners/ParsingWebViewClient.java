/*
 * WebView client that loads a share page for parsing. It answers some requests locally and records
 * the first .mp4 request URL and its content length in the fragment's mediaInfo. When the page
 * finishes, it runs script that sends the page's HTML to the htmlSourceObj interface. The
 * fragment's videoReady flag limits the length fetch to once per load unless it fails.
 */
package app.home.listeners;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import app.api.NetworkHelper;
import app.ui.listeners.DeferredAction;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

public class ParsingWebViewClient extends WebViewClient {

    public final HomeFragment fragment;
    /**
     * The body returned for every skipped request.
     */
    public final ByteArrayInputStream placeholderStream;
    public final WebView webView;

    public ParsingWebViewClient(final HomeFragment fragment, final ByteArrayInputStream placeholderStream, final WebView webView) {
        super();
        this.fragment = fragment;
        this.placeholderStream = placeholderStream;
        this.webView = webView;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
        // Requests to two fixed host prefixes and all stylesheets are answered with the
        // placeholder body instead of going to the network.
        final boolean skipRequest = url.startsWith("https://log-sdk")
                || url.startsWith("https://hm.baidu.com")
                || url.endsWith(".css");

        if (skipRequest)
            return new WebResourceResponse("text/html", "utf-8", placeholderStream);

        // 拦截到第一个视频地址时获取其大小
        if (url.contains(".mp4") && !fragment.videoReady) {
            fragment.videoReady = true;
            fragment.mediaInfo.videoUrl = url;
            try {
                final long contentLength = NetworkHelper.fetchContentLength(url);
                fragment.mediaInfo.fileSize = contentLength;
                fragment.requireActivity().runOnUiThread(new DeferredAction(this));
            } catch (IOException e) {
                e.printStackTrace();
                // A reload fetches the length again.
                fragment.videoReady = false;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:window.htmlSourceObj.getHtmlSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        webView.stopLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        return false;
    }
}
