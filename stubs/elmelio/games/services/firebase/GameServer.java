// Stand-in for the online game server (Firebase in the real app): an in-process lobby that pairs
// challenges of one game and relays messages between the two seats of a room on the main looper.
package elmelio.games.services.firebase;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GameServer {
    /** The owner of a challenge: judges an opponent (negative refuses) and hears its room. */
    public interface Seat {
        int distance(Challenge other);

        void receive(Room room, String message);
    }

    /** seats[0] opened it and waits; locked until the second seat is taken, and again once one leaves. */
    public static class Room {
        public final Challenge[] seats = new Challenge[2];
        boolean closed;

        public boolean isLocked() {
            return closed || seats[1] == null;
        }

        /** Delivers message to the other seat. */
        public void send(Challenge from, String message) {
            Challenge to = seats[0] == from ? seats[1] : seats[0];
            if (!closed && to != null) {
                deliver(to, message);
            }
        }

        void deliver(Challenge to, String message) {
            new Handler(Looper.getMainLooper()).post(() -> to.seat.receive(this, message));
        }
    }

    private static final GameServer INSTANCE = new GameServer();
    private final List<Room> waiting = new ArrayList<>();

    public static GameServer get() {
        return INSTANCE;
    }

    /** Joins the waiting room both sides accept with the least distance, or opens one; on pairing both seats hear "start". */
    public synchronized Room enter(Challenge mine) {
        Room best = null;
        int least = Integer.MAX_VALUE;
        for (Room r : waiting) {
            Challenge theirs = r.seats[0];
            if (theirs == mine || !mine.gameId.equals(theirs.gameId)) {
                continue;
            }
            int a = mine.seat.distance(theirs), b = theirs.seat.distance(mine);
            if (a >= 0 && b >= 0 && Math.max(a, b) < least) {
                best = r;
                least = Math.max(a, b);
            }
        }
        if (best == null) {
            best = new Room();
            best.seats[0] = mine;
            waiting.add(best);
            return best;
        }
        waiting.remove(best);
        best.seats[1] = mine;
        best.deliver(best.seats[0], "start");
        best.deliver(mine, "start");
        return best;
    }

    /** Withdraws a waiting room or leaves a full one; the other seat hears "left". */
    public synchronized void leave(Room room, Challenge who) {
        waiting.remove(room);
        room.send(who, "left");
        room.closed = true;
    }
}
