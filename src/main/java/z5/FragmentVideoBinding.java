package z5;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The views of fragment_video, the layout of the video, image-set and favourite lists; kind tells
 * which list bound it.
 */
public final class FragmentVideoBinding {
    public final RelativeLayout root;
    public final ListView listView;
    public final ProgressBar progressBar;
    public final int kind;

    public FragmentVideoBinding(RelativeLayout root, ListView listView, ProgressBar progressBar, int kind) {
        this.root = root;
        this.listView = listView;
        this.progressBar = progressBar;
        this.kind = kind;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
