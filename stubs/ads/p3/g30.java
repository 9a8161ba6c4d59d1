// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class g30 {

    public g30(h30 h, Object l, String n, long t, com.google.android.gms.internal.ads.q0_2 f) {
    }

    public void D(String m) throws android.os.RemoteException {
    }
}
