/*
 * Keeps the clear button in step with the URL input and hides the result tip after every edit.
 */
package app.home.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kuaishou.video.downloader.saver.ui.home.HomeFragment;

/**
 * 搜索框文本监听
 */
public class SearchTextWatcher implements TextWatcher {

    public final HomeFragment fragment;

    public SearchTextWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the field through the binding and trims it, so input made only of spaces counts as
        // empty and hides the clear button.
        final String textData = fragment.binding.inputUrl.getText().toString().trim();
        if (textData.equals("")) {
            fragment.binding.clearButton.setVisibility(View.GONE);
        } else {
            fragment.binding.clearButton.setVisibility(View.VISIBLE);
        }

        // 清空提示信息
        fragment.binding.resultTips.setText("");
        fragment.binding.resultTips.setVisibility(View.GONE);
    }
}
