// Stand-in for the image cropper library, which is not served: shows the image with the largest
// crop frame of the asked ratio, centred, and cuts that part out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

public class CropImageView extends View {

    /**
     * Guidelines: ON draws thirds lines over the frame.
     */
    public enum d_2 {
        /**
         * The library's guideline setting also has off and on-touch values; only ON exists here.
         */
        ON
    }

    /**
     * A crop's result: h() the cropped image's Uri, d() the error.
     */
    public static class b {
        private final Uri uri;
        private final Exception error;

        b(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri h() {
            return uri;
        }

        public Exception d() {
            return error;
        }
    }

    private Bitmap bitmap;
    private Rect frame;
    private boolean guidelines;
    private final Paint paint = new Paint();

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean guidelines) {
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        int left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
        // The frame stays where it is placed; in the library the user can move and resize it by
        // dragging.
        frame = new Rect(left, top, left + width, top + height);
        invalidate();
    }

    Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF(frame);
        matrix.mapRect(shown);
        canvas.drawRect(shown, paint);
        for (int i = 1; guidelines && i < 3; i++) {
            float x = shown.left + shown.width() * i / 3, y = shown.top + shown.height() * i / 3;
            canvas.drawLine(x, shown.top, x, shown.bottom, paint);
            canvas.drawLine(shown.left, y, shown.right, y, paint);
        }
    }
}
