// Stand-in for the Play billing library's product (SKU) query parameter.
package c.a.a.a;

public class a0 {
    public final String a;

    public a0(String sku) {
        a = sku;
    }
}
