// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package adcore;

public class TaskGraph {

    public java.util.concurrent.Executor executor;

    public adruntime.TaskBuilder begin(com.google.android.gms.internal.ads.d4_2 t, String id) {
        return null;
    }
}
