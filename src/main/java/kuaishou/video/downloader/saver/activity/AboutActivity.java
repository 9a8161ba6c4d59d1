/*
 * Shows the about screen. The title fills the version string resource with the app name and the
 * installed version name, and the body shows a fixed string resource. The back icon gets an
 * ActionClickListener, and opening the screen records an about event.
 */
package kuaishou.video.downloader.saver.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventTracker;

import app.ui.listeners.ActionClickListener;

import androidx.appcompat.app.AppCompatActivity;

import kuaishou.video.downloader.saver.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImageView exitButton = findViewById(R.id.title_back);
        exitButton.setOnClickListener(new ActionClickListener(this));

        PackageManager pm = this.getPackageManager();
        // Kept as the shown version when the package lookup fails.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView titleText = findViewById(R.id.about_title);
        // The version resource is a format string that takes the app name, then the version name.
        String content = String.format(getString(R.string.version), getString(R.string.app_name), versionName);
        titleText.setText(content);
        TextView aboutText = findViewById(R.id.about_content);
        aboutText.setText(getString(R.string.about_content));
        EventTracker.track("about");
    }
}
