// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package h;

public class k_2 {

    public static void q(String m, Throwable t) {
    }

    public static void l(String m, Throwable t) {
    }

    public static void f(String m, Throwable t) {
    }
}
