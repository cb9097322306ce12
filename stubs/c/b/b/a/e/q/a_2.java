// Stand-in for an obfuscated Google helper (c.b.b.a.e.q.a_2): holds the app's AdsManager and converts dp to pixels.
package c.b.b.a.e.q;

import android.content.Context;

import checkers.monetization.google.play.AdsManager;

public class a_2 {
    private static final AdsManager ADS = new AdsManager();

    public static AdsManager c() {
        return ADS;
    }

    public static float a(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
