/*
 * Sets a DialogButtonListener built from dialog and i on the button, then returns the view's child
 * whose id is i2.
 */
package app.media;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public final class DialogViewHelper {
    public static View setCancelAndFindView(Dialog dialog, int i, Button button, View view, int i2) {
        button.setOnClickListener(new DialogButtonListener(dialog, i));
        return view.findViewById(i2);
    }
}
