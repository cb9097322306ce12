/*
 * Renders an 8x8 board from its own piece grid, which setBoard fills from the model and updateCell
 * and capturePiece patch later, and lays one SquareOverlay over each square. Taps become board
 * coordinates passed to boardListener, and values outside 0..7 mean the frame was hit. animateMove
 * lifts a piece off its source square, a main-thread Handler repaints about every 16 ms while
 * onDraw places the piece between squares, and finishAnimation then puts it on the target and runs
 * the move and upgrade callbacks. Flipping mirrors both axes at draw and tap time only, so the
 * grids always stay in board coordinates.
 */
package app.common.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.board.engine.BaseBoard;
import app.board.engine.Piece;
import app.board.engine.Square;
import app.board.model.Color;
import app.board.model.Position;
import app.board.ui.BoardGameController;
import app.common.game.BoardTapListener;
import app.ui.SquareState;
import app.ui.board.SquareOverlay;

/**
 * Draws the 8x8 board, its own copy of the pieces and one overlay per square, and turns taps into
 * board coordinates (out of 0..7 on the frame).
 */
public abstract class BoardView extends View {
    /**
     * Slide length in milliseconds. Both step and onDraw measure elapsed uptime against it, so a
     * late frame shortens the remaining motion instead of stretching the slide.
     */
    private static final int DURATION = 250;

    public BoardTapListener boardListener;
    public BoardGameController gameController;

    /**
     * The defaults equal the colour pair of the first entry in Settings.SKINS.
     */
    protected int lightColor = 0xFFF0D9B5;
    protected int darkColor = 0xFFB58863;
    protected boolean showFrame = true;
    /**
     * This is the view's own copy of the pieces, and setBoard copies references from the model
     * into it. While a slide runs, the moving piece lives in animPiece and not in this grid.
     */
    protected final Piece[][] pieces = new Piece[8][8]; // [y][x]
    /**
     * Stays null until overlay() or buildOverlays first fills it.
     */
    protected SquareOverlay[][] overlays;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks can cancel the frame that is pending.
     */
    private final Runnable frame = this::step;
    private BaseBoard board;
    /**
     * When true, board square (x, y) appears at screen column 7 - x and screen row 7 - y.
     */
    boolean flipped;
    /**
     * Non-null only while a slide runs. animPiece is the piece drawn in flight, and animStart is
     * the uptime at which the slide began.
     */
    private MoveAnimation anim;
    private Piece animPiece;
    private long animStart;

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract SquareOverlay createOverlay();

