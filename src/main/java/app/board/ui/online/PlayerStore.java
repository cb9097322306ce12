/*
 * Storage interface for the player's record, sponsor count and ignore list; OnlineSession reads
 * and saves stats through it.
 */
package app.board.ui.online;

import app.board.model.PlayerStats;

/** Where the player's record, sponsors and ignored players are kept. */
public interface PlayerStore {
    PlayerStats getStats();

    void saveStats(PlayerStats stats);

    int getSponsorsCount();

    boolean isIgnoredPlayer(String name, boolean online);
}
