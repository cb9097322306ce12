/*
 * Supplies a saved board game together with its numeric id.
 */
package app.common.game;

import elmelio.ui.games.SavedBoardGame;

public interface SavedGameProvider {
    SavedBoardGame getSavedGame();

    int getSavedGameId();
}
