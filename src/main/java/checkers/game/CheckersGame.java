/*
 * Runs one game on a BaseBoard. It keeps the legal moves for the side to move, plays a chosen move
 * on the board squares, decides whose turn comes next, detects a loss (no legal move) or a draw
 * (third repetition), and can take turns back. Rules generates the moves from the serialized
 * board, so the squares and the text must agree. Listeners are told of each move, the result and
 * every status change. start or resumeTurn must run before any move, because find matches only
 * while the status is Started.
 */
package checkers.game;

import java.util.ArrayList;
import java.util.List;

import app.board.engine.BaseBoard;
import app.board.engine.GameState;
import app.board.engine.GameStateListener;
import app.board.engine.Move;
import app.board.engine.MoveMadeListener;
import app.board.engine.MoveUndoneListener;
import app.board.engine.Player;
import app.board.engine.Square;
import app.board.model.Color;
import app.board.model.GameEndListener;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import app.board.model.MoveType;
import app.board.model.Position;

/** A running game of Thai checkers between player (this device) and opponent. */
public class CheckersGame {
    /**
     * The live board; play and undoMove change its squares directly.
     */
    public BaseBoard boardState;
    public GameState history = new GameState();
    public GameStatus status = GameStatus.NotStarted;
    public GameResult result;
    /**
     * activePlayer is always player or opponent; it points briefly at the winner while the result
     * is reported.
     */
    public Player activePlayer, player, opponent;
    /**
     * Rebuilt after every move, undo and resume, for activePlayer's colour only.
     */
    public List<Move> possibleMoves = new ArrayList<>();
    public GameEndListener endListener;
    public MoveMadeListener moveListener;
    public MoveUndoneListener undoListener;
    public GameStateListener stateListener;

    /** The positions (board and side to move) seen, and the history size when each was seen. */
    private final List<String> seen = new ArrayList<>();
    /**
     * Kept in step with seen, one entry per entry, so undoMove can drop both by index.
     */
    private final List<Integer> seenAt = new ArrayList<>();

    public CheckersGame(BaseBoard board, Player player, Player opponent) {
        boardState = board;
        this.player = player;
        this.opponent = opponent;
        player.game = this;
        opponent.game = this;
    }

    /** A fresh game; white moves first. */
    public void start(Color myColor) {
        // With one argument, the local side starts exactly when it is white.
        start(myColor, myColor == Color.WHITE, 0);
    }

    /** From the board as set; the local player moves first when localBegins. */
    public void start(Color myColor, boolean localBegins, int moveNumber) {
        player.color = myColor;
        opponent.color = myColor.opposite();
        activePlayer = localBegins ? player : opponent;
        boardState.moveNumber = moveNumber;
        seen.clear();
        seenAt.clear();
        // The opening position counts as its first sighting, so returning to it twice more ends
        // the game in a draw.
        repeated();
        resumeTurn(activePlayer.color);
    }

    public boolean canSelect(Position p) {
        // Only a human to move may pick a piece; with a null target, find accepts any move that
        // starts at p.
        return activePlayer.isHuman && find(p, null) != null;
    }

    public boolean canMove(Position from, Position to) {
        return activePlayer.isHuman && find(from, to) != null;
    }

    /** A move tapped on this device; reported through moveListener. */
    public void move(Position from, Position to) {
        play(from, to, true);
    }

    /** A move of the computer or a remote peer; reported through undoListener, which animates it. */
    public void playMove(Position from, Position to) {
        play(from, to, false);
    }

    private Move find(Position from, Position to) {
        // Outside a started game nothing matches, so taps before the start or after the end are
        // ignored.
        if (status == GameStatus.Started) {
            for (Move m : possibleMoves) {
                if (m.from.sameAs(from) && (to == null || m.to.sameAs(to))) {
                    return m;
                }
            }
        }
        return null;
    }

    private void play(Position from, Position to, boolean local) {
        Move m = find(from, to);
        if (m == null) {
            return;
        }
        Square f = boardState.getSquare(m.from), t = boardState.getSquare(m.to);
        // The Piece object itself moves to the target square; promotes can only set queen, never
        // clear it.
        t.piece = f.piece;
        f.piece = null;
        t.piece.queen |= m.promotes;
        if (m.capturedAt != null) {
            // A jump empties the jumped square; the Move keeps the captured Piece so that undo can
            // restore it.
            boardState.getSquare(m.capturedAt).piece = null;
        }
        history.moves.add(m);
        Player mover = activePlayer;
        mover.hasTurn = false;
        // The mover keeps the turn while the same piece can still jump; forced then returns that
        // piece's square, and only its jumps are generated. Otherwise the other colour moves.
        activePlayer = forced(mover.color) >= 0 ? mover : playerOf(mover.color.opposite());
        possibleMoves = moves(activePlayer.color, forced(activePlayer.color));
        // A loss means the next side has no legal move. Because of short-circuiting, repetition is
        // noted only when the turn really passes, so positions in the middle of a multi-jump, or
        // after a loss, are never counted.
        boolean lost = possibleMoves.isEmpty(), draw = !lost && activePlayer != mover && repeated();
        if (lost) {
            activePlayer = mover; // the winner, while the result is reported
        }
        // Listeners see the board and history already updated; activePlayer is the side to move
        // next, or the winner once the game is over.
        if (local) {
            moveListener.onMoveMade(m, history, activePlayer);
        } else {
            undoListener.undoMove(m, history, activePlayer);
        }
        if (lost || draw) {
            status = GameStatus.Ended;
            boardState.drawReason = draw ? 3 : 0;
            // On a loss the mover is the winner: a white move that leaves black with no move gives
            // WhiteWon.
            result = draw ? GameResult.Draw : mover.color == Color.WHITE ? GameResult.WhiteWon : GameResult.BlackWon;
            endListener.showGameResult(result);
            if (lost) {
                activePlayer = playerOf(mover.color.opposite()); // then the side without a move is to move
            }
        } else {
            // Only a game that goes on hands the turn on; after the end no player is asked to
            // move.
            activePlayer.takeTurn();
        }
        updateStatus();
    }

