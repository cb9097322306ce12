/*
 * A mutable record for one slide, which BoardView reads: the source and target positions plus the
 * callbacks it invokes with null once the piece lands.
 */
package app.common.board;

import app.board.engine.Piece;
import app.board.model.Position;
import app.util.Callback;

/** A piece sliding from one square to another, with what to run when it lands. */
public class MoveAnimation {
    public final Position from;
    public final Position to;
    public Piece upgradedPiece;
    public Callback moveCallback;
    public Callback upgradeCallback;

    public MoveAnimation(Position from, Position to) {
        this.from = from;
        this.to = to;
    }
}
