// Stand-in for the ads SDK's AdError (the SDK is not served here).
package p2;

public class a_2 {

    public final int code;
    public final String message;
    public final String domain;

    public a_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
