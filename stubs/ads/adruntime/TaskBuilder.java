// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package adruntime;

public class TaskBuilder {

    public Object graph;

    public TaskBuilder then(com.google.android.gms.internal.ads.z5_2 f, java.util.concurrent.Executor e) {
        return null;
    }

    public TaskBuilder withTimeout(long t, java.util.concurrent.TimeUnit u) {
        return null;
    }

    public Object build() {
        return null;
    }
}
