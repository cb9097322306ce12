/*
 * A mutable record of results and rating; the derived figures are recomputed on each call.
 */
package app.board.model;

/** A player's record: games won, drawn and lost, and the rating. */
public class PlayerStats {
    public int wins;
    public int draws;
    public int losses;
    public double rating = 1500;

    public int getGames() {
        return wins + draws + losses;
    }

    /** Wins per loss; with no loss yet, the number of wins. */
    public double getWinRatio() {
        // 3 wins and 0 losses give 3.0; 3 wins and 2 losses give 1.5.
        return losses == 0 ? wins : (double) wins / losses;
    }

    /** Two points a win, one a draw. */
    public int getScore() {
        // 3 wins and 1 draw give 7.
        return 2 * wins + draws;
    }
}
