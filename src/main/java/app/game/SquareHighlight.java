/*
 * Draws the highlight for one board square as a drawable plus a stroked outline, both chosen by
 * SquareState. The constructor loads the drawables for either the blue or the white style and
 * starts in None. setState picks the drawable and paint for a state, setBounds sizes the
 * drawables, and draw paints them. In the white style, one drawable serves every state.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.ui.SquareState;
import app.ui.board.SquareOverlay;
import c.b.b.a.e.q.a_2;
import elmelio.checkers.makhos.MakhosChBoardView;
import elmelio.checkers.makhos.R;

public class SquareHighlight extends SquareOverlay {

    public Drawable drawableMarked = null;

    public Drawable drawableSelected = null;
    public Drawable drawableTarget = null;

    public SquareHighlight(Context c, boolean blue,  // Blue style or white
                            MakhosChBoardView b) {
        // The value from a_2.a becomes the outline width: 2 is raised to 3, and anything below 1
        // is raised to 1, so 0 gives 1.
        int iPix = (int) a_2.a(1.0f, c);

        if (iPix == 2) {
            iPix = 3;
        }
        strokeWidth = Math.max(1, iPix);
        
        if(blue){
            // In the blue style each field gets its own mutate() copy, so bounds set on one copy
            // leave the others unchanged. None shows the darker frame.
            drawableMarked = currentDrawable = c.getResources().getDrawable(R.drawable.blue_oak).mutate();
            drawableTarget = c.getResources().getDrawable(R.drawable.border_lighter_60).mutate();

            drawableSelected = c.getResources().getDrawable(R.drawable.blue_oak).mutate();
          
            frameDrawable = c.getResources().getDrawable(R.drawable.border_darker_60).mutate();
            
        }else{
        	// The white style shares one mutated drawable across all five fields, so setBounds
        	// sets the same object repeatedly.
        	Drawable drawable = c.getResources().getDrawable(R.drawable.white_oak).mutate();
            frameDrawable = drawable;
        	drawableSelected = drawable;
            drawableTarget = drawable;
            currentDrawable = drawable;
            drawableMarked = drawable;
        }
        // Starting in None makes the frame the current drawable and sets the stroke width to zero.
        setState(SquareState.None);
    }


    @Override
    public void setState(SquareState newState) {
        state = newState;

        // other states keep the current drawable
        switch (newState) {
            case Selected:
                paint.setColor(0xFFFFFF00);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                
                currentDrawable = drawableSelected;
                break;
            case Possible:
                paint.setColor(0xFFFFFFFF);
                paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				
				currentDrawable = drawableTarget;
                break;
            case None:
            	currentDrawable = frameDrawable;
            	// None keeps the previous color and style and changes only the width.
            	paint.setStrokeWidth(0);
                break;
            case Exclusive:
                paint.setColor(0xFF000000);
                // Exclusive uses a fixed width of 1 rather than the scaled strokeWidth.
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                currentDrawable = drawableMarked;
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rectPaint = bounds;
        if (currentDrawable != null) {
            // The drawable is skipped for None and Possible, but the outline rectangle below is
            // drawn in every state.
            if ((state != SquareState.None)
                    && (state != SquareState.Possible))
                currentDrawable.draw(canvas);
            // The outline follows the current drawable's bounds; the bounds field is used only
            // when there is no drawable.
            rectPaint = new Rect(currentDrawable.getBounds());
        }

        canvas.drawRect(rectPaint, paint);
    }

    @Override
    public void setBounds(Rect rect) {
        // With drawables present, all four are resized together so a state change never shows a
        // stale size. In that case the bounds field is not updated.
        if (currentDrawable != null) {
            drawableMarked.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            drawableTarget.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            drawableSelected.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            
            frameDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            bounds = rect;
        }
    }
}
