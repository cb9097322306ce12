package checkers.common.settings;

import android.view.View;
import android.widget.ImageButton;

import app.common.game.Settings;

public class SkinNextListener implements View.OnClickListener {
    private final Settings settings;
    private final ImageButton icon;

    public SkinNextListener(Settings settings, ImageButton icon) {
        this.settings = settings;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        settings.nextSkin();
        icon.setImageResource(settings.getCurrentSkin().iconResId);
    }
}
