// Stand-in for the Play billing library's purchases-updated listener.
package c.a.a.a;

import java.util.List;

public interface PurchasesListener {
    void a(g result, List<Purchase> purchases);
}
