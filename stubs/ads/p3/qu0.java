// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class qu0 {

    public boolean h;

    public Object g;

    public void f() {
    }

    public Object h() {
        return null;
    }
}
