/*
 * Shows the preference screen from an XML resource and wires two of its entries. The auto-download
 * switch hands changes to AutoDownloadListener and takes its summary from AppStorage. The
 * file-format entry shows a summary for the stored choice and hands clicks to
 * FormatChangeListener.
 */
package kuaishou.video.downloader.saver.ui.other;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import kuaishou.video.downloader.saver.R;
import prefs.AutoDownloadListener;
import prefs.FormatChangeListener;
import storage.AppStorage;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // With force set to true, the style's attributes override any the activity theme already
        // defines, and this is done before the preferences are inflated.
        requireActivity().getTheme().applyStyle(R.style
                .PreferenceScreen, true);
        setPreferencesFromResource(R.xml.root_preferences, s);

        Preference preference = findPreference("auto_download_gallery");
        // Persistence is turned on only when the stored flag is already true; a missing key reads
        // as false.
        preference.setPersistent(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("auto_download_gallery", false));
        preference.setOnPreferenceChangeListener(new AutoDownloadListener(this,preference));
        preference.setSummary(AppStorage.getState(requireContext()));

        Preference formatName = findPreference("format_name");
        int formatInt = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getInt("format_name", DEFAULT_VALUE);
        // A stored 0, which is also the result for a missing key via DEFAULT_VALUE, picks the
        // first format label; any other int, such as 1 or 5, picks the second.
        formatName.setSummary((formatInt == 0) ? requireContext().getString(R.string.settings_file_format_1) :
                requireContext().getString(R.string.settings_file_format_2));
        formatName.setOnPreferenceClickListener(new FormatChangeListener(this));
    }

    public static final int DEFAULT_VALUE = 0;
}
