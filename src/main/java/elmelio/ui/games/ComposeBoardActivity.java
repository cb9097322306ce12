/*
 * Screen for composing a board position with ComposeBoardController. The board view goes into
 * composeBoard, four buttons pick the edit mode, and every change is saved under
 * "ComposedGameLastPosition" through CompositionCallback. Reset restores the controller's position
 * and saves it at once. Play stores the ObjectStore-serialized saved game and closes the screen.
 * onCreate wires the controller, the callback and both listeners before it builds the view and the
 * buttons.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.common.game.Settings;
import app.game.ComposeBoardController;
import app.ui.board.BoardEditor.EditMode;
import app.ui.board.BoardHost;
import app.util.RefreshListener;
import checkers.common.settings.ObjectStore;
import elmelio.checkers.makhos.R;

/** Composes a position; play hands it to the main screen as "ComposedGamePosition". */
public class ComposeBoardActivity extends Activity {
    /** Mode buttons, in the order of EditMode.values(). */
    static final int[] MODE_IDS = {R.id.btnModeChange, R.id.btnModeRemove, R.id.btnModeMove, R.id.btnModeCopy};

    public Settings settings;
    public ComposeBoardController controller;
    public CompositionCallback callback;

    /** Keeps the position under "ComposedGameLastPosition" after each change. */
    public class CompositionCallback implements RefreshListener {
        public BoardHost host;
        public Context context;

        CompositionCallback(BoardHost host, Context context) {
            this.host = host;
            this.context = context;
        }

        @Override
        public void refreshBoard(Object sender) {
            // commit writes synchronously, so the position is stored by the time refreshBoard
            // returns.
            host.preferences.edit().putString("ComposedGameLastPosition", controller.position.serialize()).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);
        settings = new Settings(this);
        controller = new ComposeBoardController(new BoardHost(this, settings.preferences));
        callback = new CompositionCallback(controller.host, this);
        // One callback serves as both listeners, so a composition change and any other change are
        // saved the same way.
        controller.compositionListener = callback;
        controller.changeListener = callback;
        ((ViewGroup) findViewById(R.id.composeBoard)).addView(controller.createView(this));
        for (EditMode m : EditMode.values()) {
            // Each lambda captures its own loop mode. MODE_IDS must hold one id per EditMode in
            // ordinal order, or this indexes past the array or wires the wrong button.
            findViewById(MODE_IDS[m.ordinal()]).setOnClickListener(v -> setMode(m));
        }
        // Applies the controller's starting mode so that exactly one button shows as selected from
        // the start.
        setMode(controller.mode);
    }

    public void setMode(EditMode mode) {
        controller.mode = mode;
        // Dropped so that a square picked under the old mode is not carried into the new one.
        controller.selectedSquare = null;
        controller.boardView.clearSelection();
        for (EditMode m : EditMode.values()) {
            findViewById(MODE_IDS[m.ordinal()]).setSelected(m == mode);
        }
    }

    public void btnReset_Click(View v) {
        controller.resetPosition(this);
        // Saves the reset position as the last position straight away.
        callback.refreshBoard(null);
    }

    public void btnPlay_Click(View v) {
        // Committed before finish, so the position is stored before the screen closes.
        settings.preferences.edit().putString("ComposedGamePosition", ObjectStore.serialize(controller.createSavedGame())).commit();
        finish();
    }
}
