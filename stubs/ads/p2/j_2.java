// Stand-in for the ads SDK's FullScreenContentCallback (the SDK is not served here):
// a() dismissed, b() failed to show, c() shown.
package p2;

public abstract class j_2 {

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
