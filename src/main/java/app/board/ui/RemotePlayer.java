/*
 * Marks the online peer as human, so isHumanTurn is true on its turn and the status shows the
 * opponent's move rather than thinking.
 */
package app.board.ui;

import app.board.engine.Player;

/** The peer of an online game: a person elsewhere, whose moves the session plays. */
public class RemotePlayer extends Player {
    public RemotePlayer(GameScreen ui) {
        isHuman = true;
    }
}
