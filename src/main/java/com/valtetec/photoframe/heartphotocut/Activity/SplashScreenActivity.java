/*
 * Shows the splash layout, sets a flag in the "Apps" preferences, builds a GreedyGame interstitial
 * ad and, after a fixed delay, moves on to StartActivity. It gets there either through the ad
 * listener's f() callback or directly. onCreate creates the ad object before it schedules the
 * delayed task, so the task can read that object. onDestroy clears the handler, so the task cannot
 * run after the splash is gone.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.greedygame.core.interstitial.general.a;
import com.valtetec.photoframe.heartphotocut.R;

public class SplashScreenActivity extends Activity {

    private SharedPreferences prefs;
private GGInterstitialAd interstitialAd;
    private Handler handler;
    /**
     * Both ways forward end here. finish() removes the splash from the back stack, so pressing
     * back in StartActivity does not return to it.
     */
    private void openStartActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    private void loadInterstitialAd()
    {

        // The ad unit id comes from a string resource. The delayed task reads this object, so it
        // must be assigned before showAdAfterDelay runs.
        interstitialAd=new GGInterstitialAd(this,getResources().getString(R.string.google_intertitial));
        interstitialAd.c(new a()
        {

            @Override
            public void a(com.greedygame.core.m.a.a adError) {
            }

            @Override
            public void b() {
            }

            // This is the only listener method with a body. None of the others open StartActivity
            // or finish the splash.
            @Override
            public void f() {
                openStartActivity();
            }

            @Override
            public void h() {
            }

            @Override
            public void i() {
            }
        });

        interstitialAd.b();

    }

    /**
     * Runs on the main looper after 4000 ms. If a() is true, f() is called and StartActivity opens
     * from the f() callback; otherwise it opens here directly. Leaving the splash first drops it.
     */
    public void showAdAfterDelay() {
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

if(interstitialAd.a())
    interstitialAd.f();
else
    openStartActivity();

            }
        }, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Sets the "ints" flag to true on every launch. commit() writes it synchronously before
        // the ad is created.
        prefs=getSharedPreferences("Apps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean("ints",true);
        editor.commit();
        loadInterstitialAd();

        showAdAfterDelay();

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, including the 4000 ms task, so
        // openStartActivity is not called for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
