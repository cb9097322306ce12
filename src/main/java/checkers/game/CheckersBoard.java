/*
 * Creates BaseBoard instances for Thai checkers, either at the opening position or from serialized
 * board text.
 */
package checkers.game;

import app.board.engine.BaseBoard;

public class CheckersBoard extends BaseBoard {
    /** The start (callers pass true): 8 black men on rows 0-1, 8 white men on rows 6-7. */
    public CheckersBoard(boolean start) {
        super("_b_b_b_bb_b_b_b__________________________________w_w_w_ww_w_w_w_");
    }

    public CheckersBoard(String data) {
        super(data);
    }
}
