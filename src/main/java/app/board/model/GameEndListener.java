/*
 * Callback to show a finished game's result; OnlineSession casts its controller to this type.
 */
package app.board.model;

public interface GameEndListener {
    void showGameResult(GameResult result);
}
