// Stand-in for the ads SDK's AdView (the banner view; the SDK is not served here).
package p2;

import android.content.Context;

import com.google.android.gms.ads.b_2;

public class h_2 extends b_2 {

    public h_2(Context context) {
        super(context);
    }
}
