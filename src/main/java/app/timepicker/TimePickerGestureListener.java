/*
 * Gesture listener that keeps a TimePickerView reference; a double tap returns the default
 * SimpleOnGestureListener result, which is false, so the event is not consumed.
 */
package app.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimePickerView timePickerView;

    public TimePickerGestureListener(TimePickerView timePickerView) {
        this.timePickerView = timePickerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean result = super.onDoubleTap(e);
        return result;
    }
}
