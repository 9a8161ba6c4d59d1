/*
 * Holds the app bar's root, its ad and bottom containers, the floating button and the toolbar,
 * each set once by the constructor and final afterwards.
 */
package viewbinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of app_bar_main. */
public final class AppBarMainBinding {
    public final CoordinatorLayout root;
    public final LinearLayout adLayout;
    public final LinearLayout bottomLayout;
    public final FloatingActionButton fab;
    public final Toolbar toolbar;

    /**
     * Takes views that were already found; nothing here checks them for null.
     */
    public AppBarMainBinding(CoordinatorLayout root, LinearLayout adLayout, LinearLayout bottomLayout,
                          FloatingActionButton fab, Toolbar toolbar) {
        this.root = root;
        this.adLayout = adLayout;
        this.bottomLayout = bottomLayout;
        this.fab = fab;
        this.toolbar = toolbar;
    }
}
