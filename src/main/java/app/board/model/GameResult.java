/*
 * The outcome stored on a finished game.
 */
package app.board.model;

public enum GameResult {
    WhiteWon, BlackWon, Draw
}
