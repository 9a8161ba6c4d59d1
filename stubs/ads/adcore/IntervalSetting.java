// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package adcore;

public class IntervalSetting {

    public IntervalSetting(int v) {
    }
}
