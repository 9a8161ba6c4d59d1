/*
 * Accessibility delegate for each clock-face label. It sets screen-reader traversal so each label
 * follows the one before it in the clock face's textViewPool. It describes the label as an item in
 * a one-row collection, with the label's value index as its column and the view's selected state
 * as its own.
 */
package app.timepicker;

import android.os.Build;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import com.google.android.material.timepicker.ClockFaceView;

import kuaishou.video.downloader.saver.R;

public class ClockFaceAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final ClockFaceView clockFace;

    public ClockFaceAccessibilityDelegate(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(
            View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // The host must carry an Integer tag under material_value_index, or unboxing it throws.
        // For example, index 3 is placed after pool entry 2 and reported as column 3.
        int currentValueIndex = (int) host.getTag(R.id.material_value_index);
        if (currentValueIndex > 0) {
            // If the label is above another one in the list, set the traversal after as that node.
            View previousNode = clockFace.textViewPool.get(currentValueIndex - 1);
            // setTraversalAfter exists only from API 22, so older devices keep the default order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                info.setTraversalAfter(previousNode);
            }
        }

        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                /* rowIndex= */ 0, /* rowSpan= */
                1, currentValueIndex, /* columnSpan= */ 1, /* heading= */ false, host.isSelected()));
    }
}
