/*
 * Base side of a game, extended by the computer and remote players. The game hands over the turn
 * by calling takeTurn, and resume asks the game to restart this side's turn.
 */
package app.board.engine;

import app.board.model.Color;
import checkers.game.CheckersGame;

/**
 * One side of a game. A plain Player is a person at this device; CheckersGame calls takeTurn when
 * the side's turn starts.
 */
public class Player {
    public Color color;
    public boolean isHuman = true;
    public boolean hasTurn;
    public boolean pending;
    /**
     * Must be set before resume or takeTurn is called; ComputerPlayer also compares it with its
     * snapshot before playing.
     */
    public CheckersGame game;

    /** Gives this side the turn again in the current position, for example after an undo. */
    public void resume() {
        game.resumeTurn(color);
    }

    /** Called by the game when this side is to move. */
    public void takeTurn() {
        hasTurn = true;
    }
}
