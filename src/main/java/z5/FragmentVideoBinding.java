package z5;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The views of the three list layouts (fragment_video, fragment_gallery, fragment_favorite), which
 * share one shape; kind tells which layout was bound.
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
