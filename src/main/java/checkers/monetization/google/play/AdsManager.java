/*
 * Decides whether the main screen's banner and interstitial ads show, reading the banner,
 * interstitial and VIP flags of the activity when it is a BaseAbstractActivity and treating ads as
 * off otherwise. The interstitial is a one-shot Runnable: a() checks whether it may show,
 * showInterstitial clears the field before posting it to the UI thread, and a(Callback) does that
 * check-and-show before completing the callback. activity must be set before these calls, since
 * every check goes through base().
 */
package checkers.monetization.google.play;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

import checkers.core.online.ui.BaseAbstractActivity;
import checkers.util.Callback;

/** Banner and interstitial ads of the main screen. The ads SDK here is a stand-in that never loads an ad. */
public class AdsManager {
    public Activity activity;
    /** A loaded interstitial (shown by running it); the stand-in SDK never loads one. */
    public Runnable interstitial;

    /** Takes the ad unit ids; only a real ads SDK loads ads for them, so nothing is kept here. */
    public void a(Context context, String bannerUnitId, String interstitialUnitId) {
    }

    /** Sets up the banner: shown (empty, as no ad loads) while banner ads are on, else gone. */
    public void a(Context context, AdView view, boolean adaptive, Object size, Object listener) {
        if (view != null) {
            BaseAbstractActivity base = base();
            view.setVisibility(base != null && base.bannerAds && !base.isVipUser() ? View.VISIBLE : View.GONE);
        }
    }

    /** Runs cb where an interstitial would be shown first. */
    public void a(Callback cb) {
        showInterstitial(activity);
        // cb completes with null whether or not an ad was shown, so the caller gets no signal
        // about the ad.
        cb.onComplete(null);
    }

    /** An interstitial is loaded and interstitial ads are on. */
    public boolean a() {
        BaseAbstractActivity base = base();
        return interstitial != null && base != null && base.interstitialAds && !base.isVipUser();
    }

    public void showInterstitial(Activity activity) {
        if (a()) {
            Runnable ad = interstitial;
            // Cleared before posting, so a second call made before the ad runs cannot show the
            // same interstitial twice.
            interstitial = null;
            activity.runOnUiThread(ad);
        }
    }

    private BaseAbstractActivity base() {
        // Any other activity, or null, gives null, which a() and the banner setup both read as ads
        // off.
        return activity instanceof BaseAbstractActivity ? (BaseAbstractActivity) activity : null;
    }
}
