/*
 * Stores the chosen color and the current single-player setting into the saved game, then asks the
 * controller to load it. Any failure while loading is printed and swallowed.
 */
package app.game;

import app.board.model.Color;
import app.common.game.ColorChoiceListener;

import elmelio.ui.games.SavedBoardGame;

public class ColorChoiceCallback implements ColorChoiceListener {
    public final GameController controller;
    public final SavedBoardGame savedGame;

    public ColorChoiceCallback(GameController controller, SavedBoardGame savedGame) {
        this.controller = controller;
        this.savedGame = savedGame;
    }

    @Override
    public void onColorChosen(Color color) {
        // Any color other than white leaves MyColorIsWhite false.
        savedGame.MyColorIsWhite = color == Color.WHITE;
        savedGame.IsSinglePlayer = controller.settings.isSinglePlayer();

        try {
            controller.loadGame(savedGame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
