// Stand-in for Material's package-private timepicker.ClockHandView (no served Material version
// makes it public): the hand's sizes app/timepicker reads and writes.
package com.google.android.material.timepicker;

import android.content.Context;
import android.view.View;

public class ClockHandView extends View {

    public int selectorRadius;
    public int circleRadius;

    public ClockHandView(Context context) {
        super(context);
    }
}
