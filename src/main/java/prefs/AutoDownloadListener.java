/*
 * Handles a change of the auto_download_gallery switch. It writes the new Boolean to the default
 * preferences, then sets the summary from AppStorage.getState, which reads that key back.
 */
package prefs;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import kuaishou.video.downloader.saver.ui.other.SettingsFragment;
import storage.AppStorage;

/** Stores the auto_download_gallery switch and shows its new state as the summary. */
public final class AutoDownloadListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final Preference preference;

    public AutoDownloadListener(SettingsFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                .putBoolean("auto_download_gallery", (Boolean) newValue).apply();
        // apply() updates the in-memory preferences at once, so getState already sees the new
        // value; returning true lets the preference accept the change.
        preference.setSummary(AppStorage.getState(fragment.requireContext()));
        return true;
    }
}
