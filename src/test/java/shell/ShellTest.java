/*
 * Exercises the app shell of MainActivity under Robolectric: the start state, each drawer entry's
 * screen, the toolbar's settings action and Up button, the floating button, and the intents sent
 * by the share and rate screens, plus AboutActivity on its own. shown asks Launcher for the
 * fragment on display, openFromDrawer fires a navigation menu item and returns that fragment, and
 * pressUp clicks the toolbar's navigation button and then runs the drawer's animation to its end,
 * so drawer state can be asserted.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kuaishou.video.downloader.saver.MainActivity;
import launcher.Launcher;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.activity.AboutActivity;
import kuaishou.video.downloader.saver.activity.DownloadedFileActivity;
import kuaishou.video.downloader.saver.ui.favorite.FavoriteFragment;
import kuaishou.video.downloader.saver.ui.gallery.GalleryFragment;
import kuaishou.video.downloader.saver.ui.home.HomeFragment;
import kuaishou.video.downloader.saver.ui.other.AboutFragment;
import kuaishou.video.downloader.saver.ui.other.HowToFragment;
import kuaishou.video.downloader.saver.ui.other.SettingsFragment;
import kuaishou.video.downloader.saver.ui.other.ShareFragment;
import kuaishou.video.downloader.saver.ui.other.StarsFragment;
import kuaishou.video.downloader.saver.ui.other.SuggestFragment;
import kuaishou.video.downloader.saver.ui.video.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // registration has its own test
        MainActivity.installPromptShown = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment shown() {
        return Launcher.shown(activity);
    }

    private Fragment openFromDrawer(int id) {
        activity.binding.navView.getMenu().performIdentifierAction(id, 0);
        return shown();
    }

    private void pressUp() {
        Toolbar toolbar = activity.binding.appBarMain.toolbar;
        // The Up or drawer toggle is drawn as an ImageButton child of the toolbar; each such child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = activity.binding.drawerLayout;
        // 50 steps of 20 ms advance one second of looper time, and computeScroll moves the
        // drawer's settling animation each step so isDrawerOpen reports the final state.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsTheClosedDrawerAndHome() {
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Nine menu entries, matching the nine ids checked in eachDrawerItemOpensItsScreen.
        assertEquals(9, activity.binding.navView.getMenu().size());
        assertEquals(activity.getString(R.string.menu_home), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // Pairs by index with screens; home is last so the walk also returns from another screen
        // to home.
        int[] ids = {R.id.nav_video, R.id.nav_gallery, R.id.nav_favorite, R.id.nav_howto, R.id.nav_stars,
                R.id.nav_share, R.id.nav_suggest, R.id.nav_about, R.id.nav_home};
        Class<?>[] screens = {VideoFragment.class, GalleryFragment.class, FavoriteFragment.class,
                HowToFragment.class, StarsFragment.class, ShareFragment.class, SuggestFragment.class,
                AboutFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], openFromDrawer(ids[i]).getClass());
        }
    }

    @Test
    public void menuOpensSettingsAndUpGoesBack() {
        activity.binding.appBarMain.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertTrue(shown() instanceof SettingsFragment);
        // From settings, Up goes back to home and leaves the drawer closed.
        pressUp();
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void upOnATopLevelScreenOpensTheDrawer() {
        // About is a top-level screen, so Up opens the drawer instead of leaving the screen.
        openFromDrawer(R.id.nav_about);
        pressUp();
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shown() instanceof AboutFragment);
    }

    @Test
    public void floatingButtonOpensTheDownloadsList() {
        activity.binding.appBarMain.fab.performClick();
        // The shadow records started intents instead of launching them, and this takes the next
        // one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedFileActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        View root = openFromDrawer(R.id.nav_about).requireView();
        // The version string is formatted from the app name and "1.0".
        assertEquals(activity.getString(R.string.version, activity.getString(R.string.app_name), "1.0"),
                ((TextView) root.findViewById(R.id.about_title)).getText().toString());
    }

    @Test
    public void aboutActivityHasItsOwnLayoutAndBackCloses() {
        // Built alone, not through MainActivity, so its own layout's about_title is checked.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.version, about.getString(R.string.app_name), "1.0"),
                ((TextView) about.findViewById(R.id.about_title)).getText().toString());
        about.findViewById(R.id.title_back).performClick();
        // isFinishing shows the back button called finish.
        assertTrue(about.isFinishing());
    }

    @Test
    public void shareSendsTheAppText() {
        openFromDrawer(R.id.nav_share).requireView().findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_app_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        openFromDrawer(R.id.nav_stars).requireView().findViewById(R.id.stars_button).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store link is a market URI carrying the app's package name.
        assertEquals(Uri.parse("market://details?id=kuaishou.video.downloader.saver"), view.getData());
    }
}