    /** Notes the position with the side to move; true on its third time. */
    private boolean repeated() {
        // The key is the whole board text plus the side to move, so the same squares with the
        // other side to move count as a different position.
        String key = boardState.serialize() + activePlayer.color;
        // Starts at 1 for this sighting, so two earlier equal keys make 3.
        int times = 1;
        for (String s : seen) {
            if (s.equals(key)) {
                times++;
            }
        }
        seen.add(key);
        // Stores the history size at this point; undoMove uses it to forget positions that come
        // after the moves it removes.
        seenAt.add(history.size());
        return times >= 3;
    }

    private Player playerOf(Color c) {
        // Any colour other than the player's maps to opponent.
        return player.color == c ? player : opponent;
    }

    /** The square of c's piece that is in the middle of a multi-jump, else -1. */
    private int forced(Color c) {
        Move last = history.getLastMove();
        // Only a non-crowning jump by c can go on, and only if the piece on its target square
        // still has a jump. gen with a square never returns steps, so a non-empty result means a
        // further capture.
        return last != null && last.color == c && last.type == MoveType.BeatMove && !last.promotes
                && Rules.gen(boardState.serialize().toCharArray(), c == Color.WHITE, Rules.idx(last.to)).length > 0 ? Rules.idx(last.to) : -1;
    }

    private List<Move> moves(Color c, int only) {
        char[] b = boardState.serialize().toCharArray();
        List<Move> list = new ArrayList<>();
        // All moves are turned into Move objects before any is played, so captured pieces and
        // promotion flags are read from the current board.
        for (int m : Rules.gen(b, c == Color.WHITE, only)) {
            list.add(Rules.move(b, m));
        }
        return list;
    }

    /** Gives c's side the turn in the current position (a pending multi-jump stays forced). */
    public void resumeTurn(Color c) {
        activePlayer = playerOf(c);
        // The status becomes Started whatever it was before, so an ended game can go on from the
        // board as set.
        status = GameStatus.Started;
        possibleMoves = moves(c, forced(c));
        activePlayer.takeTurn();
        updateStatus();
    }

    public void updateStatus() {
        if (stateListener != null) {
            stateListener.refreshStatus();
        }
    }

    public Position.Setup getSetup() {
        Position.Setup s = new Position.Setup();
        s.data = boardState.serialize();
        // firstColor records whose turn it is now, not who opened the game.
        s.firstColor = activePlayer.color;
        s.myColor = player.color;
        return s;
    }

    /** Takes back the last turn of one side (a whole multi-jump); that side is to move again. */
    public void undoMove() {
        Move m = history.getLastMove();
        if (m == null) {
            return;
        }
        Color c = m.color;
        // That side is to move again, and an ended game is reopened.
        activePlayer = playerOf(c);
        status = GameStatus.Started;
        boardState.drawReason = 0;
        // Removes moves from the end while they have c's colour, so a whole multi-jump is taken
        // back, newest jump first.
        while ((m = history.getLastMove()) != null && m.color == c) {
            history.moves.remove(history.size() - 1);
            Square f = boardState.getSquare(m.from), t = boardState.getSquare(m.to);
            // The piece goes back and loses its crown only if this move gave it one; a captured
            // piece is restored as the saved Piece object.
            f.piece = t.piece;
            t.piece = null;
            f.piece.queen &= !m.promotes;
            if (m.capturedAt != null) {
                boardState.getSquare(m.capturedAt).piece = m.captured;
            }
            // Once the loop ends, no move of c is left at the end of the history, so the list
            // holds all of c's moves.
            possibleMoves = moves(c, forced(c));
            // Each undone jump or step is reported through moveListener, one call per move.
            moveListener.onMoveMade(m, history, activePlayer);
        }
        // Drops positions noted after the history size that was returned to: going back from 10
        // moves to 8 drops an entry noted at 10, while the entry noted at 8, the current position,
        // stays.
        while (!seenAt.isEmpty() && seenAt.get(seenAt.size() - 1) > history.size()) {
            seen.remove(seen.size() - 1);
            seenAt.remove(seenAt.size() - 1);
        }
        updateStatus();
    }

    public void undoTwoMoves() {
        undoMove();
        // Each call removes a whole run of one colour, so two calls take back the last turn of
        // each side.
        undoMove();
    }

    public boolean hasUnansweredMove() {
        Move last = history.getLastMove();
        // True when the side to move also made the last move, as in the middle of a multi-jump.
        return last != null && last.color == activePlayer.color;
    }
}
