// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class r3_2 {

    public r3_2 e;

    public void C(p3.bc1 e) {
    }
}
