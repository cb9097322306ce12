/*
 * Robolectric tests of games on the main screen, played offline against the computer or between
 * two local players. They check move history, the turn counter and status text, recorded
 * statistics and what undo takes back, reading state from app.gameController and the screen's
 * TextViews.
 */
package elmelio.checkers.makhos;

import static elmelio.checkers.makhos.AppStart.load;
import static elmelio.checkers.makhos.AppStart.play;
import static elmelio.checkers.makhos.AppStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.engine.Move;
import app.board.model.GameStatus;
import checkers.game.CheckersBoard;
import checkers.game.CheckersGame;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Reads a TextView's text as a String so it compares with assertEquals.
     */
    private static String text(MakhosChAppActivity app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    @Test
    public void aMoveAgainstTheComputerIsAnswered() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "One player white", "d2", "c3");
        // Two entries: the player's d2-c3 and the computer's reply, which is already made when
        // start returns.
        assertEquals(2, app.gameController.game.history.size());
        assertEquals("1", text(app, R.id.txtLeftCounter));
        assertEquals("Your move", text(app, R.id.txtTimemout));
    }

    @Test
    public void aGameAgainstTheComputerIsPlayedToItsEndAndRecorded() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "One player white");
        CheckersGame game = app.gameController.game;
        // Always plays the first legal move until the status leaves Started; possibleMoves must
        // not be empty while Started, or get(0) throws.
        while (game.status == GameStatus.Started) {
            Move m = game.possibleMoves.get(0);
            play(app, m.from.toString(), m.to.toString());
        }
        assertNotNull(AppStart.topDialog());
        assertEquals(1, app.getStats().getGames());
        int moves = game.history.size();
        // Undo still works after the end: the status goes back to Started and the history shrinks.
        AppStart.tap(app, "btnUndo");
        assertEquals(GameStatus.Started, game.status);
        assertTrue(game.history.size() < moves);
    }

    @Test
    public void undoTakesBackTheComputersReplyAndTheMove() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "One player white", "d2", "c3", "btnUndo");
        assertEquals(0, app.gameController.game.history.size());
        // Undo removes both the computer's reply and the move, leaving the start position of a new
        // CheckersBoard(true).
        assertEquals(new CheckersBoard(true).serialize(), app.gameController.board.serialize());
        play(app, "btnNewGame", "Two players", "d2", "c3", "a7", "b6", "btnUndo");
        // With two players undo removes only black's a7-b6, so one entry stays.
        assertEquals(1, app.gameController.game.history.size());
        // after a loss the player is to move before the losing move again, and nothing replays
        load(app, "wc3 be5", true, true);
        play(app, "c3", "d4", "btnUndo");
        assertEquals(AppStart.board("wc3 be5"), app.gameController.board.serialize());
        assertEquals("Your move", text(app, R.id.txtTimemout));
        // The loss stays counted after undo.
        assertEquals(1, app.getStats().losses);
        // after a win the computer replays its move and the player is to move before the winning move
        load(app, "wc3 ba5", false, true);
        // c3 to a5 is a jump over b4, so the computer has moved a5-b4 first; undo returns to that
        // position.
        play(app, "c3", "a5");
        assertEquals(1, app.getStats().wins);
        play(app, "btnUndo");
        assertEquals(AppStart.board("wc3 bb4"), app.gameController.board.serialize());
        assertEquals("Your move", text(app, R.id.txtTimemout));
        assertEquals(2, app.getStats().getGames());
    }
}
