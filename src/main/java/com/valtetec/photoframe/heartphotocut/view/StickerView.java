/*
 * All placement lives in one Matrix from bitmap to view coordinates. onSizeChanged sets it the
 * first time the view has a size after a bitmap is set, drags post translations, and the resize
 * handle posts a scale and a rotation about the mapped centre. Drawing and hit tests both go
 * through corners(), so the frame and handles follow any rotation. Taps on handles and on the
 * bitmap reach the OperationListener, which must be set before touches arrive; the listener
 * decides what delete, duplicate and select do.
 */
package com.valtetec.photoframe.heartphotocut.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap on the editor's canvas. The view is as large as the canvas; the bitmap sits in it
 * through a matrix. In edit it shows a frame and three handles: delete (top left), duplicate (top
 * right) and, at the bottom right, one that scales and rotates the bitmap about its centre when
 * dragged. A drag on the bitmap moves it. Touches outside the bitmap and its handles pass on.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onDuplicate(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    /**
     * Touch modes, chosen on ACTION_DOWN and kept until up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;
    /**
     * Handles are drawn with this radius, and a touch within it of a handle's centre counts as a
     * hit. It also sets the letter size.
     */
    private static final float HANDLE_RADIUS = 36;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Whether the first fit has run for the current bitmap; setBitmap clears it.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * The last touch point, updated after every handled event; MOVE and RESIZE take their deltas
     * from it.
     */
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(HANDLE_RADIUS);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is fitted again only when onSizeChanged next runs; until then it is drawn
        // with the existing matrix.
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * At first the bitmap is centred and fitted within half the canvas.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0) {
            // For example, a 200x100 bitmap in an 800x800 view gives min(400/200, 400/100) = 2.
            // The bitmap becomes 400x200 and is moved by (200, 300) to sit in the middle.
            float scale = Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the fourth edge from the bottom-left corner back to the top
                // left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            drawHandle(canvas, c[0], c[1], Color.RED, "X");
            drawHandle(canvas, c[2], c[3], Color.BLUE, "+");
            drawHandle(canvas, c[4], c[5], Color.rgb(0, 128, 0), "S");
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String letter) {
        paint.setColor(color);
        canvas.drawCircle(x, y, HANDLE_RADIUS, paint);
        paint.setColor(Color.WHITE);
        // Setting the baseline a third of the radius below the centre puts the centred letter
        // roughly in the middle of the circle.
        canvas.drawText(letter, x, y + HANDLE_RADIUS / 3, paint);
    }

    private static boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= HANDLE_RADIUS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are checked before the bitmap, in the order delete, duplicate, resize,
                // and only in edit. A touch near two overlapping handles goes to the first that
                // matches.
                float[] c = corners();
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && near(x, y, c[2], c[3])) {
                    operationListener.onDuplicate(this);
                    return true;
                }
                float[] point = {x, y};
                // The touch is mapped back into bitmap pixels, so the inside test follows any
                // scale and rotation.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(point);
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight()) {
                    mode = MOVE;
                    // A touch on the bitmap selects it whether or not the sticker is in edit.
                    operationListener.onSelect(this);
                } else {
                    // Each sticker covers the whole canvas, so returning false lets the parent
                    // offer the touch to the views beneath. lastX and lastY are not updated in
                    // that case.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double before = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    double after = Math.hypot(x - centre[0], y - centre[1]);
                    // The scale is the ratio of the distances from the centre: moving from 100 to
                    // 150 pixels away scales by 1.5.
                    float scale = (float) (after / before);
                    // The angle is the turn between the two rays from the centre. Going from
                    // straight right to straight down gives +90 degrees, which is clockwise on
                    // screen because y grows downward.
                    double angle = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    // Scaling and rotation use the same mapped centre, so the centre stays put
                    // while the bitmap grows and turns about it.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate((float) Math.toDegrees(angle), centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Recorded on every handled event, including DOWN, so the first MOVE measures from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
