// Stand-in for the ads SDK's MobileAds (the SDK is not served here): initialising completes at
// once, with no network.
package p2;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class m_2 {

    public static void a(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(null);
    }
}
