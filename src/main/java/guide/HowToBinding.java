/*
 * Holds the guide screen's views, already found by the caller: a title, plus three step texts and
 * three step images numbered alike, all under a scrolling root.
 */
package guide;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/** The views of fragment_howto. */
public final class HowToBinding {
    public final ScrollView root;
    public final TextView step1;
    public final TextView step2;
    public final TextView step3;
    public final ImageView stepImage1;
    public final ImageView stepImage2;
    public final ImageView stepImage3;
    public final TextView title;

    public HowToBinding(ScrollView root, TextView step1, TextView step2, TextView step3,
                        ImageView stepImage1, ImageView stepImage2, ImageView stepImage3, TextView title) {
        this.root = root;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.stepImage1 = stepImage1;
        this.stepImage2 = stepImage2;
        this.stepImage3 = stepImage3;
        this.title = title;
    }
}
