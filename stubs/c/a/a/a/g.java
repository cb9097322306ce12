// Stand-in for the Play billing library's BillingResult: a response code and a debug message.
package c.a.a.a;

public class g {
    public final int a;
    public final String b;

    public g(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return a + " " + b;
    }
}
