// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package l3;

public class g_2 {

    public static long a(java.io.InputStream i, java.io.OutputStream o, boolean c, int n) {
        return 0;
    }
}
