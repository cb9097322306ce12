/*
 * Receives the colour the player picks in a start dialog.
 */
package app.common.game;

import app.board.model.Color;

public interface ColorChoiceListener {
    void onColorChosen(Color color);
}
