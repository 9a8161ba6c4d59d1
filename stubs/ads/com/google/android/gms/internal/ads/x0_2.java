// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class x0_2 {

    public void N(String s, org.json.JSONObject o) {
    }

    public void j0() {
    }

    public b1_2 e() {
        return null;
    }
}
