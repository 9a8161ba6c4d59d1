// Stand-in for the ads SDK's MobileAds (the SDK is not served here): initialising completes at
// once, with no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Passes a null status, unlike the SDK, which passes a real one.
        listener.onInitializationComplete(null);
    }
}
