// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class ak implements Runnable {

    public ak(h30 h, if0 a, g30 c, java.util.List<?> f, String n) {
    }

    public void run() {
    }
}
