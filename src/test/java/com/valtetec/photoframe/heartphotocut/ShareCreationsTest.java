/*
 * Tests the creations gallery, ImageCreation, which lists the JPEGs in the Heart Photo Frame
 * folder under Pictures, and ShareActivity, which it opens for a tapped image. The helpers write
 * real JPEGs into that folder before building the gallery, so files must exist before creations()
 * is called. The tests cover sharing through a content URI, sharing to WhatsApp only when it is
 * installed, deletion only after Yes, the note shown when there is nothing to list, and the rate
 * prompt kept in the "rate_dialog" preferences.
 */
package com.valtetec.photoframe.heartphotocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetec.photoframe.heartphotocut.Activity.ImageCreation;
import com.valtetec.photoframe.heartphotocut.Activity.ShareActivity;
import com.valtetec.photoframe.heartphotocut.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareCreationsTest {

    /**
     * Must be the folder ImageCreation lists, or the gallery shows none of the files.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Heart Photo Frame");
    }

    private static File saved(String name) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 JPEG, so each file is a valid image and not an empty file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static ImageCreation creations() {
        ImageCreation creations = Robolectric.buildActivity(ImageCreation.class).setup().get();
        // Idles so that the list's loading and layout posted to the main looper finish before rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return creations;
    }

    @Test
    public void aTappedCreationOpensSharingOfThatImage() throws Exception {
        // On a device Pictures lies inside external storage, which the FileProvider's path names;
        // Robolectric keeps the two apart. FileProvider keeps its roots for good, so this is the
        // only test that shares through it.
        ShadowEnvironment.setExternalStorageDirectory(folder().getParentFile().getParentFile().toPath());
        saved("Photo Frame1.jpg");
        saved("Photo Frame2.jpg");
        ImageCreation creations = creations();
        RecyclerView list = creations.findViewById(R.id.video_list_vdo);
        assertEquals(2, list.getChildCount());
        // The test does not assume which file the second row holds: the name is read from the
        // imagePath extra and compared with the shared URI.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        String tapped = new File(open.getStringExtra("imagePath")).getName();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The app shares a content: URI with the read grant, not a file: URI, which the external
        // storage setup above makes possible.
        assertEquals("content", stream.getScheme());
        assertEquals(tapped, stream.getLastPathSegment());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        share.findViewById(R.id.btn_wapp).performClick();
        // Without com.whatsapp installed the button starts nothing; once the shadow package
        // manager lists it, the same tap targets that package with the same stream.
        assertNull(shadowOf(share).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.btn_wapp).performClick();
        Intent toWhatsapp = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals(stream, toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        // After a failed save the path is empty: sharing it starts nothing and does not crash.
        AppConfig.savedImagePath = "";
        ShareActivity failed = Robolectric.buildActivity(ShareActivity.class).setup().get();
        failed.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());

        share.findViewById(R.id.btn_home).performClick();
        assertTrue(share.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheFileAndItsRowOnlyAfterYes() throws Exception {
        saved("Photo Frame1.jpg");
        saved("Photo Frame2.jpg");
        RecyclerView list = creations().findViewById(R.id.video_list_vdo);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // No must leave both files; idling lets any work posted by the dialog click run before the
        // count.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, folder().listFiles().length);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Yes deletes the file, removes its row from the adapter without a reload, and shows the
        // toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, folder().listFiles().length);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCreationsShowsTheNote() {
        // Robolectric starts each test with empty storage, so the folder does not exist yet; the
        // second build below covers a folder that exists but is empty.
        ImageCreation creations = creations();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.vid_note_vdo).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.video_list_vdo).getVisibility());
        folder().mkdirs();
        creations = creations();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.vid_note_vdo).getVisibility());
    }

    @Test
    public void ratePromptShowsOnceItsDayHasPassedAndNotAfterNever() {
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Moves the first launch two days back: 2 × 86,400,000 = 172,800,000 ms earlier. The test
        // relies on the prompt being checked on resume, so pause and resume make it appear.
        share.get().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 2 * 86400000L).commit();
        share.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Never sets the done flag, so later resumes show nothing.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Clears the recorded latest dialog, so null afterwards means no new prompt was shown.
        ShadowAlertDialog.reset();
        share.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
