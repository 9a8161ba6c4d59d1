/*
 * Starts URL parsing in the fragment when the keyboard's search action is pressed.
 */
package app.home.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

/**
 * 搜索框事件监听
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final HomeFragment fragment;

    public SearchEditorActionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.parseInputUrl();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs, including for the search action.
        return false;
    }
}
