/*
 * Turns the stored saved games into a list of text labels and shows them in an alert; a tap passes
 * the matching saved game to the listener to load. When nothing is saved, only a short toast
 * appears.
 */
package checkers.common.settings.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.List;

import app.common.game.Settings;
import app.ui.board.SavedGameListener;
import elmelio.checkers.makhos.R;
import elmelio.ui.games.SavedBoardGame;

/** Lists the saved games, newest first, and hands the chosen one to the listener. */
public class LoadDialog {
    public static void show(Context context, Activity activity, Settings settings, final SavedGameListener listener) {
        final List<SavedBoardGame> games = settings.getSavedGames();
        if (games.isEmpty()) {
            Toast.makeText(context, R.string.load_no_games, Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence[] items = new CharSequence[games.size()];
        for (int i = 0; i < items.length; i++) {
            SavedBoardGame g = games.get(i);
            // Each label is the save's date and time, in the device's date and time formats, plus
            // a one- or two-player note; label i belongs to game i.
            items[i] = DateFormat.getDateFormat(context).format(g.Date) + " "
                    + DateFormat.getTimeFormat(context).format(g.Date) + ", "
                    + context.getText(g.IsSinglePlayer ? R.string.load_one_player : R.string.load_two_players);
        }
        // The builder uses the activity, while the texts come from context; games is final, so the
        // click handler indexes the same list the labels were built from.
        new AlertDialog.Builder(activity).setTitle(R.string.term_menu_load_game)
                .setItems(items, (d, which) -> listener.loadGame(games.get(which)))
                .show();
    }
}
