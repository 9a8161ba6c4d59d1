// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class zy {

    public app.ads.EventReporter a;

    public zy b, d;

    public String f;

    public Object f() {
        return null;
    }

    public int r() {
        return 0;
    }
}
