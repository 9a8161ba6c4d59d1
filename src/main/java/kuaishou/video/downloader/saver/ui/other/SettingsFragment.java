package kuaishou.video.downloader.saver.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import kuaishou.video.downloader.saver.R;
import prefs.AutoDownloadListener;
import prefs.FormatChangeListener;
import storage.AppStorage;
import app.ui.attrs.MessageFormatter;

/**
 * Settings screen built from root_preferences, with listeners for the auto-download and
 * file-format entries.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // The style is applied before inflation so the preference views pick it up.
        d0().getTheme().applyStyle(R.style
                .PreferenceScreen, true);
        androidx.preference.PreferenceManager preferenceManager = mPreferenceManager;
        // The preference manager is set up in super.onCreate; calling this earlier has nothing to
        // inflate into.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = m();

        // Inflate the preferences without committing edits until the hierarchy is attached
        preferenceManager.mNoCommit = true;
        g1.e_2 inflater = new g1.e_2(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
        Preference root;
        try {
            root = inflater.c(parser, null);
        } finally {
            // The parser is closed even if inflation throws.
            parser.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) root;
        Preference target = preferenceScreen;
        target.onAttachedToHierarchy(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.mEditor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.mNoCommit = false;

        // A non-null key selects a nested screen instead of the root; any key that is not a
        // PreferenceScreen, including an unknown key, is rejected.
        if (s != null) {
            target = preferenceScreen.findPreference(s);
            if (!(target instanceof PreferenceScreen)) {
                throw new IllegalArgumentException
                        (MessageFormatter.join("Preference object with key ", s, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen newScreen = (PreferenceScreen) target;

        PreferenceGroup oldScreen = preferenceManager.mPreferenceScreen;
        // The old screen is detached only when it changes; the message is posted only if none is
        // pending, so repeated calls do not queue duplicate binds.
        if (newScreen != oldScreen) {
            if (oldScreen != null) {
                oldScreen.onDetached();
            }
            preferenceManager.mPreferenceScreen = newScreen;
            if (newScreen != null) {
                mHavePrefs = true;
                if (mInitDone && !mHandler.hasMessages(1)) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
        }

        Preference preference = findPreference("auto_download_gallery");
        // The stored flag defaults to false when the key has never been written.
        preference.y =  androidx.preference.PreferenceManager.getDefaultSharedPreferences(e0()).getBoolean("auto_download_gallery", false);
        preference.j_3 = new AutoDownloadListener(this,preference);
        preference.setSummary(AppStorage.getState(e0()));

        Preference formatName = findPreference("format_name");
        int formatInt = PreferenceManager.getDefaultSharedPreferences(e0())
                .getInt("format_name", DEFAULT_VALUE);
        // Format 0 shows the first format label; every other value, not just 1, shows the second.
        formatName.setSummary((formatInt == 0) ? e0().getString(R.string.settings_file_format_1) :
                e0().getString(R.string.settings_file_format_2));
        formatName.k = new FormatChangeListener(this);
    }

    public static final int DEFAULT_VALUE = 0;
}
