/*
 * Callback for a move having been made, given the move, the full history and the current player.
 */
package app.board.engine;

public interface MoveMadeListener {
    void onMoveMade(Move move, GameState history, Player currentPlayer);
}
