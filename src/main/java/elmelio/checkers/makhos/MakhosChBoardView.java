/*
 * Makhos board view that reads its colours, highlight style and frame flag from Settings on
 * creation, and again on every reset or settings change. In play mode, taps go to BoardView's own
 * handling; with play mode off, they go to touchListener, and the piece methods edit the pieces
 * grid directly. pieces is indexed [y][x], matching Position's x and y.
 */
package elmelio.checkers.makhos;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

import app.board.engine.BaseBoard;
import app.board.engine.Piece;
import app.board.model.Position;
import app.common.board.BoardView;
import app.common.game.Settings;
import app.game.SquareHighlight;
import app.ui.SquareState;
import app.ui.board.SquareOverlay;
import app.ui.board.SquareTouchListener;

/** The Makhos board: the look from Settings, and a compose mode whose taps go to touchListener. */
public class MakhosChBoardView extends BoardView {
    public SquareTouchListener touchListener;
    private boolean playMode = true;
    private boolean blue;

    public MakhosChBoardView(Context context) {
        super(context);
        applyLook();
    }

    public MakhosChBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLook();
    }

    @Override
    protected SquareOverlay createOverlay() {
        // The overlay depends on blue, so applyLook must set blue before buildOverlays creates the
        // overlays.
        return new SquareHighlight(getContext(), blue, this);
    }

    private void applyLook() {
        Settings settings = new Settings(getContext());
        Settings.Skin skin = settings.getCurrentSkin();
        lightColor = skin.lightColor;
        darkColor = skin.darkColor;
        blue = skin.blue;
        showFrame = settings.isBoardFrameOn();
        // Overlays are rebuilt on every look change because createOverlay reads blue, which a skin
        // change can switch.
        buildOverlays();
    }

    public void setShowFrame(boolean show) {
        showFrame = show;
        invalidate();
    }

    public void resetView() {
        reset();
        applyLook();
    }

    /**
     * The look is applied even for a null board; false tells the caller that no board was set.
     */
    public boolean applySettings(BaseBoard board) {
        applyLook();
        if (board == null) {
            return false;
        }
        setBoard(board);
        return true;
    }

    public void setPlayMode(boolean play) {
        playMode = play;
    }

    @Override
    protected void onSquare(int x, int y) {
        if (playMode) {
            super.onSquare(x, y);
        } else if (touchListener != null && !isControlTap(x, y)) {
            touchListener.onSquareTouched(x, y);
        }
    }

    public void clearBoard() {
        for (Piece[] row : pieces) {
            Arrays.fill(row, null);
        }
        clearHighlights();
    }

    public boolean hasPiece(int x, int y) {
        return pieces[y][x] != null;
    }

    public void removePiece(int x, int y, boolean animate) {
        capturePiece(x, y, animate);
    }

    public void addPiece(Piece piece, Position at, boolean animate) {
        // Overwrites whatever was on the square and leaves the highlights unchanged.
        pieces[at.y][at.x] = piece;
        invalidate();
    }

    public void movePiece(Position from, Position to) {
        // The reference moves to the target and the origin is emptied; there is no animation.
        pieces[to.y][to.x] = pieces[from.y][from.x];
        pieces[from.y][from.x] = null;
        invalidate();
    }

    public void setSquareState(Position at, SquareState state) {
        highlight(at, state);
    }
}
