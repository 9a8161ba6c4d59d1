/*
 * Accessibility action that carries out a swipe-dismiss without a gesture. If the behavior allows
 * the view to be dismissed, it shifts the view one full width to the side, makes it transparent
 * and then notifies the behavior's listener. It returns false, meaning the action was not handled,
 * when the view cannot be dismissed.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.behavior.SwipeDismissBehaviorAccess;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SwipeDismissAccessibilityAction implements AccessibilityViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissAccessibilityAction(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        if (!behavior.canSwipeDismissView(view)) {
            return false;
        }
        // In RTL a START_TO_END setting makes this true, and in LTR an END_TO_START setting does;
        // when it is true the offset is negative. For example, a width of 300 in LTR with
        // END_TO_START calls offsetLeftAndRight(-300).
        boolean dismissToRight =
                (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                        ? (SwipeDismissBehaviorAccess.swipeDirection(behavior) == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
                        : (SwipeDismissBehaviorAccess.swipeDirection(behavior) == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START);
        int offset = view.getWidth();
        if (dismissToRight) {
            offset = -offset;
        }
        ViewCompat.offsetLeftAndRight(view, offset);
        // Alpha 0 hides the view at once, matching the end state of a completed swipe.
        view.setAlpha(0);
        // The owner completes the dismissal, as after a swipe.
        if (behavior.getListener() != null) {
            behavior.getListener().onDismiss(view);
        }
        return true;
    }

}
