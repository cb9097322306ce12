// Stand-in for the game server's challenge record (Firebase in the real app): who waits for a game.
package elmelio.games.services.firebase;

public class Challenge {
    public String pn;
    public Integer el;
    public String gameId;
    /** The session that posted it. */
    public GameServer.Seat seat;
}
