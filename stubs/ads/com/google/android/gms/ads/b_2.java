// Stand-in for the ads SDK's BaseAdView (the SDK is not served here): it keeps its size, unit id
// and request and stays empty; no ad is loaded and no network is used.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import p2.e_2;
import p2.f_2;

public class b_2 extends FrameLayout {

    public f_2 adSize;
    public String adUnitId;
    public e_2 request;

    public b_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // loadAd: no fill, the view stays empty.
    public void a(e_2 request) {
        this.request = request;
    }
}
