/*
 * Click listener that dismisses the dialog it was built with; kind 0 to 5 and every other value
 * all end in the same dismiss call.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    /**
     * Any int is accepted for kind, and the switch here has only a default branch, so dialog is
     * assigned whatever the value.
     */
    public DialogDismissListener(Dialog dialog, int kind) {
        this.kind=kind;
        switch(this.kind) {
            default:
                this.dialog = dialog;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
