/*
 * Opens a single-choice dialog of two file-name formats when the preference is clicked, with the
 * stored format_name preselected. Picking a row stores its index, sets the summary to that label
 * and closes the dialog. DownloadRulesTest shows that 1 puts the author before the title.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import kuaishou.video.downloader.saver.R;
import kuaishou.video.downloader.saver.ui.other.SettingsFragment;

/** Lets the user pick the file-name format and stores it as the int format_name. */
public final class FormatChangeListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public FormatChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = fragment.requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String[] labels = {context.getString(R.string.settings_file_format_1),
                context.getString(R.string.settings_file_format_2)};
        new AlertDialog.Builder(context)
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(labels, preferences.getInt("format_name", SettingsFragment.DEFAULT_VALUE),
                        (dialog, which) -> {
                            // which is the row index, so with two labels it is always 0 or 1 and
                            // labels[which] stays in range.
                            preferences.edit().putInt("format_name", which).apply();
                            preference.setSummary(labels[which]);
                            dialog.dismiss();
                        })
                .show();
        // Returning true marks the click as handled.
        return true;
    }
}
