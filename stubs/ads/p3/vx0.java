// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class vx0 {

    public static qu0 v() {
        return null;
    }

    public static void z(vx0 c, wt0 b) {
    }

    public static void y(vx0 c) {
    }

    public static void x(vx0 c, com.google.android.gms.internal.ads.i7 t) {
    }
}
