/*
 * Runnable posted by the home fragment for two jobs, chosen by the action code. Action 0 copies
 * the clipboard's first item into the URL input when it holds a recognised share link. Any other
 * value reloads the web view and adds one to the fragment's retryCount.
 */
package app.home.listeners;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

/**
 * 剪切板监听
 */
public final class ClipboardPasteRunnable implements Runnable {
    public final int action;
    public final HomeFragment fragment;

    public ClipboardPasteRunnable(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Starts empty so the pattern checks below fail when the clipboard has no clip, no
                // items or empty text.
                String clipboardText = "";
                final ClipboardManager clipboard = (ClipboardManager) fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip() && (clipboard.getPrimaryClip().getItemCount()) > 0) {
                    // String.valueOf turns a null item text into the text "null", which matches
                    // none of the patterns.
                    final String addedText = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
                    if (!TextUtils.isEmpty(addedText)) {
                        clipboardText = addedText;
                    }
                }

                // The four checks are independent, and each one sets the whole clipboard text, not
                // just the matched link. Because find() accepts a match anywhere, share text
                // around the link is kept in the input.
                if (Pattern.compile("https://v.kuaishou.com/(.*?)", Pattern.CASE_INSENSITIVE).matcher(clipboardText).find()) {
                    fragment.binding.inputUrl.setText(clipboardText);
                }
                if (Pattern.compile("https://v.kuaishouapp.com/s/(.*?)", Pattern.CASE_INSENSITIVE).matcher(clipboardText).find()) {
                    fragment.binding.inputUrl.setText(clipboardText);
                }
                if (Pattern.compile("https://www.kuaishou.com/f/(.*?)", Pattern.CASE_INSENSITIVE).matcher(clipboardText).find()) {
                    fragment.binding.inputUrl.setText(clipboardText);
                }
                if (Pattern.compile("https://www.kuaishou.com/short-video/(.*?)", Pattern.CASE_INSENSITIVE).matcher(clipboardText).find()) {
                    fragment.binding.inputUrl.setText(clipboardText);
                }
                break;
            }
            default: {
                fragment.binding.webView.reload();
                fragment.retryCount++;
                break;
            }
        }
    }
}
