/*
 * Opens SettingsFragment from the toolbar's settings action and checks that tapping a preference
 * both writes the default SharedPreferences and updates that preference's summary. tap locates the
 * row by key through the PreferenceGroupAdapter, clicks its view, idles the looper and returns the
 * Preference so its summary can be read. One test flips a switch on and back off; the other picks
 * the second entry of the format dialog and expects it stored as an int.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.other.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;
    private SettingsFragment settings;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        MainActivity.installPromptShown = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.appBarMain.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Runs the navigation queued by the menu action so the primary navigation fragment is the
        // settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        settings = (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The androidx default preferences are the store the fragment writes, so reads here see
        // its changes.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private Preference tap(String key) {
        // Only rows currently laid out have a view holder, so a key scrolled out of view would
        // give null on the next line.
        int position = ((PreferenceGroupAdapter) settings.getListView().getAdapter()).getPreferenceAdapterPosition(key);
        settings.getListView().findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findPreference(key);
    }

    @Test
    public void theSwitchIsStoredAndSummarised() {
        // The first tap turns the switch on; the default false means a missing key also fails the
        // check.
        Preference autoDownload = tap("auto_download_gallery");
        assertTrue(preferences.getBoolean("auto_download_gallery", false));
        assertEquals(activity.getString(R.string.settings_state_on), autoDownload.getSummary());
        tap("auto_download_gallery");
        // Default true here, so the assertion passes only if false was actually written.
        assertFalse(preferences.getBoolean("auto_download_gallery", true));
        assertEquals(activity.getString(R.string.settings_state_off), autoDownload.getSummary());
    }

    @Test
    public void thePickedFormatIsStoredAsAnInt() {
        Preference format = tap("format_name");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the second row (position 1); the expected summary is the second format label.
        choices.performItemClick(choices.getChildAt(1), 1, choices.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        // getInt throws ClassCastException if the value was stored as a string, so this also
        // checks the stored type.
        assertEquals(1, preferences.getInt("format_name", 0));
        assertEquals(activity.getString(R.string.settings_file_format_2), format.getSummary());
    }
}
