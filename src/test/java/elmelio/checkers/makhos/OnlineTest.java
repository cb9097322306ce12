/*
 * Robolectric tests of online play between two MakhosChAppActivity instances in one process, each
 * signed in through SignInClient and paired by the in-process GameServer. They cover turn order,
 * the timer, surrender, the leaderboard, the menu's player details, the chat switch and refused
 * matches. Each test stops both hosts at its end.
 */
package elmelio.checkers.makhos;

import static elmelio.checkers.makhos.AppStart.play;
import static elmelio.checkers.makhos.AppStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.board.model.Color;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import elmelio.games.services.firebase.Challenge;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Signs the app in under name, then enters online play; a second app doing the same pairs with
     * the first one waiting.
     */
    private static MakhosChAppActivity online(String name) throws Exception {
        MakhosChAppActivity app = start();
        app.signInClient.signIn(name);
        play(app, "Play online");
        return app;
    }

    /**
     * Only name and rating are set; gameId and seat stay null, so such a challenge suits
     * getMatchDistance but not GameServer.enter, which reads both.
     */
    private static Challenge challenge(String name, Integer rating) {
        Challenge c = new Challenge();
        c.pn = name;
        c.el = rating;
        return c;
    }

    @Test
    public void twoPlayersPairPlayAndTheResultIsRecorded() throws Exception {
        MakhosChAppActivity alice = online("alice");
        MakhosChAppActivity bob = online("bob");
        // The first app to enter plays white, the second black.
        assertEquals(Color.WHITE, alice.gameController.player.color);
        assertEquals(Color.BLACK, bob.gameController.player.color);
        play(bob, "a7");
        // Black's tap while white is to move is refused with a toast.
        assertTrue(ShadowToast.showedToast("Not your turn"));
        // with the timer off, a minute's wait loses nothing
        play(alice, "btnMenu", "Turn off timer", "Yes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(GameStatus.Started, alice.gameController.game.status);
        play(alice, "d2", "c3");
        play(bob, "a7", "b6");
        assertEquals(2, alice.gameController.game.history.size());
        bob.host.surrender();
        AppStart.settle(alice);
        // The surrender is checked on the other app after settle and counts there as a white win.
        assertEquals(GameResult.WhiteWon, alice.gameController.game.result);
        play(alice, "btnMenu", "Leaderboard");
        // GamesService keeps each player's best score per leaderboard; both names must show 1 in
        // the dialog text.
        assertTrue(message().contains("alice: 1") && message().contains("bob: 1"));
        alice.host.stop();
        bob.host.stop();
    }

    private static String message() {
        return shadowOf((AlertDialog) AppStart.topDialog()).getMessage().toString();
    }

    /**
     * Opens the chat dialog, types text into its EditText and sends it.
     */
    private static void chat(MakhosChAppActivity from, String text) throws Exception {
        play(from, "btnChat");
        ((EditText) shadowOf((AlertDialog) AppStart.topDialog()).getView()).setText(text);
        play(from, "Send");
    }

    @Test
    public void menuShowsBothPlayersAndTurnsChatOffAndOn() throws Exception {
        MakhosChAppActivity erin = online("erin");
        // Rematch stays hidden while the first app waits alone.
        assertEquals(View.GONE, erin.findViewById(R.id.btnRematch).getVisibility());
        MakhosChAppActivity frank = online("frank");
        play(erin, "btnMenu", "About me");
        assertTrue(message().startsWith("erin\nRating: 1500\nGames: 0"));
        play(erin, "btnMenu", "About opponent");
        assertEquals("frank\nRating: 1500", message());
        play(frank, "btnMenu", "Disable chat");
        assertEquals(View.GONE, frank.findViewById(R.id.btnChat).getVisibility());
        chat(erin, "hi");
        // With chat disabled on the receiving side the message raises no toast; once enabled, the
        // next message does.
        assertFalse(ShadowToast.showedToast("erin: hi"));
        play(frank, "btnMenu", "Enable chat");
        assertEquals(View.VISIBLE, frank.findViewById(R.id.btnChat).getVisibility());
        chat(erin, "ho");
        assertTrue(ShadowToast.showedToast("erin: ho"));
        erin.host.stop();
        frank.host.stop();
    }

    @Test
    public void ratingsTooFarApartOrAnIgnoredPlayerAreRefused() throws Exception {
        MakhosChAppActivity carol = online("carol");
        carol.settings.preferences.edit().putString("IgnoredPlayers", "carol").commit();
        MakhosChAppActivity dave = online("dave");
        // The ignore list, written before the second app starts, names the first player, so the
        // second app's host refuses that match and its room stays locked.
        assertTrue(dave.host.gameRoom.isLocked());
        assertEquals(-1, dave.host.getMatchDistance(challenge("carol", 1500), challenge("dave", 1500)));
        // A 700-point gap, 1300 against 2000, is refused with -1, while 1500 against 1600 gives
        // 100, the rating gap.
        assertEquals(-1, dave.host.getMatchDistance(challenge("x", 1300), challenge("y", 2000)));
        assertEquals(100, dave.host.getMatchDistance(challenge("x", 1500), challenge("y", 1600)));
        carol.host.stop();
        dave.host.stop();
    }
}
