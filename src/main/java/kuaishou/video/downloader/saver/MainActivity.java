/*
 * Hosts the main screen. onCreate inflates the layout by hand and looks up each required view; if
 * one is absent, it throws with that view's resource name. Otherwise it wires the toolbar, the
 * floating button and drawer navigation, a registration thread that runs once per process, and an
 * optional banner ad. The AppBarConfiguration built there is kept in a field that
 * onSupportNavigateUp reads later, so up navigation depends on onCreate having completed. The
 * static installPromptShown flag is shared by every instance of this activity in the process.
 */
package kuaishou.video.downloader.saver;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import actions.BannerAdUnit;
import actions.MenuClickListener;
import actions.StarsClickListener;

import analytics.EventTracker;

import databinding.ActivityMainBinding;

import app.download.RegisterThread;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;

import storage.AppStorage;

import views.ViewFinder;

import viewbinding.AppBarMainBinding;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public class MainActivity extends AppCompatActivity {

    /**
     * Storage read and write permission names exposed statically for other callers; nothing in
     * this class requests them.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Assigned only after every required view has been found in onCreate.
     */
    public ActivityMainBinding binding;

    /**
     * Top-level destinations plus the drawer, read by onSupportNavigateUp; null until onCreate
     * reaches the navigation setup.
     */
    public AppBarConfiguration appBarConfig;

    /**
     * Static, so it outlives activity recreation: the install check in onCreate runs at most once
     * per process rather than once per activity instance.
     */
    public static boolean installPromptShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard pans the window instead of resizing it, and stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Inflated without a parent so the root can be handed to setContentView once every lookup
        // has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // The top-level ID reported by the final throw; it stays app_bar_main unless the nav_view
        // check below overwrites it.
        int missingId = R.id.app_bar_main;
        View appBarView = ViewFinder.find(root, R.id.app_bar_main);
        // Labeled block: every nested check either reaches the success path and returns, or
        // records which view was missing. A missing app-bar child throws from inside the block,
        // while breaking out of it reports missingId through the throw at the end.
        bind: {
            if (appBarView != null) {
                // Starts as ad_layout, which is what gets reported when adLayout itself is null,
                // since that branch assigns nothing else.
                int missingChildId = R.id.ad_layout;
                LinearLayout adLayout = (LinearLayout) ViewFinder.find(appBarView, R.id.ad_layout);
                if (adLayout != null) {
                    LinearLayout bottomLayout = (LinearLayout) ViewFinder.find(appBarView, R.id.bottom_layout);
                    if (bottomLayout != null) {
                        FloatingActionButton fabButton = (FloatingActionButton) ViewFinder.find(appBarView, R.id.fab);
                        if (fabButton != null) {
                            Toolbar appBarToolbar = (Toolbar) ViewFinder.find(appBarView, R.id.toolbar);
                            if (appBarToolbar != null) {
                                // The app bar view is cast to CoordinatorLayout, so the layout's
                                // app_bar_main view has to be of that type.
                                AppBarMainBinding appBarBinding = new AppBarMainBinding((CoordinatorLayout) appBarView,
                                        adLayout, bottomLayout, fabButton, appBarToolbar);
                                // The root is cast to DrawerLayout and passed twice to the
                                // binding, once as its root and once as the drawer.
                                DrawerLayout drawerLayout = (DrawerLayout) root;
                                NavigationView navView = (NavigationView) ViewFinder.find(root, R.id.nav_view);
                                if (navView != null) {
                                    binding = new ActivityMainBinding(drawerLayout, appBarBinding, drawerLayout, navView);
                                    setContentView(drawerLayout);

                                    Toolbar supportToolbar = binding.appBarMain.toolbar;
                                    setSupportActionBar(supportToolbar);

                                    // Fetched again through the activity now that the layout is
                                    // attached; onCreateOptionsMenu later inflates the same menu
                                    // resource into the options menu.
                                    Toolbar toolbar = findViewById(R.id.toolbar);
                                    toolbar.inflateMenu(R.menu.main);
                                    toolbar.setOnMenuItemClickListener(new MenuClickListener(this));

                                    FloatingActionButton fab = binding.appBarMain.fab;
                                    fab.setOnClickListener(new StarsClickListener(this));

                                    DrawerLayout drawer = binding.drawerLayout;
                                    NavigationView navigationView = binding.navView;
                                    // Passing each menu ID as a set of Ids because each
                                    // menu should be considered as top level destinations.
                                    AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(R.id.nav_home,
                                            R.id.nav_video, R.id.nav_gallery, R.id.nav_favorite,
                                            R.id.nav_howto, R.id.nav_stars,
                                            R.id.nav_share, R.id.nav_suggest, R.id.nav_about);
                                    // Lets the navigation icon open this drawer on top-level
                                    // screens instead of showing an up arrow.
                                    builder.setOpenableLayout(drawer);
                                    appBarConfig = builder.build();
                                    // The cast requires that the container holds a
                                    // NavHostFragment.
                                    NavController navController = ((NavHostFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.nav_host_fragment_content_main)).getNavController();

                                    NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
                                    NavigationUI.setupWithNavController(navigationView, navController);

                                    // The flag is set before the preference is read, so a
                                    // recreated activity skips this even while registration is
                                    // still running.
                                    if (!installPromptShown) {
                                        installPromptShown = true;
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                                        // RegisterThread starts only when INSTALL is absent or
                                        // false; this class never writes that preference.
                                        if (!preferences.getBoolean("INSTALL", false)) {
                                            RegisterThread registerThread = new RegisterThread(this);
                                            registerThread.start();
                                        }
                                    }
                                    if (AppStorage.isAdsEnabled(this)) {
                                        // Ads are initialized here as well as in App.onCreate,
                                        // each time with a different ad unit constant.
                                        MobileAds.initialize(this, BannerAdUnit.ID);
                                        // The banner goes into ad_layout, the same container that
                                        // was checked to exist during binding.
                                        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
                                        BaseAdView adView = new AdView(this);
                                        adView.setAdSize(AdSize.BANNER);
                                        adView.setAdUnitId("YOUR_AD_UNIT_ID");
                                        adContainer.addView(adView);
                                        AdRequest.Builder builder1 = new AdRequest.Builder();
                                        AdRequest adRequest = new AdRequest(builder1);
                                        adView.loadAd(adRequest);
                                        // Recorded only on the path that shows the banner.
                                        EventTracker.track("main_ads");
                                    }
                                    // The success path returns here, so the throws below run only
                                    // after a failed lookup.
                                    return;
                                }
                                // nav_view is looked up directly on root, so it is reported
                                // through the outer throw rather than the app-bar one.
                                missingId = R.id.nav_view;
                                break bind;
                            }
                            missingChildId = R.id.toolbar;
                        } else {
                            missingChildId = R.id.fab;
                        }
                    } else {
                        missingChildId = R.id.bottom_layout;
                    }
                }
                // Example: with the FAB absent, missingChildId is fab and the message names that
                // resource.
                String resourceName = appBarView.getResources().getResourceName(missingChildId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Finds the NavController through the host view and asks NavigationUI to navigate up using
     * appBarConfig, which opens the drawer on top-level screens. It falls back to the default
     * behaviour when that returns false.
     */
    @Override
    public boolean onSupportNavigateUp() {
        View hostView;
        // requireViewById exists from API 28; older versions reproduce its failure with the same
        // exception type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hostView = requireViewById(R.id.nav_host_fragment_content_main);
        } else {
            hostView = findViewById(R.id.nav_host_fragment_content_main);
            if (hostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        NavController navController = Navigation.findNavController(hostView);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131296603");
        }
        boolean navigatedUp;
        navigatedUp = NavigationUI.navigateUp(navController, appBarConfig);
        // Short-circuits, so the superclass is consulted only when NavigationUI handled nothing.
        return navigatedUp || super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
