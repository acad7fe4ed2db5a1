/*
 * Robolectric tests for the two ways an image enters the editor from outside. One is a gallery
 * pick that passes through the cropper into the background. The other is typed text that
 * MainTextActivity writes to a file and the editor adds as a sticker on resume. Robolectric starts
 * no activity by itself, so each activity is built separately and results are handed back with
 * receiveResult. crop() plays the cropper's part.
 */
package com.valtetec.photoframe.heartphotocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valtetec.photoframe.heartphotocut.Activity.MainTextActivity;
import com.valtetec.photoframe.heartphotocut.Activity.Main_EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTextTest {

    /**
     * Opens the crop activity that the editor asked for with 203, presses one of its buttons and
     * hands its result back to the editor.
     */
    private static void crop(Main_EditActivity editor, String button) {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // The cropper's buttons are found under the first child of the content view and matched by
        // their visible text.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // Every touchable Button with matching text is clicked, so a label used twice would be
        // pressed twice.
        for (View view : buttons.getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(button)) {
                view.performClick();
            }
        }
        // The pressed button must have finished the cropper; its result code and intent are what
        // get handed back below.
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void galleryPickIsCroppedToTheCentredSquareBackground() throws Exception {
        // 1200x900: a red band on the left, a green one on the right, blue in the middle square.
        Bitmap picked = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picked);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 150, 900, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(1050, 0, 1200, 900, paint);
        // The picture is written to a real file so the pick result can carry its file URI.
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Main_EditActivity editor = EditorTest.editor(null);
        // Clears activities started while the editor opened, so the next one read is the gallery
        // request.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.buttonGallery_cut).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The started intent carries the pick intent as its EXTRA_INTENT, so the action is read
        // from there.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The centred 900-pixel square runs from x 150 to 1050, exactly between the bands, so both
        // edges of the 800-pixel result must be blue. A crop shifted by about six source pixels
        // would show red or green at x 5 or 795.
        crop(editor, "Crop");
        Bitmap background = EditorTest.background(editor);
        assertEquals(800, background.getWidth());
        assertEquals(800, background.getHeight());
        for (int x : new int[]{5, 795}) {
            assertTrue(Color.red(background.getPixel(x, 400)) < 30 && Color.blue(background.getPixel(x, 400)) > 220);
        }

        editor.findViewById(R.id.buttonGallery_cut).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Cancelling leaves the very same bitmap object in place, not a reloaded copy.
        crop(editor, "Cancel");
        assertSame(background, EditorTest.background(editor));
    }

    @Test
    public void typedTextBecomesASticker() {
        // The fixed file that MainTextActivity writes and the editor reads.
        File written = new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_text_tai.png");
        MainTextActivity empty = Robolectric.buildActivity(MainTextActivity.class).setup().get();
        empty.findViewById(R.id.text_done).performClick();
        assertFalse(written.exists());
        assertFalse(empty.isFinishing());

        ActivityController<Main_EditActivity> controller = Robolectric.buildActivity(Main_EditActivity.class).setup();
        ViewGroup canvas = controller.get().findViewById(R.id.ln1_cut);
        controller.get().findViewById(R.id.buttonTextAdd_cut).performClick();
        assertEquals(MainTextActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A separately built MainTextActivity stands in for the started one, since its result
        // reaches the editor only through the file and the static flag.
        MainTextActivity text = Robolectric.buildActivity(MainTextActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("Love");
        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        assertTrue(written.exists());

        // Pausing and resuming runs the editor's resume handling, which picks up the file and flag
        // and adds the sticker.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, canvas.getChildCount());
        Bitmap sticker = EditorTest.drawn(canvas.getChildAt(1));
        boolean textShows = false;
        // Scans one row across the middle of the sticker view for the exact colour
        // MainTextActivity draws with. Edge pixels are blended, but glyph interiors keep that
        // colour.
        for (int x = 0; x < sticker.getWidth(); x++) {
            textShows |= sticker.getPixel(x, sticker.getHeight() / 2) == Color.rgb(200, 0, 60);
        }
        assertTrue(textShows);
    }
}
