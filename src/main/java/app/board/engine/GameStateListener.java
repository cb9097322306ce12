/*
 * A single-method callback to refresh whatever shows the game's status.
 */
package app.board.engine;

public interface GameStateListener {
    void refreshStatus();
}
