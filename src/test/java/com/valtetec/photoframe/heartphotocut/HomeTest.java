/*
 * Drives StartActivity, the home screen, under Robolectric: its start-up fetch of the app list
 * against a local HTTP server, the exit dialog that the back key opens with the cached list, and
 * the buttons that start other screens and intents. All tests share the "Apps" preferences, where
 * the fetched JSON is kept under AppConfig.RESPONSE_KEY. Each test sets the static
 * AppConfig.API_URL before building the activity, because setup() starts the fetch. Answers arrive
 * on another thread, so the fetch test waits with LaunchTest.idleUntil instead of a single idle.
 */
package com.valtetec.photoframe.heartphotocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.valtetec.photoframe.heartphotocut.Activity.ActivityBGList;
import com.valtetec.photoframe.heartphotocut.Activity.ImageCreation;
import com.valtetec.photoframe.heartphotocut.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("Apps", Context.MODE_PRIVATE);

    @Test
    public void fetchCachesTheAnswerAndAnErrorKeepsTheCache() throws Exception {
        String body = "{\"apps\":[{\"app_name\":\"One\"}]}";
        // Held in a one-element array so the handler lambda, which may only capture effectively
        // final locals, sees the test switch it from 200 to 500.
        final int[] status = {200};
        final List<String> methods = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 takes
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            AppConfig.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps";
            Robolectric.buildActivity(StartActivity.class).setup();
            // The response is handled off the main thread and posted back, so the main looper is
            // run until the key appears, for at most ten seconds.
            LaunchTest.idleUntil(() -> prefs.contains(AppConfig.RESPONSE_KEY));
            assertEquals(body, prefs.getString(AppConfig.RESPONSE_KEY, null));
            assertEquals("POST", methods.get(0));

            // In the second round the server fails, and a different list is stored first, so an
            // error path that cleared or replaced the cache would fail the last assert.
            status[0] = 500;
            prefs.edit().putString(AppConfig.RESPONSE_KEY, "{\"apps\":[]}").commit();
            Robolectric.buildActivity(StartActivity.class).setup();
            // A failure changes nothing in the preferences, so the wait needs the second request
            // and the log the app writes under the tag RRR onErrorResponse.
            LaunchTest.idleUntil(() -> methods.size() == 2 && !ShadowLog.getLogsForTag("RRR onErrorResponse").isEmpty());
            assertEquals("{\"apps\":[]}", prefs.getString(AppConfig.RESPONSE_KEY, null));
        } finally {
            // In finally so the port is freed even when an assert fails; 0 means no wait for open
            // exchanges.
            server.stop(0);
        }
    }

    @Test
    public void backShowsTheCachedAppsAndAsksBeforeExiting() {
        // Port 1 on this machine makes the start-up fetch fail; as the first test shows, a failed
        // fetch leaves the stored list alone.
        AppConfig.API_URL = "http://localhost:1/";
        prefs.edit().putString(AppConfig.RESPONSE_KEY, "{\"apps\":["
                + "{\"app_name\":\"First\",\"app_logo\":\"\",\"app_link\":\"https://store.example/first\"},"
                + "{\"app_name\":\"Second\",\"app_logo\":\"\",\"app_link\":\"https://store.example/second\"}]}").commit();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Drops what setup started, so the getNextStartedActivity calls below return only what the
        // taps start.
        shadowOf(home).clearNextStartedActivities();

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the pending layout so the RecyclerView has created its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.exit_app_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.txt_appname_cut)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://store.example/first", open.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap starts nothing and shows the toast, whose text is checked
        // exactly as the app spells it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        dialog.findViewById(R.id.exit_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndIntents() {
        AppConfig.API_URL = "http://localhost:1/";
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The app asks for several permissions on start, and WRITE_EXTERNAL_STORAGE must be at
        // index 1, so reordering that request breaks this check.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);

        home.findViewById(R.id.btn_share_app).performClick();
        // Sharing starts a chooser; the send intent is its EXTRA_INTENT, and its text holds id=
        // followed by the package name.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));

        home.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.start).performClick();
        assertEquals(ActivityBGList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(ImageCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
