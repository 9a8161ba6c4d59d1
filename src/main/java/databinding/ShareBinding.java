package databinding;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import viewbinding.SuggestBinding;

/** The views of activity_main. */
public final class ShareBinding {
    public final DrawerLayout root;
    public final SuggestBinding appBarMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    public ShareBinding(DrawerLayout root, SuggestBinding appBarMain, DrawerLayout drawerLayout, NavigationView navView) {
        this.root = root;
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }
}
