// Stand-in for the image cropper library's crop screen, which is not served: the picked image
// with its crop frame, and Crop and Cancel buttons. Crop returns RESULT_OK with the file Uri of a
// JPEG in the cache folder; Cancel or Back returns RESULT_CANCELED; an unreadable image returns
// 204 with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        if (bitmap == null) {
            finishWithError(new IOException("Cannot read the image " + getIntent().getData()));
            return;
        }
        cropView = new CropImageView(this);
        cropView.setImage(bitmap, getIntent().getIntExtra("aspect_x", 1), getIntent().getIntExtra("aspect_y", 1),
                getIntent().getBooleanExtra("guidelines", false));

        // Only Crop and Cancel are offered; the library's crop screen also offers rotation from
        // its menu.
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button("Crop", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        }), new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void crop() {
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 is fixed here, while the library's default JPEG quality is 90 and the
            // caller can change it.
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(file)));
        finish();
    }

    private void finishWithError(Exception error) {
        setResult(204, new Intent().putExtra("error", error));
        finish();
    }
}
