// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package u2;

public class n_2 {

    public static n_2 B;

    public n_2 j;

    public long c() {
        return 0;
    }
}
