/*
 * Receives a saved game to load.
 */
package app.ui.board;

import elmelio.ui.games.SavedBoardGame;

public interface SavedGameListener {
    void loadGame(SavedBoardGame savedGame);
}
