package databinding;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The views of fragment_video, the layout of the video, image-set and favourite lists.
 */
public final class FragmentVideoBinding {
    public final RelativeLayout root;
    public final ListView listView;
    public final ProgressBar progressBar;

    /**
     * The views are taken as given; no lookup happens here.
     */
    public FragmentVideoBinding(RelativeLayout root, ListView listView, ProgressBar progressBar) {
        this.root = root;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
