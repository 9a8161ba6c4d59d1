// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.ads.internal.util;

public class g_2 {

    public final Object d = new Object();

    public String e;

    public static String I() {
        return null;
    }
}
