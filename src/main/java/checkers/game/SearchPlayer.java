/*
 * Chooses moves by searching the packed board text with Rules. best runs iterative deepening over
 * the root moves; value plays one move and then either goes on with the same side's multi-jump or
 * hands over to the opponent; search recurses with alpha-beta cut-offs down to a static
 * evaluation. A deadline is checked during the search, and when it passes, STOP unwinds everything
 * and the last fully searched depth decides. Each search uses its own deadline and node count, so
 * choose works on a fresh instance.
 */
package checkers.game;

import java.util.Arrays;
import java.util.List;

import app.board.engine.Move;
import app.board.model.Color;
import app.board.model.GameStatus;
import app.util.MathUtil;
import checkers.core.model.MoveList;

/** Alpha-beta (negamax) search; a whole multi-jump is one ply. */
public class SearchPlayer {
    /**
     * A loss scores -WIN minus the remaining depth, and INF bounds the window well beyond any
     * score.
     */
    private static final int WIN = 100000, INF = 1 << 30;
    /**
     * One shared instance that is thrown only to abort; best compares by identity to tell it apart
     * from real errors.
     */
    private static final RuntimeException STOP = new RuntimeException("time");
    public int level;
    private long deadline;
    private int nodes;

    public SearchPlayer(int level) {
        this.level = level;
    }

    /** Best move for side on the board text, among legal (null: all), 2 * level plies deep, at most 3 s. Thread-safe. */
    public Move choose(String data, Color side, List<Move> legal) {
        char[] b = data.toCharArray();
        // Only moves that are also in legal are kept, matched by their from and to squares.
        int[] ms = filter(Rules.gen(b, side == Color.WHITE, -1), legal);
        // level is clamped to 1..6, so the search goes 2 to 12 plies; the fresh instance leaves
        // this object's deadline and node count untouched.
        return ms.length == 0 ? null : Rules.move(b, new SearchPlayer(level).best(b, side == Color.WHITE, ms, 2 * MathUtil.clamp(level, 1, 6), 3000));
    }

    /** The jumps or step of the best turn for the side to move, in order; null when there is no move. */
    public static MoveList findHint(CheckersGame game) {
        if (game.status != GameStatus.Started || game.possibleMoves.isEmpty()) {
            return null;
        }
        char[] b = game.boardState.serialize().toCharArray();
        boolean white = game.activePlayer.color == Color.WHITE;
        SearchPlayer s = new SearchPlayer(3);
        MoveList line = new MoveList();
        int[] ms = filter(Rules.gen(b, white, -1), game.possibleMoves);
        while (ms.length > 0) {
            // Each jump of the hint gets its own search of up to 6 plies and 5 s; the board is
            // then played forward by that move.
            int m = s.best(b, white, ms, 6, 5000);
            line.moves.add(Rules.move(b, m));
            int u = Rules.apply(b, m);
            // After a step or a crowning jump the turn is over and the loop stops; otherwise only
            // the same piece's further jumps are searched.
            ms = Rules.jumpOn(b, m, u) ? Rules.gen(b, white, m >> 6 & 63) : new int[0];
        }
        return line;
    }

    private static int[] filter(int[] ms, List<Move> legal) {
        if (legal == null) {
            return ms;
        }
        int[] kept = new int[ms.length];
        int n = 0;
        for (int m : ms) {
            for (Move legalMove : legal) {
                // A from and to pair fixes both the direction and the jumped square, so it is
                // enough to match a move.
                if (Rules.idx(legalMove.from) == (m & 63) && Rules.idx(legalMove.to) == (m >> 6 & 63)) {
                    kept[n++] = m;
                    break;
                }
            }
        }
        return Arrays.copyOf(kept, n);
    }

    /** Iterative deepening over the root moves ms (reordered); the last finished depth decides. */
    private int best(char[] b, boolean white, int[] ms, int depth, long millis) {
        deadline = System.currentTimeMillis() + millis;
        int best = ms[0];
        try {
            // With a single candidate there is nothing to compare, so it is returned without any
            // search.
            for (int d = 1; d <= depth && ms.length > 1; d++) {
                // Each depth starts with a full window, and a move replaces the current one only
                // when it beats the best value so far.
                int alpha = -INF, cur = best;
                for (int m : ms) {
                    int v = value(b, white, m, d, alpha, INF);
                    if (v > alpha) {
                        alpha = v;
                        cur = m;
                    }
                }
                // best changes only after a depth has finished; a depth cut off by STOP never
                // reaches this line.
                best = cur;
                for (int i = 0; i < ms.length; i++) {
                    // Moves the best move to the front so the next depth searches it first, which
                    // raises alpha early.
                    if (ms[i] == best) {
                        ms[i] = ms[0];
                        ms[0] = best;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Other runtime errors are passed on; only the time-out is absorbed.
            if (e != STOP) {
                throw e;
            }
        }
        return best;
    }

    private int value(char[] b, boolean white, int m, int depth, int alpha, int beta) {
        int u = Rules.apply(b, m);
        try {
            // A multi-jump that goes on is searched for the same side at the same depth, without
            // negation; otherwise the opponent replies one ply shallower, with the window negated
            // and swapped.
            return Rules.jumpOn(b, m, u) ? search(b, white, m >> 6 & 63, depth, alpha, beta)
                    : -search(b, !white, -1, depth - 1, -beta, -alpha);
        } finally {
            // Undo runs in finally, so the shared board is restored even while STOP unwinds the
            // search.
            Rules.undo(b, m, u);
        }
    }

    /** only >= 0: a multi-jump in progress with that piece; when it cannot jump on, the turn passes. */
    private int search(char[] b, boolean white, int only, int depth, int alpha, int beta) {
        // The clock is read only every 4096 nodes, so a search can run slightly past the deadline.
        if ((++nodes & 4095) == 0 && System.currentTimeMillis() > deadline) {
            throw STOP;
        }
        int[] ms = Rules.gen(b, white, only);
        if (ms.length == 0) {
            // A multi-jump with no jump left passes the turn on. Having no move at all is a loss,
            // scored -WIN - depth, so a loss with more depth left (sooner) scores lower and the
            // winning side prefers the fastest win.
            return only >= 0 ? -search(b, !white, -1, depth - 1, -beta, -alpha) : -WIN - depth;
        }
        // Past the horizon, forced captures are still played out (a few plies at most).
        if (depth <= 0 && (ms[0] < 1 << 12 || depth < -8)) {
            return eval(b, white);
        }
        for (int m : ms) {
            int v = value(b, white, m, depth, alpha, beta);
            // Cut-off: once a move reaches beta, the caller will not pick this line, so the
            // remaining moves are skipped.
            if (v > alpha && (alpha = v) >= beta) {
                break;
            }
        }
        return alpha;
    }

    /** Material (king = 3 men) plus 2 per row a man has advanced, for the side to move. */
    private static int eval(char[] b, boolean white) {
        int s = 0;
        for (int i = 0; i < 64; i++) {
            char c = b[i];
            // For example, a white man on row 6 (index 48) is worth 100 + 2 * 1 = 102, and every
            // king is worth 300.
            int v = c == 'w' ? 100 + 2 * (7 - i / 8) : c == 'b' ? 100 + 2 * (i / 8) : c == '_' ? 0 : 300;
            s += Rules.own(c, true) ? v : -v;
        }
        // Negated for black, so the score is always from the mover's point of view, as negamax
        // needs.
        return white ? s : -s;
    }
}
