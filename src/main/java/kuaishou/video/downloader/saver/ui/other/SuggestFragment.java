/*
 * Builds the suggestion form by finding a message field, an email field, a submit button and a
 * progress bar in the inflated layout. These are gathered with the root into a
 * FragmentSuggestBinding. Submit clicks go to an ActionClickListener holding this fragment, the
 * same listener type the share screen uses. All four views must exist before the binding, listener
 * and tracking event are set up; if one is missing, a NullPointerException names it.
 */
package kuaishou.video.downloader.saver.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import analytics.EventTracker;
import feedback.FragmentSuggestBinding;
import kuaishou.video.downloader.saver.R;
import app.ui.listeners.ActionClickListener;
import views.ViewFinder;

public class SuggestFragment extends Fragment {

    /**
     * Null until onCreateView finds all four views; the click listener is attached through this
     * binding's submitButton field.
     */
    public FragmentSuggestBinding suggestBinding;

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
        View root = inflater.inflate(R.layout.fragment_suggest, container, false);
        // missingId is set before each lookup, in the order content, email, submit, progress, so
        // the exception names the first absent view.
        int missingId = R.id.content;
        EditText content = (EditText) ViewFinder.find(root, R.id.content);
        if (content != null) {
            missingId = R.id.email;
            EditText email = (EditText) ViewFinder.find(root, R.id.email);
            if (email != null) {
                missingId = R.id.submit;
                Button submit = (Button) ViewFinder.find(root, R.id.submit);
                if (submit != null) {
                    missingId = R.id.submit_progress;
                    ProgressBar progress = (ProgressBar) ViewFinder.find(root, R.id.submit_progress);
                    if (progress != null) {
                        // The root must be a LinearLayout for this cast to succeed.
                        suggestBinding = new FragmentSuggestBinding((LinearLayout) root, content, email, submit, progress);

                        suggestBinding.submitButton.setOnClickListener(new ActionClickListener(this));
                        EventTracker.track("suggest");
                        return suggestBinding.root;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Bundle keys read in onCreate when arguments are present.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
}
