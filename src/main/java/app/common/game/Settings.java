/*
 * Wraps one private SharedPreferences file with typed getters and setters for game options, the
 * resumable game, the parental password and the ad state, and each single write is committed
 * synchronously. Capability flags and difficulty bounds are final per-instance constants, and
 * OkListener uses minDifficulty to turn the bar's progress into a stored level. Saved games are
 * serialized with ObjectStore into one string preference and cached in memory after the first
 * read, so storeSavedGames writes back whatever callers changed in the returned list. Skins form a
 * fixed table, chosen by a stored index that wraps in both directions.
 */
package app.common.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import checkers.common.settings.ObjectStore;
import elmelio.checkers.makhos.R;
import elmelio.ui.games.SavedBoardGame;

/** Every setting and the saved games, kept in one SharedPreferences file. */
public class Settings {
    /**
     * Prefs opens the same file through this name, and settings already stored under one name are
     * not found under another.
     */
    public static final String FILE = "makhos";
    public static final boolean QUICK_MOVES_DEFAULT = false;

    /** A board look: its icon in the settings dialog and the two square colours. */
    public static class Skin {
        public final int iconResId, lightColor, darkColor;
        public final boolean blue;

        Skin(int iconResId, int lightColor, int darkColor, boolean blue) {
            this.iconResId = iconResId;
            this.lightColor = lightColor;
            this.darkColor = darkColor;
            this.blue = blue;
        }
    }

    /**
     * The stored SkinIndex points into this array, so reordering it changes the skin that existing
     * users see.
     */
    public static final Skin[] SKINS = {
            new Skin(R.drawable.skin_classic, 0xFFF0D9B5, 0xFFB58863, false),
            new Skin(R.drawable.skin_blue, 0xFFDEE3E6, 0xFF8CA2AD, true),
            new Skin(R.drawable.skin_green, 0xFFEEEED2, 0xFF769656, false)};

    // An option is available only where the program honours it.
    public final boolean darkCellsEnabled = false, darkCellsDefault = false, parentalControlAvailable = true,
            numbersAvailable = false, biggerFiguresDefault = false, biggerFiguresAvailable = false,
            autoDiceAvailable = false, longMovesAvailable = false, highlightCellsAvailable = true,
            highlightHomeAvailable = false, singlePlayerForced = false, boardFrameAvailable = true,
            markLastMoveAvailable = true, showAttackedPiecesDefault = false, attackedPiecesAvailable = false,
            hintAvailable = false, difficultyAvailable = true, boardSizeAvailable = false, skinsAvailable = true,
            doublingCubeAvailable = false;
    /**
     * Difficulty runs from 1 to 6. getDifficulty clamps to this range, and OkListener adds
     * minDifficulty to the bar's progress.
     */
    public final int minDifficulty = 1, maxDifficulty = 6, maxBoardSize = 0, defaultBoardSize = 0;

    public final Context context;
    /**
     * OkListener edits this directly to write several values in one commit.
     */
    public SharedPreferences preferences;
    public SavedBoardGame composedGame;
    /**
     * Null until getSavedGames first loads it, and never reloaded from preferences after that.
     */
    private List<SavedBoardGame> savedGames;

    public Settings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        // commit writes to disk before it returns, so every setter pays that cost on the calling
        // thread.
        preferences.edit().putBoolean(key, value).commit();
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getText(int resId) {
        return context.getText(resId).toString();
    }

    public void setSavedGameIsSinglePlayer(boolean value) {
        put("SavedGameIsSinglePlayer", value);
    }

    public void setSavedGameBeginWhites(boolean value) {
        put("SavedGameBeginWhites", value);
    }

    public void setSavedGameMyCheckersAreWhites(boolean value) {
        put("SavedGameMyCheckersAreWhites", value);
    }

    public boolean isSavedColorWhite() {
        // Defaults to white when nothing has been saved.
        return get("SavedGameMyCheckersAreWhites", true);
    }

    public void setSavedGameHistory(String history) {
        put("ExtentedSavedGameHistory", history);
    }

    public void setSavedGameData(String data) {
        put("SavedGameData", data);
    }

    public String getSavedBoard() {
        // An empty string means there is no saved position, and onGameFinished writes exactly
        // that.
        return preferences.getString("SavedGameData", "");
    }

