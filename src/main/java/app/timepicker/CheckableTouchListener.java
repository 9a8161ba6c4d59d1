/*
 * Touch listener that passes events to the GestureDetector only while the touched view is checked;
 * the view must implement Checkable, or the cast in onTouch throws.
 */
package app.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.google.android.material.timepicker.TimePickerView;

public class CheckableTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public CheckableTouchListener(
            TimePickerView timePickerView,
            GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean checked = ((Checkable) v).isChecked();
        // Returning false for an unchecked view leaves the touch unconsumed, so the view's normal
        // touch handling still receives it.
        return checked ? gestureDetector.onTouchEvent(event) : false;
    }
}
