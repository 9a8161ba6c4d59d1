// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class ii {

    public static java.util.Map<Integer, String> w;

    public d9 h_4;

    public Integer v;

    public com.google.android.gms.internal.ads.t0_2 u;
}
