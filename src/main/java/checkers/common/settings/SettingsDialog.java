/*
 * Builds the settings dialog from its layout and fills its fixed parts: the title and the two end
 * labels of the difficulty bar. The constructor must run first, so that prepare can find those
 * views by id.
 */
package checkers.common.settings;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.common.game.Settings;
import checkers.common.ViewIds;
import elmelio.checkers.makhos.R;

/** The settings dialog; the activity fills its views in btnSettings_Click. */
public class SettingsDialog extends Dialog {
    public SettingsDialog(Context context) {
        super(context);
        setContentView(R.layout.settings_dialog);
    }

    /** Title and the difficulty bar's end labels, in the levels the label shows. */
    public static void prepare(Settings settings, SettingsDialog dialog) {
        // The max label counts levels instead of showing the raw setting: with minDifficulty 2 and
        // maxDifficulty 6 it shows 5, next to the min label 1.
        dialog.setTitle(R.string.settings_title);
        ((TextView) dialog.findViewById(ViewIds.difficultyMinValue)).setText("1");
        ((TextView) dialog.findViewById(ViewIds.difficultyMaxValue))
                .setText(String.valueOf(settings.maxDifficulty - settings.minDifficulty + 1));
    }
}
