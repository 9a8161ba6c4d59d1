// Stand-in for Material's package-private timepicker.TimePickerView (no served Material version
// makes it public); app/timepicker only passes it around.
package com.google.android.material.timepicker;

public class TimePickerView {
}
