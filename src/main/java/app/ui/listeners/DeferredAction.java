/*
 * Runs one delayed action chosen by a kind code set in the constructor. It either reopens the
 * page-load guard of a scrolling list or stops the web view of a parsing client. Posting it after
 * a delay keeps one scroll burst from loading several pages.
 */
package app.ui.listeners;

import app.home.listeners.ParsingWebViewClient;

import app.media.VideoScrollListener;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Allow the next page to be loaded again
                ((ThumbnailScrollListener) this.target).activity.firstLoad = true;
                return;
            case 1:
                ((ParsingWebViewClient) this.target).fragment.binding.webView.stopLoading();
                return;
            default:
                ((VideoScrollListener) this.target).fragment.firstLoad = true;
                return;
        }
    }

    public DeferredAction(ParsingWebViewClient parsingWebViewClient) {
        this.kind = 1;
        this.target = parsingWebViewClient;
    }

    public DeferredAction(VideoScrollListener videoScrollListener) {
        this.kind = 2;
        this.target = videoScrollListener;
    }

    public DeferredAction(ThumbnailScrollListener thumbnailScrollListener) {
        this.kind = 0;
        this.target = thumbnailScrollListener;
    }
}