    public void markGameSaved() {
        put("SavedIsFreshGame", false);
    }

    /** Stores the local side's colour, true for white; the next start turns the board when it is black. */
    public void setFlipBoard(boolean white) {
        put("MyCheckersAreWhites", white);
    }

    public boolean isSinglePlayer() {
        // Online games count as single player whatever SinglePlayer holds, and with no stored
        // value the default is single player.
        return get("SinglePlayer", true) || isOnlineGame();
    }

    public void setSinglePlayer(boolean value) {
        put("SinglePlayer", value);
    }

    public boolean isOnlineGame() {
        return get("OnlineGame", false);
    }

    public void setOnlineGame(boolean value) {
        put("OnlineGame", value);
    }

    public boolean isRemoteGame() {
        return get("RemoteGame", false);
    }

    public boolean isChatEnabled() {
        return get("ChatEnabled", true);
    }

    public void setChatEnabled(boolean value) {
        put("ChatEnabled", value);
    }

    public String getParentalPassword() {
        return preferences.getString("ParentalPassword", "");
    }

    public void setParentalPassword(String password) {
        put("ParentalPassword", password);
    }

    /** While a parental password is set, the menu (with the purchase item) stays closed. */
    public boolean isMenuBlocked() {
        return !getParentalPassword().isEmpty();
    }

    public boolean isAdFree() {
        return get("AdFree", false);
    }

    public void setAdFree() {
        put("AdFree", true);
    }

    public int getDifficulty() {
        // The stored value is clamped: 9 reads as 6 and 0 reads as 1, while an unset value gives
        // 2.
        return Math.max(minDifficulty, Math.min(maxDifficulty, preferences.getInt("Difficulty", 2)));
    }

    public boolean isQuickMovesOn() {
        return get("QuickMovesKey", QUICK_MOVES_DEFAULT);
    }

    public boolean isMarkLastMoveOn() {
        return get("UseMarkLastMove", true);
    }

    public boolean isUndoDisabled() {
        return get("DisableUndoMove", false);
    }

    public boolean isBoardFrameOn() {
        return get("ShowBoardFrame", true);
    }

    public boolean isSoundOn() {
        return get("PlaySounds", true);
    }

    public boolean isHighlightCellsOn() {
        return get("HighlightCells", true);
    }

    public boolean showPossibleMoves() {
        return isHighlightCellsOn();
    }

    public boolean isNumbersOn() {
        return get("ShowNumbers", false);
    }

    public boolean announceMoves() {
        return get("TalkBackKey", false);
    }

    public void setLoaded(boolean loaded) {
        put("GameLoaded", loaded);
    }

    /** A finished game is not resumed. */
    public void onGameFinished() {
        setSavedGameData("");
    }

    @SuppressWarnings("unchecked")
    public List<SavedBoardGame> getSavedGames() {
        if (savedGames == null) {
            String text = preferences.getString("SavedGames", "");
            try {
                // An empty preference and a failed deserialization both end in a fresh empty list.
                // The failure is only printed, and the next storeSavedGames overwrites the
                // unreadable text.
                savedGames = text.isEmpty() ? null : (List<SavedBoardGame>) ObjectStore.deserialize(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (savedGames == null) {
                savedGames = new ArrayList<>();
            }
        }
        return savedGames;
    }

    public void storeSavedGames() {
        // Writes the cached list, so changes made to the list that getSavedGames returns are
        // persisted only through this call.
        put("SavedGames", ObjectStore.serialize((Serializable) getSavedGames()));
    }

    public int getSkinIndex() {
        // floorMod keeps negative stored values in range: with three skins, -1 maps to 2.
        return Math.floorMod(preferences.getInt("SkinIndex", 0), SKINS.length);
    }

    public Skin getCurrentSkin() {
        return SKINS[getSkinIndex()];
    }

    public void nextSkin() {
        // From the last skin it wraps to the first: (2 + 1) % 3 = 0.
        preferences.edit().putInt("SkinIndex", (getSkinIndex() + 1) % SKINS.length).commit();
    }

    public void prevSkin() {
        // Adding the length before subtracting keeps the sum non-negative: from 0 it gives (0 + 3
        // - 1) % 3 = 2.
        preferences.edit().putInt("SkinIndex", (getSkinIndex() + SKINS.length - 1) % SKINS.length).commit();
    }
}
