// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class b_2 {

    public static b_2 d;

    public b_2 c;

    public <T> T a(p2_2<T> f) {
        return null;
    }
}
