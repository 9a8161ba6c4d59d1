/*
 * Builds the how-to screen from three step texts, three step images and a title, all gathered into
 * a HowToBinding whose root is returned. The views are looked up one by one in a fixed order, and
 * the lookup stops at the first null. Only a complete set of seven views produces a binding and a
 * tracking event. Otherwise a NullPointerException names the resource of the missing view.
 */
package kuaishou.video.downloader.saver.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.EventTracker;
import guide.HowToBinding;
import kuaishou.video.downloader.saver.R;
import views.ViewFinder;

public class HowToFragment extends Fragment {
    /**
     * Null until onCreateView finds all seven views.
     */
    public HowToBinding  howToBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_howto, container, false);
        // Each step sets missingId before its lookup, so if step_2 is absent the error reports
        // step_2 even though step_1 was found.
        int missingId = R.id.step_1;
        TextView step1 = (TextView) ViewFinder.find(root, R.id.step_1);
        if (step1 != null) {
            missingId = R.id.step_2;
            TextView step2 = (TextView) ViewFinder.find(root, R.id.step_2);
            if (step2 != null) {
                missingId = R.id.step_3;
                TextView step3 = (TextView) ViewFinder.find(root, R.id.step_3);
                if (step3 != null) {
                    missingId = R.id.step_image_1;
                    ImageView stepImage1 = (ImageView) ViewFinder.find(root, R.id.step_image_1);
                    if (stepImage1 != null) {
                        missingId = R.id.step_image_2;
                        ImageView stepImage2 = (ImageView) ViewFinder.find(root, R.id.step_image_2);
                        if (stepImage2 != null) {
                            missingId = R.id.step_image_3;
                            ImageView stepImage3 = (ImageView) ViewFinder.find(root, R.id.step_image_3);
                            if (stepImage3 != null) {
                                missingId = R.id.title;
                                TextView title = (TextView) ViewFinder.find(root, R.id.title);
                                if (title != null) {
                                    // The root is cast to ScrollView, so the layout's top element
                                    // must be one; the binding's root is the same object returned
                                    // below.
                                    howToBinding = new HowToBinding((ScrollView) root, step1, step2, step3,
                                            stepImage1, stepImage2, stepImage3, title);
                                    EventTracker.track("howto");
                                    return howToBinding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
