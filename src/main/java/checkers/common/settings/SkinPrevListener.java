package checkers.common.settings;

import android.view.View;
import android.widget.ImageButton;

import app.common.game.Settings;

public class SkinPrevListener implements View.OnClickListener {
    private final Settings settings;
    private final ImageButton icon;

    public SkinPrevListener(Settings settings, ImageButton icon) {
        this.settings = settings;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        settings.prevSkin();
        icon.setImageResource(settings.getCurrentSkin().iconResId);
    }
}
