/*
 * The colour of a square, set once by Square from its coordinates.
 */
package app.board.model;

/** Black squares (x + y odd) are the playing squares. */
public enum SquareColor {
    White, Black
}
