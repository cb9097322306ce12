/*
 * Measures how fast this device searches by timing one fixed engine search; system is a single
 * shared instance.
 */
package checkers.core.model;

import app.board.model.Color;
import checkers.game.CheckersBoard;
import checkers.game.SearchPlayer;

public class Clock {
    public static final Clock system = new Clock();

    /** Milliseconds this device takes for a fixed search (8 plies from the start position). */
    public long benchmark() {
        long t = System.currentTimeMillis();
        // SearchPlayer also caps a search at 3000 ms, so on slow devices the result stays close to
        // that cap.
        new SearchPlayer(4).choose(new CheckersBoard(true).serialize(), Color.WHITE, null);
        return System.currentTimeMillis() - t;
    }
}
