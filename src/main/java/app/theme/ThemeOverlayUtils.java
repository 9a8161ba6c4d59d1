/*
 * Wraps a context so that a theme overlay named by the materialThemeOverlay attribute takes
 * effect, while any android:theme or app theme set on the same view still wins over it. The caller
 * gets either a new wrapper or the context it passed in.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kuaishou.video.downloader.saver.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayUtils {
    /**
     * Index order matters here: slot 0 (android:theme) is read first, and slot 1 is used only when
     * slot 0 is unset.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // Skip wrapping when the context already carries this overlay
        boolean z = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == resourceId;
        // A zero id means no overlay is set in the attributes or in the default styles i and i2,
        // so the context is returned unchanged.
        if (!(resourceId == 0 || z)) {
            ContextThemeWrapper themeContextWrapper = new ContextThemeWrapper(context, resourceId);
            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
            int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
            obtainStyledAttributes2.recycle();
            if (resourceId2 == 0) {
                resourceId2 = resourceId3;
            }
            if (resourceId2 != 0) {
                // The style is applied with force=true after the overlay, so the view's own theme
                // overrides overlay values for the same attributes.
                themeContextWrapper.getTheme().applyStyle(resourceId2, true);
            }
            return themeContextWrapper;
        }
        return context;
    }
}
