/*
 * Shows a three-item list, stores the choice in Settings and starts a fresh game through the
 * screen's controller.
 */
package app.board.ui;

import android.app.AlertDialog;
import android.content.Context;

import app.common.game.Settings;
import elmelio.checkers.makhos.R;

/** Asks one or two players and the colour, stores them, then starts a fresh game. */
public class NewGameDialog {
    public static void show(Context context, final Settings settings, final GameScreen ui) {
        CharSequence[] items = {context.getText(R.string.new_game_white), context.getText(R.string.new_game_black),
                context.getText(R.string.new_game_two_players)};
        new AlertDialog.Builder(context).setTitle(R.string.new_game_title)
                .setItems(items, (d, which) -> {
                    // Items 0 and 1 (play white, play black) are single-player; item 2 is two
                    // players.
                    settings.setSinglePlayer(which < 2);
                    // The board is flipped for white and for two players; only choosing black
                    // leaves it unflipped.
                    settings.setFlipBoard(which != 1);
                    try {
                        ui.controller.startGame(true);
                    } catch (Exception e) {
                        // A failed start is only logged, since a list click has already closed the
                        // dialog.
                        e.printStackTrace();
                    }
                })
                .show();
    }
}
