/*
 * Shows the player's statistics as one formatted message in an alert with an OK button.
 */
package checkers.common.settings.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.board.model.PlayerStats;
import elmelio.checkers.makhos.R;

public class StatsDialog {
    public static void show(Context context, PlayerStats stats) {
        // The resource is formatted with games, wins, draws and losses in that order, so its
        // placeholders must follow the same order.
        new AlertDialog.Builder(context).setTitle(R.string.term_menu_stats)
                .setMessage(context.getString(R.string.stats_text, stats.getGames(), stats.wins, stats.draws, stats.losses))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
