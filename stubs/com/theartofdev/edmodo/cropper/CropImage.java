// Stand-in for the image cropper library, which is not served: a small working replacement written
// from the app's calls. a(uri) starts a builder; its e(activity) opens CropImageActivity for
// request code 203, and b(intent) reads what that activity returned.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static b a(Uri uri) {
        return new b(uri);
    }

    /**
     * The crop activity's result, or null when there is no intent (a cancelled crop).
     */
    public static CropImageView.b b(Intent intent) {
        if (intent == null) {
            return null;
        }
        return new CropImageView.b((Uri) intent.getParcelableExtra("uri"), (Exception) intent.getSerializableExtra("error"));
    }

    public static class b {
        private final Uri uri;
        private int aspectX = 1, aspectY = 1;
        private boolean guidelines;

        b(Uri uri) {
            this.uri = uri;
        }

        /**
         * The crop frame's aspect ratio.
         */
        public b c(int aspectX, int aspectY) {
            // Zero or negative values are kept as given here; the library's builder rejects them
            // with an IllegalArgumentException when the crop is started.
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public b d(CropImageView.d_2 guidelines) {
            this.guidelines = guidelines == CropImageView.d_2.ON;
            return this;
        }

        public void e(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra("aspect_x", aspectX);
            intent.putExtra("aspect_y", aspectY);
            intent.putExtra("guidelines", guidelines);
            activity.startActivityForResult(intent, 203);
        }
    }
}