    /** (Re)creates the overlays, keeping their states. */
    protected void buildOverlays() {
        SquareOverlay[][] old = overlays;
        overlays = new SquareOverlay[8][8];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                overlays[y][x] = createOverlay();
                // On the first build there is no old grid, so each overlay keeps whatever state
                // createOverlay gave it.
                if (old != null) {
                    overlays[y][x].setState(old[y][x].state);
                }
            }
        }
        invalidate();
    }

    private SquareOverlay overlay(int x, int y) {
        // Built lazily, so every path that touches an overlay works before the first explicit
        // build.
        if (overlays == null) {
            buildOverlays();
        }
        return overlays[y][x];
    }

    public void setBoard(BaseBoard board) {
        // The board is kept for animateMove, which can read the moved piece from the model.
        this.board = board;
        // Copies references only. Later model changes reach the screen through updateCell,
        // capturePiece or upgradePiece, and each of them repaints.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                pieces[y][x] = board.squares[y][x].piece;
            }
        }
        invalidate();
    }

    public void reset() {
        // Drops a running slide: the piece is not written to its target and the callbacks do not
        // run. It then clears every overlay, and the piece grid stays as it is.
        handler.removeCallbacks(frame);
        anim = null;
        clearHighlights();
    }

    public void updateCell(Square square) {
        pieces[square.y][square.x] = square.piece;
        invalidate();
    }

    public void animateMove(MoveAnimation move) {
        // Lands any slide still running and runs its callbacks first, so two slides never overlap.
        finishAnimation();
        Piece p = pieces[move.from.y][move.from.x];
        // If the view's source square is empty, the piece is read from the model's target square
        // instead. With no board set it stays null, and onDraw then draws nothing in flight.
        animPiece = p != null || board == null ? p : board.squares[move.to.y][move.to.x].piece;
        // Cleared so that the piece is not also drawn at rest on its source square while it
        // slides.
        pieces[move.from.y][move.from.x] = null;
        anim = move;
        animStart = SystemClock.uptimeMillis();
        // The first frame comes about 16 ms later, and step keeps reposting until DURATION has
        // passed.
        handler.postDelayed(frame, 16);
        invalidate();
    }

    private void step() {
        // Past DURATION the piece lands; otherwise the view repaints and schedules the next frame.
        if (SystemClock.uptimeMillis() - animStart >= DURATION) {
            finishAnimation();
        } else {
            invalidate();
            handler.postDelayed(frame, 16);
        }
    }

    private void finishAnimation() {
        MoveAnimation a = anim;
        if (a == null) {
            return;
        }
        // Cleared before the callbacks run. A callback that starts another animateMove therefore
        // finds no slide to finish, and its new slide is not undone on return.
        anim = null;
        handler.removeCallbacks(frame);
        // Puts the piece on its target square, overwriting whatever the grid held there.
        pieces[a.to.y][a.to.x] = animPiece;
        invalidate();
        if (a.moveCallback != null) {
            // Both callbacks receive null, and the move callback always runs before the upgrade
            // callback.
            a.moveCallback.invoke(null);
        }
        if (a.upgradeCallback != null) {
            a.upgradeCallback.invoke(null);
        }
    }

    /** Sets every overlay in state only (all when null) back to None. */
    private void clear(SquareState only) {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                SquareOverlay o = overlay(x, y);
                // For example, clearSelection resets only the Selected squares and leaves the
                // Exclusive last-move marks in place.
                if (only == null || o.state == only) {
                    o.setState(SquareState.None);
                }
            }
        }
        invalidate();
    }

    public void clearHighlights() {
        clear(null);
    }

    public void clearSelection() {
        clear(SquareState.Selected);
    }

    public void clearLastMove() {
        // The last-move marks are the Exclusive state.
        clear(SquareState.Exclusive);
    }

    public void highlight(Position position, SquareState state) {
        // The position must be in board coordinates 0..7; any other value throws
        // ArrayIndexOutOfBoundsException.
        overlay(position.x, position.y).setState(state);
        invalidate();
    }

    public boolean isControlTap(int x, int y) {
        // A tap on the frame floors to -1 or 8 in onTouchEvent. Flipping maps those to 8 or -1, so
        // this test holds either way.
        return x < 0 || x > 7 || y < 0 || y > 7;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        invalidate();
    }

    /** The piece (shared with the model) became a king: repaint it. */
    public void upgradePiece(Piece piece) {
        invalidate();
    }

    public void capturePiece(int x, int y, boolean animate) {
        // Empties the view's square at once; a slide that is running is not affected.
        pieces[y][x] = null;
        invalidate();
    }

    protected void onSquare(int x, int y) {
        if (boardListener != null) {
            boardListener.onSquareTapped(x, y);
        }
    }

    /** Board coordinate to screen column/row and back. */
    private int turn(int v) {
        // The function is its own inverse. When flipped, 2 maps to 5 and 5 maps back to 2.
        return flipped ? 7 - v : v;
    }

    private float frameWidth() {
        // A twenty-fourth of the shorter side: a 480 px view gives a 20 px border. It is zero when
        // the frame is hidden.
        return showFrame ? Math.min(getWidth(), getHeight()) / 24f : 0;
    }

    private float cell() {
        // What remains after both borders, split into eight: 480 px with a frame gives (480 - 40)
        // / 8 = 55 px.
        return (Math.min(getWidth(), getHeight()) - 2 * frameWidth()) / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = frameWidth(), s = cell();
        // Only the finger lift counts, and only once layout has given a cell size. Returning true
        // for every event keeps the gesture coming to this view, up to its ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && s > 0) {
            // Math.floor is needed because a cast alone would round toward zero. A tap 10 px into
            // the left border gives (10 - 20) / 55 ≈ -0.18, which floors to -1 rather than 0.
            onSquare(turn((int) Math.floor((event.getX() - f) / s)), turn((int) Math.floor((event.getY() - f) / s)));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        // An unspecified dimension takes the size of the other one, and the view is always
        // measured square at the smaller side.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            h = w;
        } else if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            w = h;
        }
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float f = frameWidth(), s = cell();
        // Nothing is drawn before the view has a size.
        if (s <= 0) {
            return;
        }
        if (f > 0) {
            fill.setColor(0xFF4E342E);
            // The frame is filled behind the squares, so 8 * s + 2 * f equals the shorter side.
            canvas.drawRect(0, 0, 8 * s + 2 * f, 8 * s + 2 * f, fill);
        }
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Screen placement goes through turn, while x and y still index the grids in board
                // coordinates.
                float l = f + turn(x) * s, t = f + turn(y) * s;
                // Parity is taken from board coordinates. (7 - x) + (7 - y) has the same parity as
                // x + y, so flipping never swaps the square colours.
                fill.setColor((x + y) % 2 == 1 ? darkColor : lightColor);
                canvas.drawRect(l, t, l + s, t + s, fill);
                Piece p = pieces[y][x];
                if (p != null) {
                    drawPiece(canvas, fill, p.color, p.queen, l + s / 2, t + s / 2, s * .4f);
                }
                // Overlays are drawn after the piece, so a highlight sits on top of it. Bounds are
                // set on every frame because the cell size can change between frames.
                SquareOverlay o = overlay(x, y);
                o.setBounds(new Rect((int) l, (int) t, (int) (l + s), (int) (t + s)));
                o.draw(canvas);
            }
        }
        MoveAnimation a = anim;
        if (a != null && animPiece != null) {
            // k rises from 0 to 1 and is capped at 1 when a frame arrives late. For example, 125
            // ms in gives k = 0.5, halfway between the two squares.
            float k = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) DURATION);
            // Interpolates in screen cells, so a flipped board still slides the piece toward its
            // drawn target.
            float ax = turn(a.from.x) + (turn(a.to.x) - turn(a.from.x)) * k;
            float ay = turn(a.from.y) + (turn(a.to.y) - turn(a.from.y)) * k;
            // Drawn last, above every square and every overlay.
            drawPiece(canvas, fill, animPiece.color, animPiece.queen, f + (ax + .5f) * s, f + (ay + .5f) * s, s * .4f);
        }
    }

    /** A piece as a rimmed disc; a king gets a gold centre. */
    public static void drawPiece(Canvas canvas, Paint paint, Color color, boolean king, float cx, float cy, float r) {
        // The inner disc has radius r * .88, which leaves the outer circle showing as a rim. The
        // caller's paint keeps the last colour set here.
        boolean white = color == Color.WHITE;
        paint.setColor(white ? 0xFF757575 : 0xFFBDBDBD);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(white ? 0xFFFAFAF0 : 0xFF212121);
        canvas.drawCircle(cx, cy, r * .88f, paint);
        if (king) {
            paint.setColor(0xFFE0A010);
            canvas.drawCircle(cx, cy, r * .42f, paint);
        }
    }
}
