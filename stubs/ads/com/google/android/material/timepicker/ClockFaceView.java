// Stand-in for Material's package-private timepicker.ClockFaceView (no served Material version
// makes it public; 1.2.1 has no timepicker): the clock face on the app's own RadialViewGroup, with
// the fields app/timepicker reads.
package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import app.timepicker.RadialViewGroup;

public class ClockFaceView extends RadialViewGroup {

    public ClockHandView clockHandView;
    public int clockHandPadding;
    public final SparseArray<TextView> textViewPool = new SparseArray<>();

    public ClockFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
