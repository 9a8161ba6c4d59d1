// Stand-in for a type of the ads SDK's internals (the SDK is not served here): only what app/ads
// and com/google/android/gms/ads/VideoController use; methods return defaults.
package p3;

public class h30 {

    public java.util.concurrent.ScheduledExecutorService k;

    public java.util.concurrent.Executor i, j;

    public h30 l, o, h;

    public Object b() {
        return null;
    }

    public void e(String n, boolean r, String d, int l) {
    }

    public void a(String n) {
    }

    public void P(wh w) {
    }

    public if0 a(String n, org.json.JSONObject o) throws df0 {
        return null;
    }
}
