package analytics;

import com.flurry.android.FlurryAgent;

/** Logs a screen or action event to the analytics session. */
public final class EventTracker {
    public static void track(String event) {
        // The name is logged unchanged, so an action must always use the same text to be counted
        // together.
        FlurryAgent.logEvent(event);
    }
}
