/*
 * Handles the answer to a product-details query. When result.a is 0, at least one detail came back
 * and billingClient is a d_2, it launches the purchase flow on billing.activity and logs if the
 * launch's result.a is non-zero. Any other answer, including a missing client, is only logged.
 */
package checkers.monetization.google.play;

import java.util.List;

import c.a.a.a.DetailsListener;
import c.a.a.a.d_2;
import c.a.a.a.g;
import c.b.b.a.j.l.i;

/** Starts the purchase flow for the ad-free product once its details arrive. */
public class SkuDetailsListener implements DetailsListener {
    private final BillingManager billing;

    public SkuDetailsListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void a(g result, List<?> details) {
        if (result.a == 0 && details != null && !details.isEmpty() && billing.billingClient instanceof d_2) {
            // Only the first detail is used; any further ones are ignored.
            g flow = ((d_2) billing.billingClient).a(billing.activity, details.get(0));
            if (flow.a != 0) {
                i.b("BillingManager", "Purchase flow not started: " + flow);
            }
        } else {
            i.b("BillingManager", "No product details: " + result);
        }
    }
}
