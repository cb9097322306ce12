/*
 * A single global instance that reads strings through a context set once by init.
 */
package app.util;

import android.content.Context;

/** Looks up strings through the application context that init captured. */
public class Localizer {
    public static Localizer instance = new Localizer();
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one given, so the static field does not
        // hold an Activity.
        appContext = context.getApplicationContext();
    }

    public String get(int resId) {
        // init must run first; until then appContext is null and this call throws
        // NullPointerException.
        return appContext.getString(resId);
    }
}
