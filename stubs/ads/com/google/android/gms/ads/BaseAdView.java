// Stand-in for the ads SDK's BaseAdView (the SDK is not served here): it keeps its size, unit id
// and request and stays empty; no ad is loaded and no network is used.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public AdSize adSize;
    public String adUnitId;
    public AdRequest request;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // No fill: the view stays empty.
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
