/*
 * Home screen. It shows a native ad, asks for storage permission and, when the network is up,
 * fetches JSON from AppConfig.API_URL and stores it as a string in the "Apps" preferences. Its
 * buttons lead to the background list, the creations screen, share, rate and a privacy page. Back
 * presses first pop fragment back-stack entries. Once none are left, an ExitDialog is shown, and
 * its confirm callback performs the real back action. Each creation of the activity sets
 * AppConfig.adsEnabled to false.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.greedygame.core.adview.general.GGAdview;
import com.greedygame.core.adview.general.c_2;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.AppController;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.ExitDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class StartActivity extends Activity implements ExitDialog.ExitListener {

    /**
     * Both entries are requested together in requestStoragePermission. The check made there looks
     * only at WRITE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS ={"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
    ImageView startButton,rateButton, createButton;
    private TextView privacyText;
    ExitDialog exitDialog;

    private LinearLayout adContainer;
    private SharedPreferences prefs;


    /**
     * Creates the ad view in code and adds it to fl_adplaceholder, filling it in both dimensions.
     * Every listener method passed to w() is empty, so no ad outcome changes this screen.
     */
    private void loadNativeAd() {
        GGAdview mGGAdview = new GGAdview(this);
        mGGAdview.setUnitId(getResources().getString(R.string.google_native_id));
        adContainer = findViewById(R.id.fl_adplaceholder);
        LinearLayout.LayoutParams adParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        adContainer.addView(mGGAdview, adParams);

        mGGAdview.w(new c_2() {

            @Override
            public void a(com.greedygame.core.m.a.a adError) {
            }

            @Override
            public void b() {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }

            @Override
            public void g() {
            }

        });



    }




    /**
     * Sends a POST with no body through the shared AppController queue, tagged json_obj_req. On
     * success the whole response replaces any earlier value under AppConfig.RESPONSE_KEY, written
     * with commit(). On error it is only logged, and the value saved before stays. prefs must
     * already be assigned; onCreate sets it before calling here.
     */
    private void fetchData(String url ) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        String mResponse = response.toString();
                        Log.d("RRR", "mResponse---" + mResponse);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(AppConfig.RESPONSE_KEY, mResponse);
                        editor.commit();



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RRR onErrorResponse", "mResponse---" + error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }

    @Override
    public void onExitConfirmed() {
        super.onBackPressed();
    }

    public void openBackgroundList() {
        startActivity(new Intent(this, ActivityBGList.class));
    }

    public void requestStoragePermission(Activity activity)
    {

        // If WRITE_EXTERNAL_STORAGE is missing, both PERMISSIONS entries are requested with
        // request code 1. If it is already granted, nothing is asked.
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Permission has not been granted, therefore prompt the user to grant permission
            ActivityCompat.requestPermissions(activity,PERMISSIONS,1);
        }

    }

    @Override
    public void onBackPressed() {
        // Each press pops one platform fragment entry. Only when the stack is empty does the exit
        // dialog appear.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            exitDialog.show();
        }
  }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //full screen design activity properties
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is set only after requestWindowFeature, because the platform rejects that
        // call once content has been set.
        setContentView(R.layout.activity_start);
        // loadNativeAd looks up fl_adplaceholder, so it must run after setContentView.
        loadNativeAd();
        createButton=findViewById(R.id.btn_creation);
        requestStoragePermission(this);



        AppConfig.adsEnabled=false;
        startButton=findViewById(R.id.start);
        rateButton=findViewById(R.id.rate);
        privacyText=findViewById(R.id.txt_privacy);
        // Must be assigned before fetchData below, because its success callback writes through it.
        prefs = getSharedPreferences("Apps", Context.MODE_PRIVATE);
        // The activity is passed both as the context and as the ExitListener that receives
        // onExitConfirmed. Touches outside the dialog do not dismiss it.
        exitDialog = new ExitDialog(StartActivity.this, this);
        exitDialog.setCanceledOnTouchOutside(false);
        ImageView shareApp = findViewById(R.id.btn_share_app);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.shareApp(StartActivity.this);

            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, ImageCreation.class));

            }
        });


        // With no network the request is skipped, and any response saved on an earlier launch
        // stays as it is.
        if (AppConfig.isNetworkAvailable(this)) {
            fetchData(AppConfig.API_URL);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBackgroundList();

            }
        });
rateButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        AppConfig.rateApp(StartActivity.this);
    }
});

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-host.example/privacy-policy.html"));
                startActivity(browserIntent);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

}
