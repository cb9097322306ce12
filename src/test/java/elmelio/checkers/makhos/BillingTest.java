/*
 * Robolectric tests of the ad-free purchase as the main screen sees it. With no connected billing
 * client, choosing Remove ads changes nothing and the banner stays visible. Feeding BillingManager
 * a purchased ad_free item turns ad-free on, hides the banner and removes the menu item.
 * menuOffersVip opens the menu, reads its item texts and dismisses it again.
 */
package elmelio.checkers.makhos;

import static elmelio.checkers.makhos.AppStart.play;
import static elmelio.checkers.makhos.AppStart.settle;
import static elmelio.checkers.makhos.AppStart.start;
import static elmelio.checkers.makhos.AppStart.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import c.a.a.a.Purchase;
import c.a.a.a.x;
import checkers.monetization.google.play.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static boolean menuOffersVip(MakhosChAppActivity app) throws Exception {
        play(app, "btnMenu");
        AlertDialog menu = (AlertDialog) topDialog();
        // Matches the item text exactly, unlike AppStart.same.
        boolean vip = Arrays.asList(shadowOf(menu).getItems()).contains("Remove ads");
        // Dismissed so that later taps do not land in this menu.
        menu.dismiss();
        return vip;
    }

    @Test
    public void aUserStartsUnpaidAndTheVipItemStays() throws Exception {
        MakhosChAppActivity app = start("Play offline");
        assertNull(BillingManager.getInstance().billingClient);
        assertTrue(menuOffersVip(app));
        play(app, "btnMenu", "Remove ads");
        assertFalse(app.settings.isAdFree());
        assertEquals(View.VISIBLE, app.getAdView().getVisibility());
        assertTrue(menuOffersVip(app));
    }

    @Test
    public void aPurchaseMarkedByTheTestHidesTheAds() throws Exception {
        MakhosChAppActivity app = start("Play offline");
        // The update goes straight to the listener with x.k as the result; it takes effect only
        // because the sku matches BillingManager's productId.
        BillingManager.getInstance().a(x.k, Collections.singletonList(new Purchase("ad_free", Purchase.PURCHASED)));
        // settle runs the hideAds call that was posted to the UI thread.
        settle(app);
        assertTrue(app.settings.isAdFree());
        assertEquals(View.GONE, app.getAdView().getVisibility());
        assertFalse(menuOffersVip(app));
    }
}
