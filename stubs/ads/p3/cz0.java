// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class cz0 {

    public static cz0 D;

    public static jj0 F;

    public void b(android.content.Context c, android.view.View v, Object o) {
    }
}
