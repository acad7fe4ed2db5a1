/*
 * A plain View that draws nothing of its own until setInEdit(true). Each draw then strokes a
 * 4-pixel white rectangle inset by 2, half the stroke width, so the whole line stays inside the
 * view's bounds.
 */
package com.valtetec.photoframe.heartphotocut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * An overlay on the editor's canvas. In edit it draws a frame round itself.
 */
public class OverlayView extends View {

    private boolean inEdit;
    private final Paint framePaint = new Paint();

    public OverlayView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, framePaint);
        }
    }
}
