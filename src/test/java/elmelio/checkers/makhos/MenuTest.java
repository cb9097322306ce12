/*
 * Robolectric tests of the main screen's menus and dialogs: settings, swapping sides, saving and
 * loading games, resuming after the activity stops, the parental password and the statistics
 * dialog. Each test starts with AppStart.start, continues with play, and reads results from
 * app.settings, app.gameController or the dialog on top.
 */
package elmelio.checkers.makhos;

import static elmelio.checkers.makhos.AppStart.load;
import static elmelio.checkers.makhos.AppStart.play;
import static elmelio.checkers.makhos.AppStart.settle;
import static elmelio.checkers.makhos.AppStart.start;
import static elmelio.checkers.makhos.AppStart.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.board.model.Color;
import checkers.game.CheckersGame;
import elmelio.ui.games.SavedBoardGame;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void settingsOkStoresTheOptionsAndTheComputersLevel() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "One player white", "btnSettings", "playSoundsBox");
        ((SeekBar) topDialog().findViewById(R.id.difficultySeekBar)).setProgress(4);
        // Seek bar progress 4 must give computer level 5, one above the progress; playSoundsBox
        // was tapped once, turning sound off.
        play(app, "dialogButtonOK");
        assertFalse(app.settings.isSoundOn());
        assertEquals(5, app.gameController.computerSearch.level);
        assertTrue(ShadowToast.showedToast("Difficulty changed"));
    }

    @Test
    public void swappingSidesKeepsThePosition() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "One player white", "d2", "c3");
        play(app, "btnMenu", "Swap sides");
        assertEquals(Color.BLACK, app.gameController.player.color);
        // the computer, now white, moved on from the same position, history and turn count
        assertEquals(3, app.gameController.game.history.size());
        assertEquals("1", ((TextView) app.findViewById(R.id.txtLeftCounter)).getText().toString());
    }

    @Test
    public void savedGamesLoadAndABrokenOneShowsTheError() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnNewGame", "Two players", "d2", "c3", "btnMenu", "Save game");
        String saved = app.gameController.board.serialize();
        // After the second save, item 1 of the load list is the earlier save taken after d2-c3, so
        // the newest save sits at index 0.
        play(app, "a7", "b6", "btnMenu", "Save game", "btnMenu", "Load game");
        shadowOf((AlertDialog) topDialog()).clickOnItem(1);
        settle(app);
        assertEquals(saved, app.gameController.board.serialize());
        // That save was made after white's move, so black is to move and the counter reads 0.
        assertEquals(Color.BLACK, app.gameController.game.activePlayer.color);
        assertEquals("0", ((TextView) app.findViewById(R.id.txtLeftCounter)).getText().toString());
        // a double capture is one turn
        load(app, "wa3 wg1 bb4 bd6 bh8", true, false);
        // a3 to c5 and then c5 to e7 are two jumps by the same piece.
        play(app, "a3", "c5", "c5", "e7");
        assertEquals(1, app.gameController.board.moveNumber);
        SavedBoardGame broken = new SavedBoardGame();
        broken.BoardData = "broken";
        // A save whose BoardData is no valid board is put at the top of the list, so item 0
        // selects it and an Error dialog is expected.
        app.settings.getSavedGames().add(0, broken);
        play(app, "btnMenu", "Load game");
        shadowOf((AlertDialog) topDialog()).clickOnItem(0);
        assertEquals("Error", shadowOf((AlertDialog) topDialog()).getTitle());
    }

    @Test
    public void aRunningGameResumesAfterStop() throws Exception {
        ActivityController<MakhosChAppActivity> controller = Robolectric.buildActivity(MakhosChAppActivity.class).setup();
        MakhosChAppActivity app = controller.get();
        play(app, "Play offline");
        controller.pause().stop().restart().resume();
        settle(app);
        // Stopping before any game leaves no game to restore.
        assertNull(app.gameController.game);
        play(app, "btnNewGame", "One player white", "d2", "c3");
        CheckersGame before = app.gameController.game;
        controller.pause().stop().restart().resume();
        settle(app);
        // After restart the game is a new object rebuilt with the same history, board and counter.
        assertNotSame(before, app.gameController.game);
        assertEquals(2, app.gameController.game.history.size());
        assertEquals(before.boardState.serialize(), app.gameController.board.serialize());
        assertEquals("1", ((TextView) app.findViewById(R.id.txtLeftCounter)).getText().toString());
    }

    /**
     * Types the password into the dialog's EditText and confirms with OK.
     */
    private static void password(MakhosChAppActivity app, String password) throws Exception {
        ((EditText) shadowOf((AlertDialog) topDialog()).getView()).setText(password);
        play(app, "OK");
    }

    @Test
    public void aParentalPasswordBlocksTheMenuUntilItIsGiven() throws Exception {
        MakhosChAppActivity app = start("Play offline", "btnSettings", "parentalControlBox");
        password(app, "1234");
        play(app, "dialogButtonOK", "btnMenu");
        // With the password set, the menu button opens no dialog.
        assertNull(topDialog());
        play(app, "btnSettings", "parentalControlBox");
        password(app, "0000");
        // Unchecking the box asks for the password; the wrong one, 0000, keeps the menu blocked.
        assertTrue(app.settings.isMenuBlocked());
        play(app, "parentalControlBox");
        password(app, "1234");
        play(app, "dialogButtonOK", "btnMenu");
        // The right password lifts the block, and the menu then lists seven entries.
        assertEquals(7, shadowOf((AlertDialog) topDialog()).getItems().length);
    }

    @Test
    public void statsShowTheRecordedGames() throws Exception {
        MakhosChAppActivity app = start("Play offline");
        app.host.recordResult(true, false, 0);
        app.host.recordResult(false, true, 0);
        play(app, "btnMenu", "Statistics");
        // The two recordResult calls come out as one win and one draw, listed as games, wins,
        // draws and losses in that order.
        assertEquals("Games: 2\nWins: 1\nDraws: 1\nLosses: 0", shadowOf((AlertDialog) topDialog()).getMessage().toString());
    }
}
