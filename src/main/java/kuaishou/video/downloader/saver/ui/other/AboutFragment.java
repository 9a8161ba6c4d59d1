/*
 * Builds the about screen by inflating its layout and finding the content and title text views,
 * which are wrapped with the root in a TextPanelBinding. The title then shows the app name and
 * installed version, and the body shows fixed text. A tracking event is recorded only after both
 * views are found. If either lookup returns null, a NullPointerException names the missing view
 * instead of a half-built view being returned.
 */
package kuaishou.video.downloader.saver.ui.other;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.EventTracker;
import kuaishou.video.downloader.saver.R;
import panels.TextPanelBinding;
import views.ViewFinder;

public class AboutFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned in onCreateView once both views are found; null before that.
     */
    public TextPanelBinding  aboutBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        // missingId always holds the id of the view about to be looked up, so the throw below
        // names the first one that was not found.
        int missingId = R.id.about_content;
        TextView content = (TextView) ViewFinder.find(root, R.id.about_content);
        if (content != null) {
            missingId = R.id.about_title;
            TextView title = (TextView) ViewFinder.find(root, R.id.about_title);
            if (title != null) {
                aboutBinding = new TextPanelBinding((FrameLayout) root, content, title);

                PackageManager manager = requireActivity().getPackageManager();
                PackageInfo info = null;
                try {
                    // getPackageInfo signals an unknown package by throwing NameNotFoundException,
                    // so info stays null only when that exception is caught.
                    info = manager.getPackageInfo(requireActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Falls back to the fixed string when the package lookup failed; the version
                // format string receives the app name first and the version second.
                String version = (null == info)? "1.0.0": info.versionName;
                aboutBinding.title.setText(String.format(getString(R.string.version),getString(R.string.app_name),version));
                aboutBinding.content.setText(getString(R.string.about_content));
                EventTracker.track("about");
                return root;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
