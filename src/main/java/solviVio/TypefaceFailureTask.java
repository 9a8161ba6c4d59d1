/*
 * A Runnable that reports a font retrieval failure code to the listener held by a
 * TypefaceCompat.ResourcesCallbackAdapter.
 */
package solviVio;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import fontcompat.TypefaceCompat;

public class TypefaceFailureTask implements Runnable {

    public final FontRequestCallback callback;
    public final int reason;

    public TypefaceFailureTask(CallbackWithHandler mainCallback, FontRequestCallback callbackToInvoke, int reason) {
        this.callback = callbackToInvoke;
        this.reason = reason;
    }

    @Override
    public void run() {
        FontRequestCallback callback = this.callback;
        int reason = this.reason;
        // The callback must be a ResourcesCallbackAdapter or the cast throws; a null listener
        // means nobody is told.
        ResourcesCompat.FontCallback listener = ((TypefaceCompat.ResourcesCallbackAdapter) callback).listener;
        if (listener != null) {
            listener.onFontRetrievalFailed(reason);
        }
    }
}
