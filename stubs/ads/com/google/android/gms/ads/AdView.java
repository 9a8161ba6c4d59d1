// Stand-in for the ads SDK's AdView (the banner view; the SDK is not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
