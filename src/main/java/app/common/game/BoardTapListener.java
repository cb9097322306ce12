/*
 * Receives a tapped square, which can lie outside 0..7 on the frame.
 */
package app.common.game;

public interface BoardTapListener {
    void onSquareTapped(int x, int y);
}
