/*
 * Receives a touched square in board coordinates.
 */
package app.ui.board;

public interface SquareTouchListener {
    void onSquareTouched(int x, int y);
}
