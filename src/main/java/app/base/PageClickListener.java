package app.base;

import android.view.View;

/** Click listener set on each page of the image-set viewer; a tap on a page does nothing more. */
public class PageClickListener implements View.OnClickListener {
    /**
     * Empty body: a tap on a page is consumed and nothing changes.
     */
    @Override
    public void onClick(View v) {
    }
}
