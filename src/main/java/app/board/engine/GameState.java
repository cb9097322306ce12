/*
 * Keeps the ordered list of moves played and converts it to and from a ';'-joined text. Each move
 * is read with one regex, and captured pieces reuse BaseBoard's piece letters. turns, getLastMove
 * and getLastMoves answer questions about the history.
 */
package app.board.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.board.model.Color;
import app.board.model.MoveType;
import app.board.model.Position;

/** The move history. Text: moves joined by ';', each "w:c3-d4" or "b:e5xc3@d4W+" (captured square and piece, '+' promotes). */
public class GameState {
    /**
     * Groups are 1 colour, 2 from, 3 '-' or 'x', 4 to, 5 and 6 the optional captured square and
     * piece, and 7 the optional '+'. For "b:e5xc3@d4W+" they are b, e5, x, c3, d4, W and +.
     */
    private static final Pattern MOVE = Pattern.compile("([wb]):([a-h][1-8])([-x])([a-h][1-8])(?:@([a-h][1-8])([bwBW]))?(\\+?)");
    public List<Move> moves = new ArrayList<>();

    public static GameState parse(String text) {
        if (text == null || text.isEmpty()) {
            // Null or empty text yields null, not an empty history.
            return null;
        }
        GameState state = new GameState();
        for (String t : text.split(";")) {
            Matcher mt = MOVE.matcher(t);
            // An 'x' must come with an '@' part and a '-' must come without one, so "w:c3xd4" and
            // "w:c3-d4@e5b" are both rejected.
            if (!mt.matches() || mt.group(3).equals("x") != (mt.group(5) != null)) {
                throw new IllegalArgumentException("Bad move text: " + t);
            }
            Move m = new Move();
            m.color = t.charAt(0) == 'w' ? Color.WHITE : Color.BLACK;
            m.from = Position.parse(mt.group(2));
            m.to = Position.parse(mt.group(4));
            if (mt.group(5) != null) {
                m.type = MoveType.BeatMove;
                m.capturedAt = Position.parse(mt.group(5));
                m.captured = BaseBoard.piece(mt.group(6).charAt(0));
            }
            // Group 7 matches the empty string when there is no '+', so it is never null here.
            m.promotes = !mt.group(7).isEmpty();
            state.moves.add(m);
        }
        return state;
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder();
        for (Move m : moves) {
            sb.append(sb.length() > 0 ? ";" : "").append(m.color == Color.WHITE ? "w:" : "b:").append(m.from)
                    .append(m.capturedAt == null ? "-" : "x").append(m.to);
            if (m.capturedAt != null) {
                sb.append('@').append(m.capturedAt).append(BaseBoard.code(m.captured));
            }
            sb.append(m.promotes ? "+" : "");
        }
        return sb.toString();
    }

    public int size() {
        return moves.size();
    }

    /** Turns played: a multi-jump is one turn. */
    public int turns() {
        int n = 0;
        for (int i = 0; i < moves.size(); i++) {
            // A run of same-coloured entries counts once: colours w, b, b, w give 3 turns.
            if (i == 0 || moves.get(i).color != moves.get(i - 1).color) {
                n++;
            }
        }
        return n;
    }

    public Move getLastMove() {
        return moves.isEmpty() ? null : moves.get(moves.size() - 1);
    }

    public List<Move> getLastMoves(int n) {
        // Returns a new list of up to the last n moves. An n larger than the history gives all of
        // them, and n = 0 gives an empty list.
        return new ArrayList<>(moves.subList(Math.max(0, moves.size() - n), moves.size()));
    }
}
