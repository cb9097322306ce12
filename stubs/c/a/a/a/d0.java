// Stand-in for the Play billing library's product-details query. No store answers here, so it reports
// the client's state (unavailable, or disconnected) with no details, on the client's handler.
package c.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final d_2 client;
    private final String type;
    private final List<a0> skus;
    private final DetailsListener listener;

    public d0(d_2 client, String type, List<a0> skus, DetailsListener listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        g result = client.b() ? x.c : client.d();
        c.b.b.a.j.l.i.b("BillingClient", "No store to query " + type + " details of " + skus.size() + " product(s)");
        client.c().post(() -> listener.a(result, null));
        return null;
    }
}
