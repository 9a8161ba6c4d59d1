/*
 * Builds the stars screen by looking up a button and a title and binding them with the root in a
 * TextPanelBinding. Button clicks go to a StarsClickListener that holds this fragment. The
 * tracking event fires only once both views exist; otherwise a NullPointerException names the
 * missing view.
 */
package kuaishou.video.downloader.saver.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.EventTracker;
import kuaishou.video.downloader.saver.R;
import panels.TextPanelBinding;
import actions.StarsClickListener;
import views.ViewFinder;

public class StarsFragment extends Fragment {

    public TextPanelBinding  starsBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_stars, container, false);
        // The button is looked up first, then the title, and missingId is reassigned before each
        // lookup so the exception reports the one that failed.
        int missingId = R.id.stars_button;
        Button starsButton = (Button) ViewFinder.find(root, R.id.stars_button);
        if (starsButton != null) {
            missingId = R.id.stars_title;
            TextView title = (TextView) ViewFinder.find(root, R.id.stars_title);
            if (title != null) {
                // This TextPanelBinding constructor takes a RelativeLayout root, a button and a
                // title, unlike the frame-plus-two-texts form used on the about screen.
                starsBinding = new TextPanelBinding((RelativeLayout) root, starsButton, title);
                starsButton.setOnClickListener(new StarsClickListener(this));
                EventTracker.track("stars");
                return starsBinding.root;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
