/*
 * Process-wide holder of the billing state, reached through getInstance. BillingConnectionListener
 * fills billingClient, and SkuDetailsListener reads it together with activity. Purchase updates
 * arrive through a(g, List), which hides the ads on the UI thread for each purchased item whose
 * sku equals productId. productId and activity must be set before an update arrives, or the match
 * and the hiding are skipped.
 */
package checkers.monetization.google.play;

import android.app.Activity;

import java.util.List;

import app.common.game.Settings;
import c.a.a.a.Purchase;
import c.a.a.a.PurchasesListener;
import c.a.a.a.c_2;
import c.a.a.a.g;
import c.b.b.a.j.l.i;
import checkers.core.online.ui.BaseAbstractActivity;

/** The ad-free purchase. It hears the store's purchase updates; a purchase of productId removes the ads. */
public class BillingManager implements PurchasesListener {
    public interface Listener {
    }

    private static BillingManager instance;

    public Listener listener;
    public Settings settings;
    public Activity activity;
    public String productId;
    /** The connected client, or null while billing is unavailable. */
    public c_2 billingClient;

    /**
     * Synchronized so that two threads calling it for the first time cannot each create an
     * instance.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    @Override
    public void a(g result, List<Purchase> purchases) {
        // A non-zero result.a or a null list stops here; an empty list just loops zero times.
        if (result.a != 0 || purchases == null) {
            i.a("BillingManager", "No purchase: " + result);
            return;
        }
        for (Purchase p : purchases) {
            if (p.state == Purchase.PURCHASED && p.sku.equals(productId)) {
                if (activity instanceof BaseAbstractActivity) {
                    BaseAbstractActivity base = (BaseAbstractActivity) activity;
                    // hideAds goes through runOnUiThread, so it touches views on the main thread
                    // whatever thread delivered the update.
                    base.runOnUiThread(() -> base.hideAds());
                }
            }
        }
    }
}
