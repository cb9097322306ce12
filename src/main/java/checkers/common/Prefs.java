/*
 * Reads one boolean from the same file Settings uses, returning the given default when the key is
 * absent.
 */
package checkers.common;

import android.content.Context;

import app.common.game.Settings;

/** Reads the settings file without a Settings instance. */
public class Prefs {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(Settings.FILE, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
