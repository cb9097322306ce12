/*
 * Online session for this game. It passes fixed values to OnlineSession, maps the stored player
 * stats to achievements and leaderboard scores, and scores challenge pairs by rating gap for
 * matchmaking.
 */
package app.game;

import app.board.model.PlayerStats;
import app.board.ui.online.OnlineSession;
import app.board.ui.online.PlayerStore;
import app.common.game.Settings;
import app.util.MathUtil;

import elmelio.checkers.makhos.R;
import elmelio.games.services.firebase.Challenge;

public class OnlineGameSession extends OnlineSession {

    public OnlineGameSession(PlayerStore store, Settings settings) {
        super(store, settings, 60000, "makhos-v1");
    }

    @Override
    public void updateAchievements() {
        // The thresholds are strict: 10 games unlocks nothing here, while 11 unlocks the beginner
        // achievement.
        if (store.getStats().getGames() > 10) {
            activity.unlockAchievement(activity.getString(R.string.achievement_beginner));
        }

        if (store.getStats().wins > 20) {
            activity.unlockAchievement(activity.getString(R.string.achievement_advanced_player));
        }

        if (store.getStats().getGames() > 50) {
            activity.unlockAchievement(activity.getString(R.string.achievement_experienced_player));
        }

        // The strong and professional achievements also need a win ratio of at least 2 and 3
        // respectively.
        if (store.getStats().getGames() > 50 && store.getStats().getWinRatio() >= 2) {
            activity.unlockAchievement(activity.getString(R.string.achievement_strong_player));
        }

        if (store.getStats().getGames() > 200 && store.getStats().getWinRatio() >= 3) {
            activity.unlockAchievement(activity.getString(R.string.achievement_profesional_player));
        }
    }

    @Override
    public void submitLeaderboards() {
        PlayerStats player = store.getStats();

        // The rating is truncated to int before the check, so a rating below 1 counts as zero;
        // more than 10 wins is also needed.
        if ((int) player.rating > 0 && player.wins > 10) {
            String leaderboardRatings = activity.getString(R.string.leaderboard_elo_rating);
            activity.submitScore(leaderboardRatings, (int) player.rating);
        }

        // Each remaining leaderboard is submitted only when its value is positive.
        if (player.getScore() > 0) {
            activity.submitScore(activity.getString(R.string.leaderboard_score), player.getScore());
        }

        if (store.getSponsorsCount() > 0) {
            activity.submitScore(activity.getString(R.string.leaderboard_sponsors), store.getSponsorsCount());
        }

        if (player.wins > 0) {
            activity.submitScore(activity.getString(R.string.leaderboard_wins), player.wins);
        }

        if (player.getGames() > 0) {
            activity.submitScore(activity.getString(R.string.leaderboard_games), player.getGames());
        }
    }

    @Override
    public int getMatchDistance(Challenge challenge, Challenge pretendent) {
        Integer elo1 = challenge.el;
        String playerName = challenge.pn;
        Integer elo2 = pretendent.el;

        // A challenge from a player on the ignore list is rejected outright.
        if (playerName != null && store.isIgnoredPlayer(playerName, true)) {
            return -1;
        }

        int minElo = 1487;
        int maxElo = 3000;

        // A missing or zero rating defaults to 1287, which the clamp then raises to 1487. For
        // example, a missing rating against 2000 gives 513, which is over 450 and so returns -1;
        // 1600 against 1900 returns 300.
        int v1 = elo1 != null && elo1 != 0 ? elo1 : 1287;
        int v2 = elo2 != null && elo2 != 0 ? elo2 : 1287;

        v1 = MathUtil.clamp(v1, minElo, maxElo);
        v2 = MathUtil.clamp(v2, minElo, maxElo);

        int diff = Math.abs(v1 - v2);

        if (diff > 450) {
            diff = -1;
        }

        return diff;
    }
}
