package checkers.game;

import app.board.engine.BaseBoard;

public class CheckersBoard extends BaseBoard {
    /** True gives the start: 8 black men on rows 0-1, 8 white men on rows 6-7. */
    public CheckersBoard(boolean start) {
        super(start ? "_b_b_b_bb_b_b_b_" + "_".repeat(32) + "_w_w_w_ww_w_w_w_" : "_".repeat(64));
    }

    public CheckersBoard(String data) {
        super(data);
    }
}
