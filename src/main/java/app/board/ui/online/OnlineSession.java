/*
 * Runs an online game over the game server. connect posts a challenge and enters a room, receive
 * decodes the peer's text messages, and the public actions send messages back. Board changes
 * caused by messages go through later, a queue the activity drains on its next board refresh, so
 * they apply in arrival order. A game counts as running only while playing is set and the game is
 * Started. The move timer surrenders for this device when its move takes longer than
 * moveTimeoutMs, unless either side turned the timer off. recordResult updates the Elo rating and
 * must run before onGameOver clears playing.
 */
package app.board.ui.online;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayDeque;
import java.util.Random;

import app.board.model.GameEndListener;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import app.board.model.PlayerStats;
import app.board.model.Position;
import app.board.ui.GameScreen;
import app.common.game.Settings;
import checkers.core.online.ui.BaseAbstractActivity;
import checkers.game.CheckersGame;
import elmelio.checkers.makhos.R;
import elmelio.games.services.firebase.Challenge;
import elmelio.games.services.firebase.GameServer;
import elmelio.games.services.play.SignInClient;

/**
 * Online play through the game server. Messages: "start" (server), "move:c3-d4", "surrender", "draw?", "draw",
 * "rematch?", "rematch", "timer", "chat:text", "left" (server). The waiting challenger plays white.
 */
public abstract class OnlineSession extends GameScreen implements GameServer.Seat {
    /**
     * Also serves as the activity: the constructor casts it, so a PlayerStore that is not a
     * BaseAbstractActivity throws.
     */
    public final PlayerStore store;
    /**
     * An empty room until connect, so receive's room check and rematch's isLocked work before
     * entering one.
     */
    public GameServer.Room gameRoom = new GameServer.Room();
    /**
     * Set when either side turns the timer off, and cleared by each new game.
     */
    public boolean timerTurnedOff;
    private final int moveTimeoutMs;
    private final String gameId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> inbox = new ArrayDeque<>();
    /**
     * Surrenders only if it is still this device's move when the timeout fires.
     */
    private final Runnable timeout = () -> {
        if (myTurn()) {
            surrender();
        }
    };
    /**
     * This device's challenge. It is non-null while waiting or seated, and send is a no-op without
     * it.
     */
    private Challenge mine;
    public Challenge rival;
    /**
     * white is this device's colour in the current game. playing is true from a successful start
     * until onGameOver or stop.
     */
    private boolean white, playing;

    public OnlineSession(PlayerStore store, Settings settings, int moveTimeoutMs, String gameId) {
        super((BaseAbstractActivity) store, settings);
        this.store = store;
        this.moveTimeoutMs = moveTimeoutMs;
        this.gameId = gameId;
    }

    public abstract void updateAchievements();

    public abstract void submitLeaderboards();

    public abstract int getMatchDistance(Challenge challenge, Challenge pretendent);

    public void showLogin() {
        new AlertDialog.Builder(activity).setTitle(R.string.online_title)
                .setPositiveButton(R.string.online_play, (d, w) -> connect())
                .setNegativeButton(R.string.online_offline, null).show();
    }

    /** Signs in and posts a challenge; the server pairs it now or when an opponent comes. */
    private void connect() {
        SignInClient client = activity.signInClient;
        if (client.getAccountName() == null) {
            // A first-time player gets a name from Player1000 to Player9999 before the challenge
            // uses it.
            client.signIn("Player" + (1000 + new Random().nextInt(9000)));
        }
        // Only one challenge exists at a time, so a second connect while waiting or seated just
        // refreshes the buttons.
        if (mine == null) {
            mine = new Challenge();
            mine.pn = client.getAccountName();
            // The rating is cut to an int.
            mine.el = (int) store.getStats().rating;
            mine.gameId = gameId;
            mine.seat = this;
            gameRoom = GameServer.get().enter(mine);
        }
        activity.refreshButtons();
    }

    @Override
    public int distance(Challenge other) {
        return getMatchDistance(other, mine); // the first argument is checked against the ignore list
    }

