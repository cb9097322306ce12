/*
 * AlertDialog helpers: a message with a single button, and a white-or-black choice that starts a
 * game.
 */
package checkers.common.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.board.model.Color;
import app.common.game.ColorChoiceListener;
import app.common.game.Settings;
import elmelio.checkers.makhos.R;

public class Dialogs {
    public static void showMessage(Context context, int titleId, int messageId, int buttonId) {
        showMessage(context, titleId, context.getText(messageId), buttonId);
    }

    public static void showMessage(Context context, int titleId, CharSequence message, int buttonId) {
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it after a
        // click.
        new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
                .setPositiveButton(buttonId, null).show();
    }

    /** Asks the colour and hands it to the listener. */
    public static void showStartGameDialog(Context context, Settings settings, boolean askColor,
            final ColorChoiceListener listener, DialogInterface.OnCancelListener onCancel, String title) {
        CharSequence[] items = {context.getText(R.string.play_white), context.getText(R.string.play_black)};
        // Row 0 is white and row 1 is black, matching items. Cancelling with back or an outside
        // touch calls onCancel instead of the listener.
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_colour)
                .setItems(items, (d, which) -> listener.onColorChosen(which == 0 ? Color.WHITE : Color.BLACK))
                .setOnCancelListener(onCancel)
                .show();
    }
}
