/*
 * Holds the root, share button, content and title views of fragment_share, each set once by the
 * constructor, so code reaches them without further lookups.
 */
package sharing;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of fragment_share. */
public final class FragmentShareBinding {
    public final RelativeLayout root;
    public final Button shareButton;
    public final TextView content;
    public final TextView title;

    public FragmentShareBinding(RelativeLayout root, Button shareButton, TextView content, TextView title) {
        this.root = root;
        this.shareButton = shareButton;
        this.content = content;
        this.title = title;
    }
}
