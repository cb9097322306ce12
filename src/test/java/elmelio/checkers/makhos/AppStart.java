/*
 * Test driver and shared helpers for running the app under Robolectric. run starts the main
 * activity and plays the comma-separated taps of the taps system property. After each tap it
 * prints the status and move texts, any new toast and every showing dialog's title, then renders
 * the window to target/screen.png. The static helpers let other tests start the app, tap by
 * square, view id or dialog text, and wait until the computer has moved. They also build board
 * text from piece lists and load a saved game through the menu.
 */
package elmelio.checkers.makhos;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.board.model.GameStatus;
import app.board.model.Position;
import checkers.game.CheckersGame;
import elmelio.ui.games.SavedBoardGame;

/**
 * The start: runs the app in its host (Robolectric) as Android starts it (create, start, resume),
 * plays the taps of -Dtaps (board squares such as c3, view ids such as btnNewGame, or the text of a
 * dialog's button or item), prints what the screen says after each and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Number of toasts already reported, so each report prints only a toast that appeared since
     * the last one.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        MakhosChAppActivity app = Robolectric.buildActivity(MakhosChAppActivity.class).setup().get();
        settle(app);
        report(app, "start");
        // Without the property, the split gives one empty string, which the check skips, so only
        // the start is reported.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                tap(app, tap.trim());
                settle(app);
                report(app, tap.trim());
            }
        }
        View root = app.getWindow().getDecorView();
        // The bitmap takes the pixel size of the decor view as laid out for the configured 360x640
        // dp screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    public static void tap(MakhosChAppActivity app, String tap) {
        // Read once before tapping, so every branch works on the dialog that was on top when the
        // tap began.
        Dialog dialog = topDialog();
        // Squares come first: a1 to h8 always go to the board, even while a dialog is open.
        if (tap.matches("[a-h][1-8]")) {
            Position p = Position.parse(tap);
            // onSquare is called directly with Position's x and y; no touch event is generated.
            app.boardView.onSquare(p.x, p.y);
            return;
        }
        // getIdentifier returns 0 for a name that is not an id, which sends the tap on to text
        // matching below.
        int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
        // A view with this id in the top dialog wins over one with the same id on the screen.
        if (id != 0 && dialog != null && dialog.findViewById(id) != null) {
            dialog.findViewById(id).performClick();
        } else if (id != 0 && app.findViewById(id) != null) {
            app.findViewById(id).performClick();
        } else if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            // Buttons are tried before list items, in positive, negative, neutral order, and the
            // first one whose text matches is clicked.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (alert.getButton(which) != null && same(tap, alert.getButton(which).getText())) {
                    alert.getButton(which).performClick();
                    return;
                }
            }
            // Only list dialogs have items; a null list view skips the item search.
            CharSequence[] items = alert.getListView() == null ? null : shadowOf(alert).getItems();
            for (int i = 0; items != null && i < items.length; i++) {
                if (same(tap, items[i])) {
                    shadowOf(alert).clickOnItem(i);
                    return;
                }
            }
            // Last resort: click whatever view in the dialog shows this text.
            shadowOf(alert).clickOnText(tap);
        } else if (dialog != null) {
            shadowOf(dialog).clickOnText(tap);
        } else {
            // With no square, no matching id and no dialog, the tap cannot be placed, and the test
            // fails.
            throw new IllegalArgumentException("nothing to tap: " + tap);
        }
    }

    /** Starts the app as Android does and plays the taps, letting each settle. */
    public static MakhosChAppActivity start(String... taps) throws InterruptedException {
        MakhosChAppActivity app = Robolectric.buildActivity(MakhosChAppActivity.class).setup().get();
        settle(app);
        play(app, taps);
        return app;
    }

    public static void play(MakhosChAppActivity app, String... taps) throws InterruptedException {
        for (String tap : taps) {
            tap(app, tap);
            settle(app);
        }
    }

    /** Texts match without case, spaces and punctuation, so "One player white" taps "One player, white". */
    static boolean same(String tap, CharSequence text) {
        // \W strips every non-word character, so "Play offline" and "play, offline!" both reduce
        // to "playoffline" and match.
        return tap.replaceAll("\\W", "").equalsIgnoreCase(text.toString().replaceAll("\\W", ""));
    }

    /** Runs the main looper until the computer has moved and the animations are over. */
    public static void settle(MakhosChAppActivity app) throws InterruptedException {
        // At most 600 rounds, each advancing the looper by 100 ms and then pausing 20 ms of real
        // time for the computer's search, so the real wait is at least 12 s before giving up.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            CheckersGame game = app.gameController.game;
            // Stops as soon as there is no game, the game is not running, or a human is to move.
            if (game == null || game.status != GameStatus.Started || game.activePlayer.isHuman) {
                break;
            }
            Thread.sleep(20);
        }
        // A final second of looper time lets animations started by the last move finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Board text of the given pieces ("wc3 Bd6": colour letter, upper case for a king, then the square). */
    public static String board(String pieces) {
        // 64 squares, all empty at first, indexed y * 8 + x with Position's coordinates: "wc3"
        // puts w at index 5 * 8 + 2 = 42.
        char[] b = "_".repeat(64).toCharArray();
        for (String t : pieces.split(" ")) {
            // Each token is a colour letter followed by a square; tokens must be separated by
            // single spaces, because an empty token throws in substring.
            Position p = Position.parse(t.substring(1));
            b[p.y * 8 + p.x] = t.charAt(0);
        }
        return new String(b);
    }

    /** Saves a game of the given pieces, with this side white, and loads it through the menu. */
    public static void load(MakhosChAppActivity app, String pieces, boolean whiteToMove, boolean singlePlayer) throws InterruptedException {
        SavedBoardGame g = new SavedBoardGame();
        g.BoardData = board(pieces);
        g.BeginWhites = whiteToMove;
        g.MyColorIsWhite = true;
        g.IsSinglePlayer = singlePlayer;
        // Inserted first so the load dialog lists it as item 0, which is clicked below.
        app.settings.getSavedGames().add(0, g);
        play(app, "btnMenu", "Load game");
        shadowOf((AlertDialog) topDialog()).clickOnItem(0);
        settle(app);
    }

    public static Dialog topDialog() {
        Dialog top = null;
        // The last dialog in the list that is still showing is taken as the top one; dismissed
        // dialogs are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                top = d;
            }
        }
        return top;
    }

    private void report(MakhosChAppActivity app, String step) {
        System.out.println("> " + step);
        System.out.println("  status: " + ((TextView) app.findViewById(R.id.txtTimemout)).getText());
        System.out.println("  moves: " + ((TextView) app.findViewById(R.id.txtLeftCounter)).getText());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                CharSequence title = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : shadowOf(d).getTitle();
                System.out.println("  dialog: " + title);
            }
        }
    }
}
