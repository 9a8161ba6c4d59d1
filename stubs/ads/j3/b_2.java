// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package j3;

public class b_2 {

    public static int q(android.os.Parcel p) {
        return 0;
    }

    public static String e(android.os.Parcel p, int h) {
        return null;
    }

    public static int m(android.os.Parcel p, int h) {
        return 0;
    }

    public static void p(android.os.Parcel p, int h) {
    }

    public static void i(android.os.Parcel p, int e) {
    }
}
