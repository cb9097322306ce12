/*
 * Counts one colour's men and kings in a single pass over the board's square list at construction.
 * The counts are plain ints, so they do not follow later board changes.
 */
package app.board.engine.gadget;

import app.board.engine.BaseBoard;
import app.board.engine.Square;
import app.board.model.Color;

/** Men and kings of one colour on a board. */
public class PieceCount {
    public final Color color;
    public int men;
    public int kings;

    public PieceCount(BaseBoard board, Color color) {
        this.color = color;
        for (Square s : board.squareList) {
            if (s.piece != null && s.piece.color == color) {
                if (s.piece.queen) {
                    kings++;
                } else {
                    men++;
                }
            }
        }
    }
}
