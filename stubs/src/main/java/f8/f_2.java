// Stand-in for Firebase Remote Config's R8-renamed FirebaseRemoteConfigServerException (f8.f_2): HTTP status, error code, message.
package f8;

public class f_2 extends Exception {
    public final int a;
    public final int b;

    public f_2(int httpStatusCode, int code, String message) {
        super(message);
        this.a = httpStatusCode;
        this.b = code;
    }
}
