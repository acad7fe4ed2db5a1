/*
 * Holds static state that the screens share, plus small helpers that each take a Context. API_URL
 * names where the apps list is fetched from. RESPONSE_KEY is the preferences key under which the
 * response is cached and from which ExitDialog reads it back. imagePath and savedImagePath pass
 * image locations between screens through static fields rather than intents, so each holds
 * whatever the last writer in this process set. The helpers read display metrics or system
 * services, or start other activities.
 */
package com.valtetec.photoframe.heartphotocut;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * App-wide constants, the shared image paths and flags, and the helpers the screens call.
 */
public class AppConfig {

    public static final String RESPONSE_KEY = "apps_response";
    /**
     * Where StartActivity posts for the apps list. Tests and tries point it at a server on their
     * own machine.
     */
    public static String API_URL = "https://apps-host.example/apps.json";

    public static boolean adsEnabled = true;
    public static String imagePath = "";
    /**
     * The image that ShareActivity shows and shares.
     */
    public static String savedImagePath = "";

    public interface BackgroundClickListener {
        void onItemClick(int position);
    }

    /**
     * True only when there is an active network that reports itself connected; with no active
     * network getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts the app name and a store link built from the package name into a plain-text send. A
     * chooser titled by R.string.share_using lets the user pick the sharing app.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
    }

    /**
     * Opens the store app on this package, or the web store page when no store app takes it.
     */
    public static void rateApp(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Raw pixel width from the current display metrics, which follows the orientation the
     * resources report.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The editor's canvas is a square as wide as the screen.
     */
    public static int getCanvasSize(Context context) {
        return getScreenWidth(context);
    }
}
