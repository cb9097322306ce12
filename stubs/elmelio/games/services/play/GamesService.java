// Stand-in for Google Play games services: achievements and best leaderboard scores per player, in memory;
// its leaderboards screen is a plain dialog.
package elmelio.games.services.play;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GamesService {
    private static final GamesService INSTANCE = new GamesService();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    /** Leaderboard id to each player's best score. */
    private final Map<String, Map<String, Long>> boards = new TreeMap<>();

    public static GamesService get() {
        return INSTANCE;
    }

    public synchronized void unlock(String player, String achievementId) {
        unlocked.computeIfAbsent(player, p -> new HashSet<>()).add(achievementId);
    }

    /** Keeps the best score of each player on each leaderboard. */
    public synchronized void submitScore(String player, String leaderboardId, long score) {
        Map<String, Long> board = boards.get(leaderboardId);
        if (board == null) {
            board = new HashMap<>();
            boards.put(leaderboardId, board);
        }
        Long old = board.get(player);
        if (old == null || old < score) {
            board.put(player, score);
        }
    }

    /** Shows every leaderboard with its players' best scores, best first. */
    public synchronized void showLeaderboards(Context context) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Map<String, Long>> board : boards.entrySet()) {
            text.append(board.getKey()).append('\n');
            List<Map.Entry<String, Long>> scores = new ArrayList<>(board.getValue().entrySet());
            Collections.sort(scores, (a, b) -> b.getValue().compareTo(a.getValue()));
            for (Map.Entry<String, Long> s : scores) {
                text.append("  ").append(s.getKey()).append(": ").append(s.getValue()).append('\n');
            }
        }
        new AlertDialog.Builder(context).setTitle("Leaderboards").setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
