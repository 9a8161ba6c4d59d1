// Stand-in for the ads SDK's AdRequest and its Builder (the SDK is not served here).
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
