/*
 * Gives look values for a context. Each get call and each getGadgetStyle call builds fresh
 * objects, so the values always reflect the current preferences.
 */
package checkers.app.game;

import android.content.Context;

import app.common.game.Settings;

/** Look values read from Settings for one context. */
public class GameConfig {
    private final Context context;

    private GameConfig(Context context) {
        this.context = context;
    }

    public static GameConfig get(Context context) {
        return new GameConfig(context);
    }

    /** The gadget follows the board skin. */
    public int getGadgetStyle() {
        // The same index as the board skin, already wrapped into 0..SKINS.length - 1.
        return new Settings(context).getSkinIndex();
    }
}
