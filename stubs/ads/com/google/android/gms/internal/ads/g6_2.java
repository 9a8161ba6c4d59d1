// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package com.google.android.gms.internal.ads;

public class g6_2 {

    public static p3.pm0 m(Object v) {
        return null;
    }

    public static p3.pm0 r(q0_2 f, long t, java.util.concurrent.TimeUnit u, java.util.concurrent.ScheduledExecutorService s) {
        return null;
    }

    public static adcore.ResultFuture s(Object in, z5_2 f, java.util.concurrent.Executor e) {
        return null;
    }
}
