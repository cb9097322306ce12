/*
 * A plain mutable record of one move, which GameState writes and reads as text; a non-null
 * capturedAt marks a jump.
 */
package app.board.engine;

import app.board.model.Color;
import app.board.model.MoveType;
import app.board.model.Position;

/** One step or one jump. A jump names the square it jumps over and the piece taken there. */
public class Move {
    public Position from;
    public Position to;
    public Position capturedAt;
    public Piece captured;
    /**
     * Defaults to a simple step; GameState.parse sets BeatMove when the text names a captured
     * square.
     */
    public MoveType type = MoveType.SimpleMove;
    public boolean promotes;
    public Color color;
}
