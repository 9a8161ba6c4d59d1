// Stand-in for the ads SDK's LoadAdError, the error an ad load fails with (the SDK is not served
// here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
