/*
 * A Runnable that delivers a retrieved Typeface to the listener of a
 * TypefaceCompat.ResourcesCallbackAdapter. It pairs with TypefaceFailureTask, which takes the same
 * kind of callback and reports a failure reason instead.
 */
package solviVio;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import fontcompat.TypefaceCompat;

public class TypefaceSuccessTask implements Runnable{

    public final FontRequestCallback callback;
    public final Typeface typeface;

    /**
     * Only the callback and the typeface are kept for run.
     */
    public TypefaceSuccessTask(CallbackWithHandler mainCallback, FontRequestCallback callbackToInvoke, Typeface typeface) {
        this.callback = callbackToInvoke;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        FontRequestCallback callback = this.callback;
        Typeface typeface = this.typeface;
        // The callback must be a TypefaceCompat.ResourcesCallbackAdapter or the cast fails; a null listener
        // skips delivery.
        ResourcesCompat.FontCallback listener = ((TypefaceCompat.ResourcesCallbackAdapter) callback).listener;
        if (listener != null) {
            listener.onFontRetrieved(typeface);
        }
    }
}
