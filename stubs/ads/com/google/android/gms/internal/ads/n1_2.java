// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class n1_2 {

    public n1_2(android.content.Context c, java.util.Set<?> s, adcore.RequestContext r) {
    }
}
