/*
 * Holds views of the main activity layout that the caller has already found: the drawer root, a
 * drawer layout field, the navigation view and the app bar's own nested binding.
 */
package databinding;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import viewbinding.AppBarMainBinding;

/** The views of activity_main. */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final AppBarMainBinding appBarMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    public ActivityMainBinding(DrawerLayout root, AppBarMainBinding appBarMain, DrawerLayout drawerLayout, NavigationView navView) {
        this.root = root;
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }
}
