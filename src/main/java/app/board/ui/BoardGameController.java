/*
 * Shared base for a board game screen's controller. It holds the views, settings, board, game and
 * both players, answers who is to move and what kind the opponent is, and turns the game's state
 * into the status line. Subclasses start, resume and load games. setupPlayers ends the old game so
 * a computer search still running on it drops its move. refreshStatus is the one place that
 * updates both the status text and the buttons.
 */
package app.board.ui;

import android.widget.TextView;

import app.board.engine.BaseBoard;
import app.board.engine.ComputerPlayer;
import app.board.engine.Move;
import app.board.engine.Player;
import app.board.model.Color;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import app.board.model.Position;
import app.board.ui.online.OnlineSession;
import app.common.GameCallbacks;
import app.common.SoundPlayer;
import app.common.board.BoardView;
import app.common.game.Settings;
import checkers.core.online.ui.BaseAbstractActivity;
import checkers.game.CheckersGame;
import elmelio.checkers.makhos.R;
import elmelio.ui.games.SavedBoardGame;

/** The state and helpers of a board game screen that GameController builds on. */
public abstract class BoardGameController {
    public SoundPlayer soundPlayer;
    public Settings settings;
    public BaseAbstractActivity context;
    public BoardView boardView;
    public GameScreen ui;
    public TextView statusText;
    public GameCallbacks callbacks;
    public BaseBoard board;
    public CheckersGame game;
    public Player player;
    public Player opponent;
    public boolean singlePlayer;
    public boolean playerWon;

    public abstract void startGame(boolean fresh) throws Exception;

    public abstract void resumeOrStart(boolean showDialog) throws Exception;

    public abstract void loadGame(SavedBoardGame savedGame) throws Exception;

    public abstract void scheduleStartCheck();

    /** The player at this device. */
    public Player localPlayer() {
        return player;
    }

    public Player otherPlayer() {
        return opponent;
    }

    /** The side to move is a person, here or (online) at the peer's device. */
    public boolean isHumanTurn() {
        // Null-safe: returns false when there is no game or no side to move.
        return game != null && game.activePlayer != null && game.activePlayer.isHuman;
    }

    public boolean hasRemoteOpponent() {
        // The opponent's class decides its kind, so a plain Player opponent is neither remote nor
        // computer.
        return opponent instanceof RemotePlayer;
    }

    /** The side to move. */
    public Player getCurrentPlayer() {
        return game == null ? null : game.activePlayer;
    }

    public Player getComputerPlayer() {
        return opponent instanceof ComputerPlayer ? opponent : null;
    }

    public Player getRemotePlayer() {
        return opponent instanceof RemotePlayer ? opponent : null;
    }

    /** The single possible move from pos, or null. */
    public Move findQuickMove(Position pos) {
        // Requires a game, since game.possibleMoves is read without a null check.
        Move found = null;
        for (Move m : game.possibleMoves) {
            if (m.from.sameAs(pos)) {
                // A second move from the same square returns null, so a move is returned only when
                // the square allows exactly one.
                if (found != null) {
                    return null;
                }
                found = m;
            }
        }
        return found;
    }

    /** Ends the game being replaced, so that its computer player stops. */
    public void setupPlayers() {
        if (game != null) {
            // ComputerPlayer plays its result only while status is Started, so this drops a search
            // that finishes after the game is replaced.
            game.status = GameStatus.Ended;
        }
    }

    public void showLogin() {
        ((OnlineSession) ui).showLogin();
    }

    /**
     * Writes whose turn it is, or the result, into the status line, counts the turns of the history
     * (a restored one too) into the board's moveNumber and refreshes the buttons.
     */
    public void refreshStatus() {
        if (game != null) {
            // Uses turns, not moves, so a multi-jump counts once.
            game.boardState.moveNumber = game.history.turns();
        }
        int text;
        // The branch order matters: no game or not started, then the result of a finished game,
        // then the colour to move with two players, then whose turn it is in single-player.
        if (game == null || game.status == GameStatus.NotStarted) {
            text = R.string.term_status_new_game;
        } else if (game.status == GameStatus.Ended) {
            text = game.result == GameResult.Draw ? R.string.term_message_draw
                    : game.result == GameResult.WhiteWon ? R.string.term_message_white_won : R.string.term_message_black_won;
        } else if (!singlePlayer) {
            text = game.activePlayer.color == Color.WHITE ? R.string.term_status_white_move : R.string.term_status_black_move;
        } else if (game.activePlayer == player) {
            text = R.string.term_status_your_move;
        } else {
            // A human opponent, such as a RemotePlayer, is shown as moving; a non-human one is
            // shown as thinking.
            text = isHumanTurn() ? R.string.term_status_opponent_move : R.string.term_status_thinking;
        }
        if (statusText != null) {
            statusText.setText(text);
        }
        if (callbacks != null) {
            callbacks.refreshButtons();
        }
    }
}
