/*
 * Declares three hooks for a subclass to implement: one receives an Activity, one an on/off
 * toggle, and one an ActivityResult.
 */
package app.callback;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

import app.result.ActivityResult;

public abstract class ActivityCallback {

    public abstract void onAttach(@RecentlyNonNull Activity activity);

    public abstract void onToggle(boolean onOff);

    public abstract void onResult(ActivityResult activityResult);
}
