/*
 * Loads a saved board game through the activity's game controller. If loading throws, it shows an
 * error dialog in the given context and logs the exception, so the failure is not passed to the
 * caller.
 */
package app.game;

import android.content.Context;

import checkers.common.settings.Dialogs;
import app.ui.board.SavedGameListener;

import elmelio.checkers.makhos.MakhosChAppActivity;
import elmelio.checkers.makhos.R;
import elmelio.ui.games.SavedBoardGame;

public class GameLoadCallback implements SavedGameListener {
    public final MakhosChAppActivity activity;
    public final Context context;

    public GameLoadCallback(MakhosChAppActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void loadGame(SavedBoardGame savedGame) {
        try {
            activity.gameController.loadGame(savedGame);
        } catch (Exception e) {
            // The dialog uses the context passed to the constructor, not the activity field, and
            // offers only a cancel button.
            Dialogs.showMessage(context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
            e.printStackTrace();
        }
    }
}
