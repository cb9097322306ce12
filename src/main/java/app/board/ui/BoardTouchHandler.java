/*
 * Forwards every board tap, with its square coordinates, unchanged to the wrapped listener.
 */
package app.board.ui;

import app.common.game.BoardTapListener;

/** The board view's tap listener: hands each tapped square to the controller. */
public class BoardTouchHandler implements BoardTapListener {
    public final BoardTapListener controller;

    public BoardTouchHandler(BoardTapListener controller) {
        this.controller = controller;
    }

    @Override
    public void onSquareTapped(int x, int y) {
        controller.onSquareTapped(x, y);
    }
}
