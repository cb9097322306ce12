/*
 * Holds an ordered, mutable list of moves, such as a hint's chain of jumps.
 */
package checkers.core.model;

import java.util.ArrayList;
import java.util.List;

import app.board.engine.Move;

/** The moves of one turn, in order. */
public class MoveList {
    public final List<Move> moves = new ArrayList<>();
}
