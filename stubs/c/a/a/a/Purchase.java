// Stand-in for the Play billing library's purchase record. Only a test builds one.
package c.a.a.a;

public class Purchase {
    public static final int PURCHASED = 1;
    public final String sku;
    public final int state;

    public Purchase(String sku, int state) {
        this.sku = sku;
        this.state = state;
    }
}
