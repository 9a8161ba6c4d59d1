/*
 * One-shot pre-draw hook that sizes the clock face's ring once the view is shown. It derives the
 * radius from the view's height. If the radius changed, it arranges the labels again and passes
 * the new radius to the clock hand.
 */
package app.timepicker;

import android.view.ViewTreeObserver;

import com.google.android.material.timepicker.ClockFaceView;

public class ClockFacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ClockFaceView clockFace;

    public ClockFacePreDrawListener(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public boolean onPreDraw() {
        // While the view is hidden, the listener stays registered and lets drawing go ahead, so it
        // tries again on the next frame.
        if (!clockFace.isShown()) {
            return true;
        }
        clockFace.getViewTreeObserver().removeOnPreDrawListener(this);
        // Half the height minus the selector radius and the padding keeps the selector inside the
        // view; a height of 256, selector 24 and padding 8 give 128 - 24 - 8 = 96.
        int circleRadius = clockFace.getHeight() / 2 - clockFace.clockHandView.selectorRadius - clockFace.clockHandPadding;

        if (circleRadius != clockFace.circleRadius) {
            clockFace.circleRadius = circleRadius;
            clockFace.arrangeChildren();
            clockFace.clockHandView.circleRadius = clockFace.circleRadius;
            clockFace.clockHandView.invalidate();
        }

        return true;
    }
}
