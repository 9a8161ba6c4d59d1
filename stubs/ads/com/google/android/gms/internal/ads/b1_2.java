// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class b1_2 {

    public p3.d9 f;

    public void N3(p3.z1_2 s) {
    }
}
