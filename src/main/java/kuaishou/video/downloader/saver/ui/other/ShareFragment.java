/*
 * Builds the share screen by finding the share button, content text and title in the inflated
 * layout and wrapping them with the root in a FragmentShareBinding. Button clicks go to an
 * ActionClickListener that receives this fragment. The binding, listener and tracking event are
 * set up only when all three views are present. Otherwise the missing view's resource name is
 * thrown in a NullPointerException.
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
import app.ui.listeners.ActionClickListener;
import sharing.FragmentShareBinding;
import views.ViewFinder;

public class ShareFragment extends Fragment {
    /**
     * Assigned only when onCreateView succeeds; null before that.
     */
    public FragmentShareBinding shareBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        // missingId follows the view about to be looked up, so the exception names the first
        // absent one in the order button, content, title.
        int missingId = R.id.share_button;
        Button shareButton = (Button) ViewFinder.find(root, R.id.share_button);
        if (shareButton != null) {
            missingId = R.id.share_content;
            TextView content = (TextView) ViewFinder.find(root, R.id.share_content);
            if (content != null) {
                missingId = R.id.share_title;
                TextView title = (TextView) ViewFinder.find(root, R.id.share_title);
                if (title != null) {
                    // The root is cast to RelativeLayout, which the layout's top element must be.
                    shareBinding = new FragmentShareBinding((RelativeLayout) root, shareButton, content, title);
                    shareButton.setOnClickListener(new ActionClickListener(this));
                    EventTracker.track("share");
                    return shareBinding.root;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
