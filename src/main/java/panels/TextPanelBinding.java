package panels;

import android.view.ViewGroup;
import android.widget.TextView;

/** The views of fragment_about and fragment_stars: a content view and a title. */
public final class TextPanelBinding {
    public final ViewGroup root;
    public final TextView content;
    public final TextView title;

    /**
     * Stores the views as passed, with no null checks; both layouts must provide views of these
     * types.
     */
    public TextPanelBinding(ViewGroup root, TextView content, TextView title) {
        this.root = root;
        this.content = content;
        this.title = title;
    }
}
