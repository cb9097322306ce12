/*
 * Robolectric tests of the position editor. They drive ComposeBoardActivity through its mode
 * buttons and simulated square taps, then check the serialized position it holds or hands to the
 * main screen. The first test reaches the editor from the main screen's menu and finishes it with
 * the play button. It checks that the main game and a later editor both start from the composed
 * position. The second test checks what the editor refuses when removing and copying pieces.
 */
package elmelio.checkers.makhos;

import static elmelio.checkers.makhos.AppStart.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.board.model.Position;
import elmelio.ui.games.ComposeBoardActivity;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    /**
     * Each square name goes through Position.parse and straight to the board view's onSquare with
     * its x and y, skipping touch events, in the order given; in move mode that is source, then
     * destination.
     */
    private static void touch(ComposeBoardActivity editor, String... squares) {
        for (String s : squares) {
            Position p = Position.parse(s);
            editor.controller.boardView.onSquare(p.x, p.y);
        }
    }

    @Test
    public void aComposedPositionIsPlayedOnTheMainScreen() throws Exception {
        ActivityController<MakhosChAppActivity> main = Robolectric.buildActivity(MakhosChAppActivity.class).setup();
        MakhosChAppActivity app = main.get();
        play(app, "Play offline", "btnMenu", "My game position");
        // The Intent the menu entry started is passed to the editor so it gets the same extras;
        // the main activity is paused and stopped meanwhile and restarted once the editor
        // finishes.
        Intent intent = shadowOf(app).getNextStartedActivity();
        main.pause().stop();
        ComposeBoardActivity editor = Robolectric.buildActivity(ComposeBoardActivity.class, intent).setup().get();
        editor.findViewById(R.id.btnModeRemove).performClick();
        touch(editor, "b2");
        editor.findViewById(R.id.btnModeMove).performClick();
        touch(editor, "d2", "c3");
        // Read before pressing play, since that click finishes the editor.
        String composed = editor.controller.position.serialize();
        editor.findViewById(R.id.btnComposePlay).performClick();
        assertTrue(editor.isFinishing());
        main.restart().resume();
        play(app, "Play white");
        assertEquals(composed, app.gameController.board.serialize());
        // the next editor opens on the last position
        ComposeBoardActivity again = Robolectric.buildActivity(ComposeBoardActivity.class).setup().get();
        // This editor is built without an Intent, so the position can only come from state kept
        // since the earlier editor.
        assertEquals(composed, again.controller.position.serialize());
    }

    @Test
    public void theLastPieceOfASideStaysAndNoThirteenthIsCopied() throws Exception {
        ComposeBoardActivity editor = Robolectric.buildActivity(ComposeBoardActivity.class).setup().get();
        editor.findViewById(R.id.btnComposeReset).performClick();
        editor.findViewById(R.id.btnModeRemove).performClick();
        touch(editor, "g7", "e5");
        assertNotNull(editor.controller.position.getSquare(Position.parse("e5")).piece);
        editor.findViewById(R.id.btnComposeReset).performClick();
        editor.findViewById(R.id.btnModeCopy).performClick();
        touch(editor, "b8", "a5", "c5", "g5", "b4");
        assertTrue(ShadowToast.showedToast("No more than 12 pieces of one colour."));
        assertEquals(null, editor.controller.position.getSquare(Position.parse("b4")).piece);
    }
}
