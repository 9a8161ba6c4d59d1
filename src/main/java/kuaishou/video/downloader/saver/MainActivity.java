package kuaishou.video.downloader.saver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.navigation.c_2$a;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import actions.BannerAdUnit;
import actions.MenuClickListener;
import actions.StarsClickListener;

import databinding.ShareBinding;

import app.download.RegisterThread;

import i.i_2;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Set;

import p2.h_2;

import storage.AppStorage;

import v0.d_2;

import viewbinding.SuggestBinding;

import y0.p_2;

public class MainActivity extends i_2 {

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public ShareBinding binding;

    public f1.c_2 appBarConfig;

    public static boolean installPromptShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = R.id.app_bar_main;
        View appBarView = d_2.a(root, R.id.app_bar_main);
        // Each required view is looked up in turn; the first one missing is recorded and the
        // labelled block exits to throw with its resource name.
        bind: {
            if (appBarView != null) {
                int missingChildId = R.id.ad_layout;
                LinearLayout adLayout = (LinearLayout) d_2.a(appBarView, R.id.ad_layout);
                if (adLayout != null) {
                    LinearLayout bottomLayout = (LinearLayout) d_2.a(appBarView, R.id.bottom_layout);
                    if (bottomLayout != null) {
                        FloatingActionButton fabButton = (FloatingActionButton) d_2.a(appBarView, R.id.fab);
                        if (fabButton != null) {
                            Toolbar appBarToolbar = (Toolbar) d_2.a(appBarView, R.id.toolbar);
                            if (appBarToolbar != null) {
                                SuggestBinding appBarBinding = new SuggestBinding((CoordinatorLayout) appBarView,
                                        adLayout, bottomLayout, fabButton, appBarToolbar);
                                DrawerLayout drawerLayout = (DrawerLayout) root;
                                NavigationView navView = (NavigationView) d_2.a(root, R.id.nav_view);
                                if (navView != null) {
                                    binding = new ShareBinding(drawerLayout, appBarBinding, drawerLayout, navView);
                                    // The content view must be set before findViewById below,
                                    // which searches the attached hierarchy.
                                    setContentView(drawerLayout);

                                    Toolbar supportToolbar = (Toolbar) ((SuggestBinding) binding.appBarMain).toolbar;
                                    s().y(supportToolbar);

                                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                                    toolbar.n(R.menu.main);
                                    toolbar.setOnMenuItemClickListener(new MenuClickListener(this));

                                    FloatingActionButton fab = (FloatingActionButton) ((SuggestBinding) binding.appBarMain).fab;
                                    fab.setOnClickListener(new StarsClickListener(this));

                                    ShareBinding mainBinding = this.binding;
                                    DrawerLayout drawer = (DrawerLayout) mainBinding.drawerLayout;
                                    NavigationView navigationView = (NavigationView) mainBinding.navView;
                                    // Passing each menu ID as a set of Ids because each
                                    // menu should be considered as top level destinations.
                                    f1.c_2.b_2 builder = new f1.c_2.b_2(R.id.nav_home,
                                            R.id.nav_video, R.id.nav_gallery, R.id.nav_favorite,
                                            R.id.nav_howto, R.id.nav_stars,
                                            R.id.nav_share, R.id.nav_suggest, R.id.nav_about);
                                    builder.b = drawer;
                                    appBarConfig = new f1.c_2(builder.a, drawer, null, null);
                                    NavController navController = ((NavHostFragment) p()
                                            .H(R.id.nav_host_fragment_content_main)).r0();

                                    navController.a(new f1.b_2(this, appBarConfig));
                                    navigationView.setNavigationItemSelectedListener(new f1.d_2(navController, navigationView));
                                    WeakReference<NavigationView> navigationViewReference = new WeakReference<>(navigationView);
                                    navController.a(new f1.e_2(navigationViewReference, navController));

                                    // The static flag limits the install registration check to
                                    // once per process, and the stored INSTALL preference stops it
                                    // across launches.
                                    if (!installPromptShown) {
                                        installPromptShown = true;
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                                        if (!preferences.getBoolean("INSTALL", false)) {
                                            RegisterThread registerThread = new RegisterThread(this);
                                            registerThread.start();
                                        }
                                    }
                                    // The banner is only created and requested when ads are
                                    // enabled; the ad container stays empty otherwise.
                                    if (AppStorage.isAdsEnabled(this)) {
                                        p2.m_2.a(this, BannerAdUnit.ID);
                                        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
                                        com.google.android.gms.ads.b_2 adView = new h_2(this);
                                        adView.setAdSize(p2.f_2.i);
                                        adView.setAdUnitId("YOUR_AD_UNIT_ID");
                                        adContainer.addView(adView);
                                        p2.e_2.a_2 builder1 = new p2.e_2.a_2();
                                        p2.e_2 adRequest = new p2.e_2(builder1);
                                        adView.a(adRequest);
                                        k2.b_2.b("main_ads");
                                    }
                                    return;
                                }
                                // The nav view lives on the root, not the app bar, so its absence
                                // is reported against the root's resources.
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
                // Reached when a child of the app bar is missing; the id set in the branches above
                // names it.
                String resourceName = appBarView.getResources().getResourceName(missingChildId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean v() {
        View hostView;
        if (Build.VERSION.SDK_INT >= 28) {
            hostView = requireViewById(R.id.nav_host_fragment_content_main);
        } else {
            hostView = findViewById(R.id.nav_host_fragment_content_main);
            if (hostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        NavController navController = c1.m_2.b(hostView);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131296603");
        }
        f1.c_2 config = this.appBarConfig;
        u0.c_2 openable = config.b;
        androidx.navigation.b_2 currentDestination = navController.d();
        Set<Integer> topLevelDestinations = config.a;
        boolean navigatedUp;
        // On a top-level destination with a drawer present, "up" opens the drawer instead of
        // popping the back stack.
        if (openable != null && currentDestination != null && f1.f_2.b(currentDestination, topLevelDestinations)) {
            // On a top-level destination the drawer is opened instead of navigating up
            openable.a();
            navigatedUp = true;
        } else {
            navigateUp: {
                // With a single entry on the back stack there is nothing to pop, so the task is
                // rebuilt from a deep link to the nearest parent instead.
                if (navController.e() == 1) {
                    // Only one destination is left: relaunch the task with a deep link to the parent
                    androidx.navigation.b_2 destination = navController.d();
                    int destinationId;
                    androidx.navigation.c_2 parent;
                    // Climb parents while the parent's start destination is the current one,
                    // because going up to a graph whose start is where we already are would not
                    // move anywhere.
                    do {
                        destinationId = destination.h;
                        parent = destination.g;
                        destination = parent;
                        // Reaching the root without finding a distinct parent means there is
                        // nowhere to go up to, so the caller falls back to the superclass.
                        if (destination == null) {
                            navigatedUp = false;
                            break navigateUp;
                        }
                    } while (parent.o == destinationId);
                    Bundle extras = new Bundle();
                    Activity activity = navController.b;
                    // When the activity was opened from a URI, the original intent and the
                    // arguments matched from it are carried into the rebuilt task so the parent
                    // can still read them.
                    if (activity != null && activity.getIntent() != null && navController.b.getIntent().getData() != null) {
                        extras.putParcelable("android-support-nav:controller:deepLinkIntent", navController.b.getIntent());
                        androidx.navigation.b_2.a_2 match = navController.d.i(new p_2(navController.b.getIntent()));
                        if (match != null) {
                            extras.putAll(match.f.d(match.g));
                        }
                    }
                    Context context = navController.a_5;
                    Intent intent;
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // NEW_TASK with CLEAR_TASK replaces the current task entirely, so the
                    // relaunched stack starts clean at the parent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    androidx.navigation.c_2 graph = navController.d;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int targetId = destination.h;
                    // Breadth-first search of the graph and its nested graphs for the parent's id;
                    // the first node with a matching id wins.
                    ArrayDeque<androidx.navigation.b_2> candidates = new ArrayDeque<>();
                    candidates.add(graph);
                    androidx.navigation.b_2 target = null;
                    while (!candidates.isEmpty() && target == null) {
                        androidx.navigation.b_2 candidate = candidates.poll();
                        if (candidate.h == targetId) {
                            target = candidate;
                            continue;
                        }
                        if (candidate instanceof androidx.navigation.c_2) {
                            androidx.navigation.c_2 childGraph = (androidx.navigation.c_2) candidate;
                            c_2$a children = new c_2$a(childGraph);
                            while (children.hasNext()) {
                                candidates.add((androidx.navigation.b_2) children.next());
                            }
                        }
                    }
                    // The parent id came from the live destination tree, so failing to find it in
                    // the graph is treated as a hard error.
                    if (target == null) {
                        String destinationName = androidx.navigation.b_2.h(context, targetId);
                        throw new IllegalArgumentException("Navigation destination " + destinationName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.f());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", extras);
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    e0.m_2 taskStack = new e0.m_2(context);
                    // A copy is queued so the extras added below to every stacked intent do not
                    // alter the intent they embed.
                    taskStack.d(new Intent(intent));
                    for (int i = 0; i < taskStack.f.size(); i++) {
                        taskStack.f.get(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStack.g();
                    Activity hostActivity = navController.b;
                    // The current activity is finished because the new task stack replaces it.
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                    navigatedUp = true;
                } else {
                    navigatedUp = navController.h();
                }
            }
        }
        // Falls back to the default handling only when neither the drawer nor the nav controller
        // consumed the up action.
        return navigatedUp || super.v();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
