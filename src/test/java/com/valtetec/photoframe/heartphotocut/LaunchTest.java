/*
 * Launches the app through the manifest's launcher intent. It checks that the splash screen sets
 * the "ints" flag and hands over to StartActivity after about four seconds, and it saves a PNG of
 * each screen. The static helpers are shared with the other tests: picture idles and draws an
 * activity's window, and idleUntil runs the main looper until work from other threads lands.
 */
package com.valtetec.photoframe.heartphotocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valtetec.photoframe.heartphotocut.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app from the launcher activity that the manifest declares, as a user would, and writes
 * a picture of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchTest {

    /**
     * Idles first so pending layout is done; the decor view must have a size, since a bitmap with
     * zero width or height cannot be created. With this class's qualifiers, 411 by 731 dp at xhdpi
     * (two pixels per dp), the display is 822 by 1462 pixels.
     */
    static void picture(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; a picture with the
            // same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets the main looper run until the condition holds, for work that other threads post to it.
     */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns at once.
        // The 10 ms sleep leaves time for the other thread, and the assert ends the wait as a
        // failure after ten seconds instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void splashStoresIntsAndOpensHomeAfterFourSeconds() throws Exception {
        AppConfig.API_URL = "http://localhost:1/";
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(context.getSharedPreferences("Apps", Context.MODE_PRIVATE).getBoolean("ints", false));
        picture(splash, "splash");

        // The looper's clock moves only when idled. Nothing has started at 3.9 s, and by 4.1 s
        // home has, which puts the splash delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        picture(Robolectric.buildActivity(StartActivity.class, next).setup().get(), "home");
    }
}
