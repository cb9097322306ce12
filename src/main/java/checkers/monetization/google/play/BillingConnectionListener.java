/*
 * Receives the connection result for a billing client and publishes the client on BillingManager
 * only when result.a is 0. A non-null billingClient therefore means the connection succeeded; any
 * other result clears the field and logs the result.
 */
package checkers.monetization.google.play;

import c.a.a.a.StateListener;
import c.a.a.a.c_2;
import c.a.a.a.g;
import c.b.b.a.j.l.i;

/** Keeps the billing client once it connects; otherwise billing stays unavailable. */
public class BillingConnectionListener implements StateListener {
    private final BillingManager billing;
    private final c_2 client;

    public BillingConnectionListener(BillingManager billing, c_2 client) {
        this.billing = billing;
        this.client = client;
    }

    @Override
    public void a(g result) {
        if (result.a == 0) {
            billing.billingClient = client;
        } else {
            // Cleared rather than left as it was, so a client from an earlier success is not used
            // after a failed connection.
            billing.billingClient = null;
            i.b("BillingManager", "Billing unavailable: " + result);
        }
    }
}
