/*
 * Handles taps on MainActivity's toolbar menu: the settings item makes the activity's main
 * navigation host go to the settings destination.
 */
package actions;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import kuaishou.video.downloader.saver.MainActivity;
import kuaishou.video.downloader.saver.R;

/** The toolbar menu of MainActivity: its one item opens the settings screen. */
public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).navigate(R.id.nav_settings);
            // Returning true marks the tap as handled; any other item returns false, so the
            // toolbar's other handling may still take it.
            return true;
        }
        return false;
    }
}
