// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package t3;

public class d_2 {

    public final Object b = new Object();

    public p3.kn c;
}
