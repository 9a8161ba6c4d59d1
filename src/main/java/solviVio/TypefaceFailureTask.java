package solviVio;

import g0.FontResources;

import h0.TypefaceLoader;

public class TypefaceFailureTask implements Runnable {

    public final MediaListAdapter callback;
    public final int reason;

    /**
     * mainCallback is not stored; the reason code is passed through unchanged.
     */
    public TypefaceFailureTask(ResultsCallback mainCallback, MediaListAdapter callbackToInvoke, int reason) {
        this.callback = callbackToInvoke;
        this.reason = reason;
    }

    @Override
    public void run() {
        MediaListAdapter callback = this.callback;
        int reason = this.reason;
        // Same cast rule as the success task; without a listener the failure is dropped silently.
        FontResources.LoadListener listener = ((TypefaceLoader.ListenerAdapter) callback).listener;
        if (listener != null) {
            listener.onFailed(reason);
        }
    }
}
