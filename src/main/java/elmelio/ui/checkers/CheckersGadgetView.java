/*
 * Draws a strip with each side's men and kings counts, white in the left half and black in the
 * right, over a skin's light colour, with an optional line of text below. The height is one row
 * without text and two rows with it, each row 1.8 times the text size. That is why setText and
 * applyStyle request layout, while piece updates only redraw. A null side is skipped when drawing.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.board.engine.gadget.PieceCount;
import app.common.board.BoardView;
import app.common.game.Settings;

/** Each side's men and kings (white left, black right) and an optional line of text below. */
public class CheckersGadgetView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieceCount white;
    private PieceCount black;
    private String text;
    private int background = 0xFFF0D9B5;
    private int textSizeSp = 14;

    public CheckersGadgetView(Context context) {
        super(context);
        applyTextSize();
    }

    public CheckersGadgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextSize();
    }

    private void applyTextSize() {
        // The size is given in sp and converted to pixels, so it follows the font scale: 14 sp at
        // a scale of 2 gives the paint 28 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
    }

    public void setPieces(PieceCount white, PieceCount black) {
        // Identical to updatePieces.
        updatePieces(white, black);
    }

    public void updatePieces(PieceCount white, PieceCount black) {
        this.white = white;
        this.black = black;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void applyStyle(int style) {
        applyStyle(style, textSizeSp);
    }

    /** style is a skin index (GameConfig gives the current skin's). */
    public void applyStyle(int style, int textSizeSp) {
        // style indexes Settings.SKINS directly, so it must be a valid skin index or this line
        // throws.
        background = Settings.SKINS[style].lightColor;
        this.textSizeSp = textSizeSp;
        applyTextSize();
        requestLayout();
        invalidate();
    }

    private float line() {
        // Row height: at 28 px text, a row is 50.4 px.
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With text present and 28 px text, the wanted height is (int)(50.4 * 2) = 100 px, which
        // is then resolved against the parent's spec.
        int lines = text == null || text.isEmpty() ? 1 : 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (line() * lines), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), line = line(), t = paint.getTextSize();
        // Nothing is drawn before the view has a size.
        if (w <= 0 || getHeight() <= 0) {
            return;
        }
        canvas.drawColor(background);
        PieceCount[] sides = {white, black};
        for (int i = 0; i < 2; i++) {
            if (sides[i] == null) {
                continue;
            }
            for (int k = 0; k < 2; k++) {
                // Each side gets half the width and each of its two counts a quarter; k 0 is the
                // men and k 1 the kings. For w = 360 and line = 50, white's king sits at cx = 0 +
                // 90 + 25 = 115 and black's men at 180 + 0 + 25 = 205.
                float cx = i * w / 2 + k * w / 4 + line / 2;
                // The radius is 0.55 of the text size, and k == 1 asks drawPiece for a king.
                BoardView.drawPiece(canvas, paint, sides[i].color, k == 1, cx, line / 2, t * .55f);
                paint.setColor(Color.BLACK);
                // The count is drawn one text size right of the piece centre and 0.35 text sizes
                // below the row middle, so it sits roughly centred beside the piece.
                canvas.drawText("" + (k == 0 ? sides[i].men : sides[i].kings), cx + t, line / 2 + t * .35f, paint);
            }
        }
        if (text != null && !text.isEmpty()) {
            paint.setColor(Color.BLACK);
            // The text goes on the second row, half a text size in from the left.
            canvas.drawText(text, t / 2, line + t * 1.2f, paint);
        }
    }
}
