/*
 * Click handler that steps the current skin in the settings one way and then shows the new skin's
 * icon on the given button; SkinPrevListener reuses it with the direction flipped.
 */
package checkers.common.settings;

import android.view.View;
import android.widget.ImageButton;

import app.common.game.Settings;

/** Shows the next skin (the previous one when next is false) and its icon. */
public class SkinNextListener implements View.OnClickListener {
    private final Settings settings;
    private final ImageButton icon;
    /**
     * Package-private so the subclass can flip it; it is read on every click.
     */
    boolean next = true;

    public SkinNextListener(Settings settings, ImageButton icon) {
        this.settings = settings;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        if (next) {
            settings.nextSkin();
        } else {
            settings.prevSkin();
        }
        // Read after the step, so the button always shows the skin that is now selected.
        icon.setImageResource(settings.getCurrentSkin().iconResId);
    }
}
