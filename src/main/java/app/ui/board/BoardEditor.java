/*
 * Base for a position editor. Subclasses build its view, reset the position and export it as a
 * SavedBoardGame, while host supplies a context and preferences.
 */
package app.ui.board;

import android.content.Context;
import android.view.View;

import app.util.RefreshListener;
import elmelio.ui.games.SavedBoardGame;

/** A position editor; the edit mode says what a touch on a square does. */
public abstract class BoardEditor {
    public enum EditMode { ChangeFigure, Remove, Move, Copy }

    public BoardHost host;
    /**
     * Editing starts in ChangeFigure mode.
     */
    public EditMode mode = EditMode.ChangeFigure;
    public RefreshListener compositionListener;
    public RefreshListener changeListener;

    public abstract SavedBoardGame createSavedGame();

    public abstract void resetPosition(Context context);

    public abstract boolean isComposable();

    public abstract View createView(Context context);
}
