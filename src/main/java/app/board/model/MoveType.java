/*
 * A plain step or a capturing jump; GameState.parse sets BeatMove for jumps.
 */
package app.board.model;

public enum MoveType {
    SimpleMove, BeatMove
}
