/*
 * An immutable board coordinate with conversions to and from square names; Setup bundles what is
 * needed to restart a game.
 */
package app.board.model;

/**
 * A square by column x (0-7, a-h) and row y (0 at black's side, shown as rank 8). toString gives
 * the square name, such as "c3", which parse reads back.
 */
public class Position {
    public final int x;
    public final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean sameAs(Position other) {
        // Compares by value, and a null is never the same.
        return other != null && other.x == x && other.y == y;
    }

    public static Position parse(String name) {
        // Reads "c3" as x = 2, y = 8 - 3 = 5. The name is not checked, so a malformed one gives an
        // off-board position or an exception.
        return new Position(name.charAt(0) - 'a', 8 - Integer.parseInt(name.substring(1)));
    }

    @Override
    public String toString() {
        // The inverse of parse: x 2, y 5 gives "c3".
        return "" + (char) ('a' + x) + (8 - y);
    }

    /** A game to restart from: the board text, the side to move and the local side. */
    public static class Setup {
        public String data;
        public Color firstColor;
        public Color myColor;
    }
}
