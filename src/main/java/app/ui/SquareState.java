/*
 * The states an overlay can show. BoardView clears squares to None and marks the last move as
 * Exclusive.
 */
package app.ui;

public enum SquareState {
    Selected, Possible, None, Target, Marked, Exclusive
}
