/*
 * Robolectric tests that drive Main_EditActivity through its views as a user would. They pick a
 * background from the grid and from the sideways strip, add and handle stickers, choose a colour,
 * and save to a picture. Helpers send raw touch events, render a view into a bitmap and read the
 * background's bitmap. Tests idle the main looper after actions whose effects are posted. Several
 * checks read pixels at positions derived from the canvas width, so they rely on stickers starting
 * centred within half the canvas.
 */
package com.valtetec.photoframe.heartphotocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetec.photoframe.heartphotocut.Activity.ActivityBGList;
import com.valtetec.photoframe.heartphotocut.Activity.Main_EditActivity;
import com.valtetec.photoframe.heartphotocut.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Sends one touch with equal down and event times. dispatchTouchEvent returns whether some
     * view handled it, which the tests use to check whether a touch was taken or passed through.
     */
    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Renders the view as laid out into a new bitmap of its size, so tests can read its pixels.
     * The view must already have a non-zero size.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Creates, starts and resumes the editor, then runs posted work so its views are laid out
     * before tests measure them.
     */
    static Main_EditActivity editor(Intent intent) {
        Main_EditActivity editor = Robolectric.buildActivity(Main_EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Expects a BitmapDrawable in the background ImageView; after a plain colour is chosen, that
     * drawable's bitmap is null.
     */
    static Bitmap background(Main_EditActivity editor) {
        return ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
    }

    @Test
    public void gridAndStripTapsSetTheBackground() {
        ActivityBGList grid = Robolectric.buildActivity(ActivityBGList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) grid.findViewById(R.id.recycler_bgitems)).getChildAt(3).performClick();
        // The grid tap starts the editor with the tapped position as the pos extra, here 3, which
        // the editor loads as s3.jpg.
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("pos", -1));
        Main_EditActivity editor = editor(open);
        assertTrue(background(editor).sameAs(Main_EditActivity.loadAssetBitmap(editor, "Background/s3.jpg")));

        // A drag of five rows to the left, then a tap on the first row showing.
        int row = editor.backgroundList.getHeight();
        // The move half a row from the left edge gives onScroll a distanceX of five rows. scrollX
        // becomes five rows as long as the strip has that many rows beyond its width, so the later
        // tap at half a row maps to position 5 and s5.jpg.
        touch(editor.backgroundList, MotionEvent.ACTION_DOWN, 5.5f * row, row / 2f);
        touch(editor.backgroundList, MotionEvent.ACTION_MOVE, row / 2f, row / 2f);
        touch(editor.backgroundList, MotionEvent.ACTION_UP, row / 2f, row / 2f);
        // Idling runs the layout that the drag requested, so the rows for the new offset exist
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        touch(editor.backgroundList, MotionEvent.ACTION_DOWN, row / 2f, row / 2f);
        touch(editor.backgroundList, MotionEvent.ACTION_UP, row / 2f, row / 2f);
        assertTrue(background(editor).sameAs(Main_EditActivity.loadAssetBitmap(editor, "Background/s5.jpg")));
    }

    @Test
    public void stickersAreAddedSelectedDeletedDuplicatedAndMoved() {
        Main_EditActivity editor = editor(null);
        ViewGroup canvas = editor.findViewById(R.id.ln1_cut);
        editor.findViewById(R.id.textButton_cut).performClick();
        editor.findViewById(R.id.buttonSticker_cut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        int row = editor.stickerList.getHeight();
        // Taps the centres of the strip's first two rows, which adds two stickers to the canvas.
        for (int i = 0; i < 2; i++) {
            touch(editor.stickerList, MotionEvent.ACTION_DOWN, row * i + row / 2f, row / 2f);
            touch(editor.stickerList, MotionEvent.ACTION_UP, row * i + row / 2f, row / 2f);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Three children: one already present plus the two stickers, which sit at indexes 1 and 2
        // in the order they were added.
        assertEquals(3, canvas.getChildCount());
        View first = canvas.getChildAt(1), second = canvas.getChildAt(2);
        // Each sticker is centred in half the canvas; the delete handle sits on its top left corner.
        float size = canvas.getWidth(), low = size / 4, high = size * 3 / 4;
        // 25 pixels left of the corner is inside the 36-pixel handle circle. Only the newest
        // sticker shows the red delete handle there.
        assertEquals(Color.RED, drawn(second).getPixel((int) low - 25, (int) low));
        assertNotEquals(Color.RED, drawn(first).getPixel((int) low - 25, (int) low));

        // The DOWN reaches the top sticker first, and its delete handle removes it at once,
        // leaving one sticker.
        touch(canvas, MotionEvent.ACTION_DOWN, low, low);
        assertEquals(2, canvas.getChildCount());
        // The remaining sticker is not in edit, so this touch at its corner lands inside the
        // bitmap and selects it instead of deleting it. After that, the DOWN at its top-right
        // corner hits the duplicate handle.
        touch(canvas, MotionEvent.ACTION_DOWN, low, low);
        touch(canvas, MotionEvent.ACTION_UP, low, low);
        touch(canvas, MotionEvent.ACTION_DOWN, high, low);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, canvas.getChildCount());

        View copy = canvas.getChildAt(2);
        // The drag moves the copy right by an eighth of the canvas, for example 135 pixels on a
        // 1080 canvas. The alpha checks before and after the drag rely on that shift.
        float middle = size / 2, left = size * 0.3f, right = size * 0.7f;
        assertEquals(0, Color.alpha(drawn(copy).getPixel((int) right + 20, (int) middle)));
        // A DOWN at the centre lands on the bitmap, so the copy enters MOVE mode and follows the
        // MOVE.
        touch(copy, MotionEvent.ACTION_DOWN, middle, middle);
        touch(copy, MotionEvent.ACTION_MOVE, middle + size / 8, middle);
        touch(copy, MotionEvent.ACTION_UP, middle + size / 8, middle);
        assertEquals(0, Color.alpha(drawn(copy).getPixel((int) left, (int) middle)));
        assertEquals(255, Color.alpha(drawn(copy).getPixel((int) right + 20, (int) middle)));
        // Near the canvas's bottom-left corner there is neither the copy nor a handle, so the copy
        // declines the touch.
        assertFalse(touch(copy, MotionEvent.ACTION_DOWN, 2, size - 2));
    }

    @Test
    public void colourOkSetsThePlainColour() {
        Main_EditActivity editor = editor(null);
        editor.findViewById(R.id.buttonColor_cut).performClick();
        // Pressing the positive button applies the dialog's current colour to the background view
        // and clears the image bitmap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap());
        assertEquals(-5491902, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheCanvasAfterConfirmingAndOpensSharing() throws Exception {
        // Creates the Pictures folder so that only the app's folder inside it is missing.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Heart Photo Frame");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Main_EditActivity editor = editor(null);
        // The ad stand-in fails to load as the editor opens, as when offline: that opens nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.buttonSave_cut).performClick();
        // Declining the confirmation writes nothing, so the app folder is still absent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());

        // A file where the folder belongs makes the write fail: a notice, and no sharing.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.buttonSave_cut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save ends outside this call. LaunchTest.idleUntil waits until either a toast or a
        // started activity shows the result.
        LaunchTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the file lets the next save create the folder.
        assertTrue(folder.delete());

        editor.findViewById(R.id.buttonSave_cut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchTest.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Exactly one file is written, and its path is handed on through AppConfig.savedImagePath.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), AppConfig.savedImagePath);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The picture is the canvas at full size: a square as wide as the canvas view.
        assertEquals(editor.findViewById(R.id.ln1_cut).getWidth(), picture.getWidth());
        assertEquals(picture.getWidth(), picture.getHeight());
        // Compares a top-middle pixel of the picture with a top-left pixel of the background,
        // within 10 for red and blue. This assumes the background is much the same colour at those
        // two points; green is not compared.
        int expected = background(editor).getPixel(10, 10), actual = picture.getPixel(picture.getWidth() / 2, 10);
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 10);
        assertTrue(Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
    }
}
