// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class b6_2 {

    public b6_2(w4_2 a, boolean b, java.util.concurrent.Executor e, Object c) {
    }
}