    @Override
    public void receive(GameServer.Room room, String message) {
        // Messages from any room other than the current one are dropped.
        if (room != gameRoom) {
            return;
        }
        // Splits at the first ':' only. "move:c3-d4" gives the name move and the argument c3-d4;
        // with no colon, as in "draw?", the whole message is the name.
        int i = message.indexOf(':');
        String arg = message.substring(i + 1);
        switch (i < 0 ? message : message.substring(0, i)) {
            case "start":
                // The peer is the other seat, and whoever holds seat 0 plays white.
                rival = room.seats[room.seats[0] == mine ? 1 : 0];
                begin(room.seats[0] == mine);
                break;
            case "move":
                // Deferred through later, and ignored if the game stopped before the queue runs.
                later(() -> {
                    String[] p = arg.split("-");
                    if (playing) {
                        game().playMove(Position.parse(p[0]), Position.parse(p[1]));
                        // Restarts the countdown when the peer's move passed the turn to this
                        // device.
                        updateTimer();
                    }
                });
                break;
            case "surrender":
                // The peer gave up, so this device's colour wins.
                later(() -> end(white ? GameResult.WhiteWon : GameResult.BlackWon));
                break;
            case "left":
                // Cleared at once: later sends become no-ops, and the deferred stop skips leaving
                // the room.
                mine = null;
                later(() -> {
                    end(white ? GameResult.WhiteWon : GameResult.BlackWon);
                    stop();
                    activity.refreshButtons();
                });
                break;
            case "draw":
                // The peer accepted this device's draw offer.
                later(() -> end(GameResult.Draw));
                break;
            case "draw?":
                ask(R.string.online_draw_offer, () -> {
                    // Checked again on Yes, since the game may have ended while the dialog was
                    // open.
                    if (isGameRunning()) {
                        send("draw");
                        end(GameResult.Draw);
                    }
                });
                break;
            case "rematch?":
                ask(R.string.online_rematch_offer, () -> {
                    if (!playing && !gameRoom.isLocked()) {
                        send("rematch");
                        // Colours swap on every rematch, and the peer swaps too on receiving
                        // "rematch", so the sides stay opposite.
                        begin(!white);
                    }
                });
                break;
            case "rematch":
                begin(!white);
                break;
            case "timer":
                timerTurnedOff = true;
                // The peer turned the timer off, so the timeout pending here is cancelled as well.
                handler.removeCallbacks(timeout);
                break;
            case "chat":
                if (settings.isChatEnabled()) {
                    Toast.makeText(activity, rival.pn + ": " + arg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /** Queues a board update; the activity applies it on the next board refresh, in order. */
    private void later(Runnable r) {
        inbox.add(r);
        // Each call hands the activity a drainer for the whole queue. When several messages arrive
        // before a refresh, the first drain runs them all in order and later drains find the queue
        // empty.
        activity.setPendingUpdate(() -> {
            Runnable next;
            while ((next = inbox.poll()) != null) {
                next.run();
            }
        });
    }

    private void begin(boolean asWhite) {
        later(() -> {
            white = asWhite;
            settings.setOnlineGame(true);
            // The board is flipped when this device plays white.
            settings.setFlipBoard(white);
            try {
                controller.startGame(true);
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed start, playing keeps its old value and no timer is started.
                return;
            }
            playing = true;
            // A new game turns the timer back on; updateTimer starts it if this device moves
            // first.
            timerTurnedOff = false;
            updateTimer();
            activity.refreshButtons();
        });
    }

    private void ask(int messageId, Runnable yes) {
        // No just closes the dialog; the yes action runs only on the positive button.
        new AlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(R.string.term_button_yes, (d, w) -> yes.run())
                .setNegativeButton(R.string.term_button_no, null).show();
    }

    private void send(String message) {
        if (mine != null) {
            gameRoom.send(mine, message);
        }
    }

    private CheckersGame game() {
        return controller.game;
    }

    private boolean myTurn() {
        // Compared by identity with the controller's local player.
        return isGameRunning() && game().activePlayer == controller.player;
    }

    /** The move timer runs while this device's side is to move. */
    private void updateTimer() {
        // Cancelled first, so at most one timeout is pending and each turn gets the full
        // moveTimeoutMs.
        handler.removeCallbacks(timeout);
        if (!timerTurnedOff && myTurn()) {
            handler.postDelayed(timeout, moveTimeoutMs);
        }
    }

    /** Ends the running game by session (draw, surrender, timeout, peer left) and shows the result. */
    private void end(GameResult result) {
        // Ignored once the game is over, so a late surrender, draw or leave after a result changes
        // nothing.
        if (isGameRunning()) {
            game().status = GameStatus.Ended;
            // Status and result are set before the listener runs. The controller must implement
            // GameEndListener, or the cast throws.
            game().result = result;
            ((GameEndListener) controller).showGameResult(result);
        }
    }

    public boolean isConnected() {
        return activity.signInClient != null && activity.signInClient.getAccountName() != null && mine != null;
    }

    public boolean isGameRunning() {
        return playing && game() != null && game().status == GameStatus.Started;
    }

    /** Sends this device's move, the game's last one included; a refresh ("-") changes nothing at the peer. */
    public void submitMove(String move) {
        if (!move.equals("-")) {
            send("move:" + move);
            // Cancels the countdown if the turn has passed to the peer, or restarts it if this
            // side still has to move.
            updateTimer();
        }
    }

    @Override
    public void sendMove(String move) {
        submitMove(move);
    }

    public void proposeDraw() {
        if (isGameRunning()) {
            send("draw?");
        }
    }

    public void surrender() {
        if (isGameRunning()) {
            // The message goes out first, then end gives the game to the other colour: white
            // surrendering gives BlackWon.
            send("surrender");
            end(white ? GameResult.BlackWon : GameResult.WhiteWon);
        }
    }

    public void rematch() {
        // Only between games, and only while the room is not locked.
        if (!playing && !gameRoom.isLocked()) {
            send("rematch?");
        }
    }

    public void chat() {
        EditText line = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle(R.string.online_chat).setView(line)
                .setPositiveButton(R.string.online_send, (d, w) -> send("chat:" + line.getText()))
                .setNegativeButton(R.string.term_button_cancel, null).show();
    }

    /** Leaves the room, losing a running game. */
    public void disconnect() {
        // surrender does nothing when no game is running, so this also just leaves an idle room.
        surrender();
        stop();
        activity.refreshButtons();
    }

    /** Leaves the room or withdraws the challenge; a running game stays on the board (the peer wins it). */
    public void stop() {
        handler.removeCallbacks(timeout);
        if (mine != null) {
            // Skipped when mine is already null, as after the peer left.
            GameServer.get().leave(gameRoom, mine);
            mine = null;
        }
        playing = false;
        settings.setOnlineGame(false);
    }

    public void turnOffTimer() {
        timerTurnedOff = true;
        handler.removeCallbacks(timeout);
        // Also tells the peer, whose receive handler turns its own timer off.
        send("timer");
    }

    /** Records a finished game; an online game also moves the rating (Elo, K = 32). */
    @Override
    public void recordResult(boolean draw, boolean won, int score) {
        PlayerStats stats = store.getStats();
        if (draw) {
            stats.draws++;
        } else if (won) {
            stats.wins++;
        } else {
            stats.losses++;
        }
        // The rating changes only while playing is still set, so this must run before onGameOver.
        if (playing) {
            // A rival with no rating counts as 1500.
            int theirs = rival.el != null ? rival.el : 1500;
            // Elo expectation: at 1500 against 1700 it is 1 / (1 + 10^(200/400)) ≈ 0.24. A win
            // then adds 32 × 0.76 ≈ 24, and a loss takes about 8.
            double expected = 1 / (1 + Math.pow(10, (theirs - stats.rating) / 400));
            stats.rating += 32 * ((draw ? 0.5 : won ? 1 : 0) - expected);
        }
        store.saveStats(stats);
        updateAchievements();
        submitLeaderboards();
    }

    /** Stops the timer; the room stays for a rematch. */
    @Override
    public void onGameOver() {
        // Clearing playing lets rematch offers through and makes a later recordResult skip the
        // rating.
        handler.removeCallbacks(timeout);
        playing = false;
        activity.refreshButtons();
    }
}
