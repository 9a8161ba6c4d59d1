/*
 * Handles two clicks on the home screen in one class, chosen by the action code given at
 * construction. Action 0 resets the URL input and stops the page load. Any other value starts
 * parsing the entered URL through the fragment.
 */
package app.home.listeners;

import android.view.View;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

public final class ClearInputClickListener implements View.OnClickListener {

    public final int action;
    public final HomeFragment fragment;

    public ClearInputClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 0 falls to the default branch, so only 0 means reset.
        switch (action) {
            case 0: {
                // 清空输入框并停止加载
                fragment.binding.inputUrl.setText("");
                fragment.binding.clearButton.setVisibility(View.GONE);
                fragment.binding.parse.setEnabled(true);
                fragment.binding.webView.stopLoading();
                if (fragment.binding.loadingProgressBar.getVisibility() == View.VISIBLE) {
                    fragment.binding.loadingProgressBar.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                fragment.parseInputUrl();
                break;
            }
        }
    }
}
