/*
 * Holds the feedback form's views, already found by the caller: the message and email inputs, the
 * submit button and a progress bar, under the form's root layout.
 */
package feedback;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The views of fragment_suggest. */
public final class FragmentSuggestBinding {
    public final LinearLayout root;
    public final EditText contentInput;
    public final EditText emailInput;
    public final Button submitButton;
    public final ProgressBar progressBar;

    public FragmentSuggestBinding(LinearLayout root, EditText contentInput, EditText emailInput, Button submitButton,
                          ProgressBar progressBar) {
        this.root = root;
        this.contentInput = contentInput;
        this.emailInput = emailInput;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
    }
}
