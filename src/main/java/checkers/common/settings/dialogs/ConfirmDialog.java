/*
 * Shows an alert whose title, message and two buttons are given as string resource ids; only the
 * positive button runs any code.
 */
package checkers.common.settings.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import checkers.util.Callback;

/** A yes/no question; "no" only closes it. */
public class ConfirmDialog {
    public static void show(Context context, int titleId, int messageId, int yesId, int noId,
            final Callback onYes, final Callback onNo) {
        new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(yesId, (d, which) -> {
                    // onYes may be null, and then "yes" just closes the dialog as "no" does;
                    // otherwise it is called with a null value.
                    if (onYes != null) {
                        onYes.onComplete(null);
                    }
                })
                .setNegativeButton(noId, null)
                .show();
    }
}
