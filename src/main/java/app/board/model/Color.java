/*
 * The two sides; opposite swaps them.
 */
package app.board.model;

public enum Color {
    WHITE, BLACK;

    public Color opposite() {
        return this == WHITE ? BLACK : WHITE;
    }
}
