// Stand-in for the rate-dialog library, which is not served: a small working replacement written
// from the app's calls. g counts launches and keeps the first launch's time, h sets the days and
// launches that must pass, m shows the prompt once both have, until the user rates or says never.
// Its state lives in preferences of its own.
package com.marcoscg.ratedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class d_2 {

    private static int days, launches;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public static void g(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first_launch")) {
            editor.putLong("first_launch", System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void h(Context context, int days, int launches) {
        d_2.days = days;
        d_2.launches = launches;
    }

    public static void m(final Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean("done", false) || prefs.getInt("launches", 0) < launches
                || System.currentTimeMillis() - prefs.getLong("first_launch", 0) < days * 86400000L) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putBoolean("done", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putBoolean("done", true).apply();
                    }
                })
                .show();
    }
}
