/*
 * Per-square highlight base. BoardView creates one per square, sets its bounds on every frame and
 * then draws it, and setState changes what it shows.
 */
package app.ui.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.ui.SquareState;

/** One square's highlight, drawn over the square. */
public abstract class SquareOverlay {
    public SquareState state;
    public Paint paint = new Paint();
    public Rect bounds = new Rect();
    public Drawable currentDrawable;
    public Drawable frameDrawable;
    public int strokeWidth;

    {
        // None keeps the paint's style, so start with a faint outline rather than a fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x40000000);
    }

    public abstract void setState(SquareState newState);

    public abstract void draw(Canvas canvas);

    public abstract void setBounds(Rect rect);
}
