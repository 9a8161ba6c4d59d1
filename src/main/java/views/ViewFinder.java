package views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of a bound layout's root. */
public final class ViewFinder {
    public static View find(View root, int id) {
        // A view that is not a ViewGroup has no children, so the result is null. The root itself
        // is never matched, only its descendants.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
