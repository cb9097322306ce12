/*
 * Builds, but does not show, the end-of-game dialog: create returns a Runnable that shows it when
 * run, so the caller chooses the moment. The lost flag picks the title. The OK button offers an
 * interstitial only when one was reported ready and the context is an Activity.
 */
package app.board.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.common.game.Settings;
import elmelio.checkers.makhos.R;

/** The end-of-game message; after OK an interstitial is offered when one is ready. */
public class GameOverMessage {
    public static Runnable create(final Context context, GameScreen ui, Settings settings, final int messageId,
            final boolean lost, final boolean adReady) {
        return () -> new AlertDialog.Builder(context)
                .setTitle(lost ? R.string.game_over_lost : R.string.game_over_title)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The interstitial call needs an Activity, so with any other context OK just
                    // closes the dialog.
                    if (adReady && context instanceof Activity) {
                        c.b.b.a.e.q.a_2.c().showInterstitial((Activity) context);
                    }
                })
                .show();
    }
}
