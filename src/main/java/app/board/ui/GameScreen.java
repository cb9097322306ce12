/*
 * Abstract screen side paired with a BoardGameController through the controller field, which the
 * constructor leaves null. Subclasses carry moves out, record results and react to the game
 * ending.
 */
package app.board.ui;

import app.common.game.Settings;
import checkers.core.online.ui.BaseAbstractActivity;

/** The controller's partner on the screen side: records results and carries moves of a remote game. */
public abstract class GameScreen {
    public BaseAbstractActivity activity;
    public BoardGameController controller;
    public Settings settings;

    public GameScreen(BaseAbstractActivity activity, Settings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public abstract void sendMove(String move);

    public abstract void recordResult(boolean draw, boolean won, int score);

    public abstract void onGameOver();
}
