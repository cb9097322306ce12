/*
 * Same click handling as SkinNextListener, with the direction set to backwards once, at
 * construction.
 */
package checkers.common.settings;

import android.widget.ImageButton;

import app.common.game.Settings;

/** A SkinNextListener that steps back. */
public class SkinPrevListener extends SkinNextListener {
    public SkinPrevListener(Settings settings, ImageButton icon) {
        super(settings, icon);
        // Set after super, so it overrides the parent's default of true.
        next = false;
    }
}
