/*
 * Plays the computer's side. On its turn it snapshots the board text and the legal moves, searches
 * on a new background thread, and posts the chosen move back to the main looper. The move is
 * played there only if the game and position are unchanged.
 */
package app.board.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.board.model.GameStatus;
import checkers.game.CheckersGame;
import checkers.game.SearchPlayer;

/** The computer side: searches a copy of the position off the UI thread, then plays on the main looper. */
public class ComputerPlayer extends Player {
    private final SearchPlayer search;

    public ComputerPlayer(SearchPlayer search) {
        this.search = search;
        isHuman = false;
    }

    @Override
    public void takeTurn() {
        super.takeTurn();
        final CheckersGame g = game;
        // The snapshots are taken on the calling thread, so the search never reads the live board
        // or move list while the game changes them.
        final String data = g.boardState.serialize();
        final List<Move> legal = new ArrayList<>(g.possibleMoves);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The search may return null, in which case nothing is played.
            Move m = search.choose(data, color, legal);
            handler.post(() -> {
                // Dropped when the game moved on meanwhile (new game, undo, the other side's turn).
                if (m != null && game == g && g.status == GameStatus.Started && g.activePlayer == this
                        && g.boardState.serialize().equals(data)) {
                    g.playMove(m.from, m.to);
                }
            });
        }).start();
    }
}
