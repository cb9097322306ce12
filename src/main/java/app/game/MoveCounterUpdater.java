/*
 * Runnable queued on the counter view; it shows the board's move number halved and rounded down,
 * or empty text when there is no board or no moves. For example, a moveNumber of 5 shows 2.
 */
package app.game;

public class MoveCounterUpdater implements Runnable {
    public final GameController controller;

    public MoveCounterUpdater(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.board != null && this.controller.board.moveNumber > 0) {
            this.controller.moveCounter.setText("" + this.controller.board.moveNumber / 2);
        } else {
            this.controller.moveCounter.setText("");
        }
    }
}
