/*
 * Robolectric tests that drive the main screen through AppStart taps and check the board view's
 * overlays and pieces grid against the game. They cover tapping and moving a man, the computer's
 * reply in a loaded position, and the hint and flipped board for a player on black. The flipped
 * board is also checked after a save, a load and an activity restart.
 */
package app.common.board;

import static elmelio.checkers.makhos.AppStart.play;
import static elmelio.checkers.makhos.AppStart.settle;
import static elmelio.checkers.makhos.AppStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.board.engine.Move;
import app.board.model.Position;
import app.ui.SquareState;
import elmelio.checkers.makhos.MakhosChAppActivity;
import elmelio.ui.games.SavedBoardGame;

@RunWith(RobolectricTestRunner.class)
public class BoardScreenTest {
    private static SquareState state(BoardView view, String square) {
        Position p = Position.parse(square);
        // Overlays are indexed [y][x], like pieces.
        return view.overlays[p.y][p.x].state;
    }

    @Test
    public void aTappedPieceShowsItsTargetsAndMoves() throws Exception {
        // The last tap selects the man on d2 in a new two-player game.
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "Two players", "d2");
        BoardView view = app.boardView;
        assertEquals(SquareState.Selected, state(view, "d2"));
        assertEquals(SquareState.Selected, state(view, "e3"));
        assertEquals(SquareState.Possible, state(view, "b2"));
        play(app, "e3");
        // With x = file and y = 8 - rank, pieces[6][3] is d2 and pieces[5][4] is e3, so the man
        // has left d2 and the view holds the game's piece on e3.
        assertNull(view.pieces[6][3]);
        assertEquals(app.gameController.board.getSquare(Position.parse("e3")).piece, view.pieces[5][4]);
    }

    @Test
    public void theComputersCaptureIsAnimatedAndItsManCrowned() throws Exception {
        MakhosChAppActivity app = start("Play offline");
        SavedBoardGame saved = new SavedBoardGame();
        saved.BoardData = "_________________________________w_____w__b________w____________";
        saved.BeginWhites = saved.MyColorIsWhite = saved.IsSinglePlayer = true;
        // Loaded straight through the controller rather than the menu, with the human playing
        // white and moving first.
        app.gameController.loadGame(saved);
        // The human's move hands the turn to the computer, and settle inside play waits for its
        // reply.
        play(app, "h4", "g5");
        // black c3 takes d2 and becomes a king on e1
        assertNull(app.boardView.pieces[6][3]);
        // pieces[7][4] is e1, the row y = 8 - 1 = 7.
        assertTrue(app.boardView.pieces[7][4].queen);
        assertTrue(ShadowToast.showedToast("The piece became a king"));
    }

    @Test
    public void theHintMarksTheBestMoveAndBlackSeesTheBoardTurned() throws Exception {
        ActivityController<MakhosChAppActivity> c = Robolectric.buildActivity(MakhosChAppActivity.class).setup();
        MakhosChAppActivity app = c.get();
        play(app, "Play offline", "btnNewGame", "One player black");
        // Choosing to play black leaves the board view flipped.
        assertTrue(((BoardView) app.boardView).flipped);
        app.btnHint_Click(null);
        // The expected hint is recomputed on the same game with the same search, so the test
        // relies on findHint giving the same move twice.
        Move hint = checkers.game.SearchPlayer.findHint(app.gameController.game).moves.get(0);
        assertEquals(SquareState.Exclusive, state(app.boardView, hint.from.toString()));
        assertEquals(SquareState.Exclusive, state(app.boardView, hint.to.toString()));
        // loaded after a two-player game, and resumed, the saved game as black stays turned
        play(app, "btnMenu", "Save game", "btnNewGame", "Two players");
        // Loads the game saved as black after the two-player game has set up the view anew.
        app.gameController.loadGame(app.settings.getSavedGames().get(0));
        assertTrue(((BoardView) app.boardView).flipped);
        // Takes the activity through pause, stop, restart and resume, as when the user leaves the
        // app and returns.
        c.pause().stop().restart().resume();
        settle(app);
        assertTrue(((BoardView) app.boardView).flipped);
    }
}
