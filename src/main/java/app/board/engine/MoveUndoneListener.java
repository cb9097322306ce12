/*
 * Callback for an undone move, given that move, the history and the current player.
 */
package app.board.engine;

public interface MoveUndoneListener {
    void undoMove(Move move, GameState history, Player currentPlayer);
}
