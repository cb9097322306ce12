// Stand-in for the Mobile Ads SDK start-up (obfuscated c.b.b.a.j.a.zs). It loads no ads.
package c.b.b.a.j.a;

import android.content.Context;

public class zs {
    /** Told when the ads SDK has initialised. */
    public interface InitListener {
        void onInitialized();
    }

    private static final zs INSTANCE = new zs();

    public static zs c() {
        return INSTANCE;
    }

    /**
     * Calls the listener at once and ignores context and appId, where the Mobile Ads SDK reports
     * initialisation later.
     */
    public void a(Context context, Object appId, InitListener listener) {
        if (listener != null) {
            listener.onInitialized();
        }
    }
}
