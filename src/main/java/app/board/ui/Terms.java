/*
 * Three string resource ids exposed as constants.
 */
package app.board.ui;

import elmelio.checkers.makhos.R;

/** String ids of the move announcement. */
public class Terms {
    public static final int term_piece_white = R.string.term_piece_white;
    public static final int term_piece_black = R.string.term_piece_black;
    public static final int term_last_move = R.string.term_last_move;
}
