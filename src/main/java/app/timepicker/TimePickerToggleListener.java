/*
 * Button-toggle-group listener that keeps a TimePickerView reference; checking or unchecking any
 * button in the group triggers no action.
 */
package app.timepicker;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

public class TimePickerToggleListener
        implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final TimePickerView timePickerView;

    public TimePickerToggleListener(TimePickerView timePickerView) {
        this.timePickerView = timePickerView;
    }

    @Override
    public void onButtonChecked(
            MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Intentionally left empty.
    }
}
