/*
 * Callback whose onInitialized sets the banner and interstitial flags on the AdsManager's activity
 * when that activity is a BaseAbstractActivity; any other activity is left alone.
 */
package checkers.monetization.google.play;

import c.b.b.a.j.a.zs;
import checkers.core.online.ui.BaseAbstractActivity;

/** Turns the activity's ads on once the ads SDK has initialised, unless the user is ad-free. */
public class AdsInitListener implements zs.InitListener {
    private final AdsManager ads;

    public AdsInitListener(AdsManager ads) {
        this.ads = ads;
    }

    @Override
    public void onInitialized() {
        if (ads.activity instanceof BaseAbstractActivity) {
            BaseAbstractActivity base = (BaseAbstractActivity) ads.activity;
            // Both flags are the inverse of isVipUser, so an ad-free user gets neither kind of ad.
            base.setBannerAdState(!base.isVipUser());
            base.setInterstitialAdState(!base.isVipUser());
        }
    }
}
