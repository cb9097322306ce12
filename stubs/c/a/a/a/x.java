// Stand-in for the Play billing library's result constants.
package c.a.a.a;

/**
 * Constant results; d and f share code 5.
 */
public class x {
    public static final g c = new g(3, "Billing service unavailable on device.");
    public static final g d = new g(5, "Client is already in the process of connecting to billing service.");
    public static final g f = new g(5, "SKU type can't be empty.");
    public static final g k = new g(0, "");
    public static final g l = new g(-1, "Service disconnected.");
}
