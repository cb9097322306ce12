/*
 * Holds the state shared by the game screens (settings, online session, board controller and
 * sign-in) and the logic that depends on it. The update methods work out each button's visibility
 * from that state, and the click handlers pass actions on to the session or to dialogs. Stats are
 * stored in the settings' preferences, achievements and scores are sent only while an account is
 * signed in, and board updates can be queued from any thread and applied later. Subclasses must
 * supply the ad view, ad hiding and button refreshing.
 */
package checkers.core.online.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;

import app.board.model.PlayerStats;
import app.board.ui.BoardGameController;
import app.board.ui.online.OnlineSession;
import app.board.ui.online.PlayerStore;
import app.common.GameCallbacks;
import app.common.game.Settings;
import app.util.Localizer;
import checkers.common.MenuHost;
import checkers.common.settings.dialogs.StatsDialog;
import checkers.util.Scheduler;
import elmelio.games.services.play.GamesService;
import elmelio.games.services.play.SignInClient;

/** The game screen's base: button states and handlers, stats, sign-in, achievements, ad states. */
public abstract class BaseAbstractActivity extends Activity implements GameCallbacks, MenuHost, PlayerStore {
    /**
     * Several methods below, such as the undo and chat checks, stats and ignored players, use it
     * directly, so it must be set before they run.
     */
    public Settings settings;
    /**
     * Null when there is no online session; the draw, surrender, chat, rematch and disconnect
     * buttons are shown only when it is set, and their handlers rely on that.
     */
    public OnlineSession host;
    public BoardGameController controller;
    public SignInClient signInClient;
    /** Banner and interstitial ads are on (read by AdsManager). */
    public boolean bannerAds, interstitialAds;
    /**
     * volatile, so an update queued from another thread is seen by the scheduled callback; it
     * holds only the latest update.
     */
    private volatile Runnable pendingUpdate;

    @Override
    public abstract void refreshButtons();

    public abstract AdView getAdView();

    /** Makes this user ad-free and removes the ads. */
    public abstract void hideAds();

    public void initBase() {
        Localizer.init(this);
    }

    public void initGoogleSignIn(String clientId) {
        signInClient = new SignInClient(this, clientId);
    }

    /** Applies stored preferences that the base owns: an ad-free user gets no ad space. */
    public void initPreferences() {
        // For an ad-free user the banner also loses its space, because GONE removes the view from
        // the layout.
        if (isVipUser()) {
            AdView ad = getAdView();
            if (ad != null) {
                ad.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller may not exist yet on the first start; in that case the check is skipped.
        if (controller != null) {
            controller.scheduleStartCheck();
        }
    }

    public boolean isVipUser() {
        return settings != null && settings.isAdFree();
    }

    public void logEvent(String event, int value) {
        // Events go only to the Android log, under the tag "Event".
        Log.i("Event", event + " " + value);
    }

    public void setBannerAdState(boolean on) {
        bannerAds = on;
    }

    public void setInterstitialAdState(boolean on) {
        interstitialAds = on;
    }

    public boolean isOnlineGame() {
        return settings != null && settings.isOnlineGame();
    }

    private String account() {
        // Null means no one is signed in, and the achievement and score methods then do nothing.
        return signInClient == null ? null : signInClient.getAccountName();
    }

    public void unlockAchievement(String id) {
        if (account() != null) {
            GamesService.get().unlock(account(), id);
        }
    }

    public void submitScore(String id, long score) {
        if (account() != null) {
            GamesService.get().submitScore(account(), id, score);
        }
    }

    /** Queues one board update and schedules a refresh on the UI thread that applies it. */
    public void setPendingUpdate(Runnable update) {
        // A later call made before the callback runs replaces the earlier update, so only the
        // newest one is applied. Each call schedules its own callback, and the extra ones find
        // nothing pending.
        pendingUpdate = update;
        Scheduler.runLater(this, 1, sender -> {
            if (isUpdatePending()) {
                applyPendingUpdate();
            }
        });
    }

    public boolean isUpdatePending() {
        return pendingUpdate != null;
    }

    public void applyPendingUpdate() {
        // Read and cleared before it runs, so each update runs once even when several callbacks
        // fire.
        Runnable update = pendingUpdate;
        pendingUpdate = null;
        if (update != null) {
            update.run();
        }
    }

    private boolean onlineRunning() {
        return host != null && host.isGameRunning();
    }

    private void show(int id, boolean visible) {
        // Views missing from a layout are skipped, so the same update calls work on every screen.
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateNewGameButton(int id) {
        show(id, !isOnlineGame());
    }

    public void updateUndoButton(int id) {
        // Undo is offered only offline, when the setting allows it and a game exists.
        show(id, !isOnlineGame() && !settings.isUndoDisabled()
                && controller != null && controller.game != null);
    }

    public void updateSurrenderButton(int id) {
        show(id, onlineRunning());
    }

    public void updateDrawButton(int id) {
        show(id, onlineRunning());
    }

    public void updateChatButton(int id) {
        // Chat needs a running online game and the chat setting switched on.
        show(id, onlineRunning() && settings.isChatEnabled());
    }

    public void updateRematchButton(int id) {
        // Rematch shows while connected, with no game running and the room not locked.
        show(id, host != null && host.isConnected() && !onlineRunning() && !host.gameRoom.isLocked());
    }

    public void updateDisconnectButton(int id) {
        show(id, host != null && host.isConnected());
    }

    public void updateSettingsButton(int id) {
        show(id, true);
    }

    public void updateMenuButton(int id) {
        show(id, true);
    }

    public void btnMenu_Click(View v) {
        showMenu();
    }

    public void btnStats_Click(View v) {
        StatsDialog.show(this, getStats());
    }

    public void btnProposeDraw_Click(View v) {
        host.proposeDraw();
    }

    public void btnSurrender_Click(View v) {
        host.surrender();
    }

    public void btnRematch_Click(View v) {
        host.rematch();
    }

    public void btnChat_Click(View v) {
        host.chat();
    }

    public void btnDisconnect_Click(View v) {
        host.disconnect();
        // Buttons are recomputed right after the disconnect call, so the ones that depend on the
        // connection can change.
        refreshButtons();
    }

    @Override
    public PlayerStats getStats() {
        // The counts default to 0, and the rating defaults to the value a new PlayerStats holds.
        // The number of games is not stored; StatsDialog asks the stats object for it.
        PlayerStats s = new PlayerStats();
        s.wins = settings.preferences.getInt("StatsWins", 0);
        s.draws = settings.preferences.getInt("StatsDraws", 0);
        s.losses = settings.preferences.getInt("StatsLosses", 0);
        s.rating = settings.preferences.getFloat("StatsRating", (float) s.rating);
        return s;
    }

    @Override
    public void saveStats(PlayerStats s) {
        // commit writes synchronously, under the same keys that getStats reads.
        settings.preferences.edit().putInt("StatsWins", s.wins).putInt("StatsDraws", s.draws)
                .putInt("StatsLosses", s.losses).putFloat("StatsRating", (float) s.rating).commit();
    }

    @Override
    public int getSponsorsCount() {
        // An ad-free user counts as one sponsor; anyone else counts as none.
        return isVipUser() ? 1 : 0;
    }

    @Override
    public boolean isIgnoredPlayer(String name, boolean online) {
        // IgnoredPlayers is a comma-separated list compared after trimming, with empty entries
        // skipped, so "p1, p2," matches "p2 " but never an empty name.
        for (String ignored : settings.preferences.getString("IgnoredPlayers", "").split(",")) {
            if (!ignored.trim().isEmpty() && ignored.trim().equals(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
