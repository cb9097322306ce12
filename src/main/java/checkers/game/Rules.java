/*
 * Generates and plays Thai checkers moves on a 64-char board array indexed y * 8 + x, where letter
 * case tells men from kings. Moves are packed into ints, so the search can apply and undo them
 * without creating objects; Move objects are built only for the game and for hints. gen lists the
 * legal moves, apply and undo play and restore one jump or step, and jumpOn tells whether a
 * multi-jump goes on.
 */
package checkers.game;

import java.util.Arrays;

import app.board.engine.Move;
import app.board.engine.Piece;
import app.board.model.Color;
import app.board.model.MoveType;
import app.board.model.Position;

/** Thai checkers rules on board text (chars as in BaseBoard). A move is an int: from | to << 6 | (captured + 1) << 12. */
final class Rules {
    /**
     * Direction d steps by (DX[d], DY[d]); directions 0 and 1 go towards y = 0, and 2 and 3
     * towards y = 7.
     */
    private static final int[] DX = {-1, 1, -1, 1}, DY = {-1, -1, 1, 1};

    private Rules() {
    }

    static boolean own(char c, boolean white) {
        return white ? c == 'w' || c == 'W' : c == 'b' || c == 'B';
    }

    /** Legal moves of one side: only jumps if any; with only >= 0, only jumps of the piece there. */
    static int[] gen(char[] b, boolean white, int only) {
        int[] caps = new int[128], steps = new int[128];
        int nc = 0, ns = 0;
        for (int s = 0; s < 64; s++) {
            if (!own(b[s], white) || only >= 0 && s != only) {
                continue;
            }
            // Uppercase letters sort before lowercase ones, so an uppercase piece char is a king.
            boolean king = b[s] < 'a';
            // White men go towards y=0 (directions 0-1), black men towards y=7 (2-3), kings all four.
            for (int d = king || white ? 0 : 2; d < (king || !white ? 4 : 2); d++) {
                int x = (s & 7) + DX[d], y = (s >> 3) + DY[d];
                // A man looks at one empty square and stops, while a king slides over empty
                // squares; the loop ends on the first square that is taken or off the board.
                while (in(x, y) && b[y * 8 + x] == '_') {
                    // Steps are collected only when no square is given, so gen with only >= 0
                    // returns jumps alone.
                    if (only < 0) {
                        steps[ns++] = s | (y * 8 + x) << 6;
                    }
                    if (!king) {
                        break;
                    }
                    x += DX[d];
                    y += DY[d];
                }
                int lx = x + DX[d], ly = y + DY[d];
                // in(lx, ly) is checked first so the board reads stay in range: if the landing
                // square is on the board, the square before it is too. Only the first piece met on
                // the line counts, and it is jumped only when the square right behind it is empty.
                if (in(lx, ly) && own(b[y * 8 + x], !white) && b[ly * 8 + lx] == '_') {
                    // For example, a white man on 42 jumping 33 to land on 24 encodes as 42 | 24
                    // << 6 | 34 << 12 = 140842.
                    caps[nc++] = s | (ly * 8 + lx) << 6 | (y * 8 + x + 1) << 12;
                }
            }
        }
        // If any jump exists, every step is dropped, so capturing is compulsory.
        return nc > 0 ? Arrays.copyOf(caps, nc) : Arrays.copyOf(steps, ns);
    }

    private static boolean in(int x, int y) {
        return x >= 0 && x < 8 && y >= 0 && y < 8;
    }

    /** Plays m on b; returns what undo needs (moved and captured chars). */
    static int apply(char[] b, int m) {
        int f = m & 63, t = m >> 6 & 63, k = (m >> 12) - 1;
        char p = b[f], c = k >= 0 ? b[k] : '_';
        b[f] = '_';
        if (k >= 0) {
            b[k] = '_';
        }
        // A man reaching the far row is crowned by upper-casing it: white on row 0 (t < 8), black
        // on row 7 (t >= 56).
        b[t] = p == 'w' && t < 8 || p == 'b' && t >= 56 ? Character.toUpperCase(p) : p;
        // Packs the moved char into the low byte and the captured char above it; a step stores '_'
        // there.
        return p | c << 8;
    }

    static void undo(char[] b, int m, int u) {
        b[m >> 6 & 63] = '_';
        b[m & 63] = (char) (u & 255);
        // m has bits at 12 or above exactly when it is a jump.
        if (m >= 1 << 12) {
            b[(m >> 12) - 1] = (char) (u >> 8);
        }
    }

    /** After apply: m was a jump that did not promote, so the piece may jump on. */
    static boolean jumpOn(char[] b, int m, int u) {
        // Crowning changes the char's case, so comparing the landed char with the original tells a
        // plain jump from a crowning one; a 'w' landing on row 0 becomes 'W', and the turn ends.
        return m >= 1 << 12 && b[m >> 6 & 63] == (char) (u & 255);
    }

    static int idx(Position p) {
        return p.y * 8 + p.x;
    }

    /** m as a Move, read from b before it is played. */
    static Move move(char[] b, int m) {
        int f = m & 63, t = m >> 6 & 63, k = (m >> 12) - 1;
        Move mv = new Move();
        mv.from = new Position(f & 7, f >> 3);
        mv.to = new Position(t & 7, t >> 3);
        mv.color = own(b[f], true) ? Color.WHITE : Color.BLACK;
        mv.promotes = b[f] == 'w' && t < 8 || b[f] == 'b' && t >= 56;
        if (k >= 0) {
            mv.type = MoveType.BeatMove;
            mv.capturedAt = new Position(k & 7, k >> 3);
            // The captured piece's colour and crown are kept so it can be restored exactly.
            mv.captured = new Piece(own(b[k], true) ? Color.WHITE : Color.BLACK);
            mv.captured.queen = b[k] < 'a';
        }
        return mv;
    }
}
