/*
 * Handles clicks on a parental-control box by asking for a password in a second dialog. A CheckBox
 * has already toggled when onClick runs, so its new checked state tells whether control is being
 * turned on or off. OK then either stores the password or checks it against Settings, and every
 * other outcome puts the box back. Settings.isMenuBlocked reads the stored password, not the box.
 */
package checkers.common.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.common.game.Settings;
import elmelio.checkers.makhos.R;

/** Checking sets a parental password; unchecking needs the current one. */
public class ParentalControlListener implements View.OnClickListener {
    private final CheckBox box;
    private final Activity activity;
    private final Settings settings;
    private final SettingsDialog dialog;

    public ParentalControlListener(CheckBox box, Activity activity, Settings settings, SettingsDialog dialog) {
        this.box = box;
        this.activity = activity;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final boolean setting = box.isChecked();
        final EditText input = new EditText(activity);
        // Masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(dialog.getContext())
                .setTitle(setting ? R.string.parental_new_password : R.string.parental_enter_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String text = input.getText().toString();
                    if (setting) {
                        settings.setParentalPassword(text);
                        // An empty entry is stored as "", which isMenuBlocked treats as no
                        // password, so the box is unchecked to match.
                        box.setChecked(!text.isEmpty());
                    } else if (text.equals(settings.getParentalPassword())) {
                        settings.setParentalPassword("");
                    } else {
                        // A wrong password stays stored and the box is checked again.
                        box.setChecked(true);
                        Toast.makeText(activity, R.string.parental_wrong_password, Toast.LENGTH_SHORT).show();
                    }
                })
                .setOnCancelListener(d -> box.setChecked(!setting))
                .setNegativeButton(android.R.string.cancel, (d, which) -> box.setChecked(!setting))
                .show();
    }
}
