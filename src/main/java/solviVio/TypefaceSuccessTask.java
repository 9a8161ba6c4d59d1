package solviVio;

import android.graphics.Typeface;

import g0.FontResources;

import h0.TypefaceLoader;

public class TypefaceSuccessTask implements Runnable{

    public final MediaListAdapter callback;
    public final Typeface typeface;

    /**
     * mainCallback is ignored; only the adapter and typeface are kept for run().
     */
    public TypefaceSuccessTask(ResultsCallback mainCallback, MediaListAdapter callbackToInvoke, Typeface typeface) {
        this.callback = callbackToInvoke;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        MediaListAdapter callback = this.callback;
        Typeface typeface = this.typeface;
        // The callback must be a TypefaceLoader.ListenerAdapter or the cast fails; a null listener
        // skips delivery.
        FontResources.LoadListener listener = ((TypefaceLoader.ListenerAdapter) callback).listener;
        if (listener != null) {
            listener.onLoaded(typeface);
        }
    }
}
