// Stand-in for Google Play games services: achievements and best leaderboard scores per player, in memory.
package elmelio.games.services.play;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesService {
    private static final GamesService INSTANCE = new GamesService();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Map<String, Long> best = new HashMap<>();

    public static GamesService get() {
        return INSTANCE;
    }

    public synchronized void unlock(String player, String achievementId) {
        unlocked.computeIfAbsent(player, p -> new HashSet<>()).add(achievementId);
    }

    /** Keeps the best score of each player on each leaderboard. */
    public synchronized void submitScore(String player, String leaderboardId, long score) {
        best.merge(player + "/" + leaderboardId, score, Math::max);
    }

    public synchronized Set<String> achievements(String player) {
        return new HashSet<>(unlocked.getOrDefault(player, new HashSet<>()));
    }

    /** Null when the player has no score there. */
    public synchronized Long score(String player, String leaderboardId) {
        return best.get(player + "/" + leaderboardId);
    }
}
