/*
 * Builds the exit confirmation from data cached in the "Apps" preferences and makes no network
 * call. On create it parses the stored JSON, turns each entry of its apps array into an AppInfo
 * and shows them through AppListAdapter in a vertical list. Yes dismisses the dialog and then
 * calls the listener, so the activity decides how to leave. No only dismisses.
 */
package com.valtetec.photoframe.heartphotocut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetec.photoframe.heartphotocut.adapter.AppListAdapter;
import com.valtetec.photoframe.heartphotocut.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to leave the app, below the apps of the cached response. With no cache, or a
 * response without apps, the list is empty.
 */
public class ExitDialog extends Dialog {

    public interface ExitListener {
        void onExitConfirmed();
    }

    private final Activity activity;
    private final ExitListener listener;

    public ExitDialog(Activity activity, ExitListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        List<AppInfo> apps = new ArrayList<>();
        // The default "{}" parses to an object with no apps, which gives an empty list without an
        // error.
        String response = activity.getSharedPreferences("Apps", Context.MODE_PRIVATE).getString(AppConfig.RESPONSE_KEY, "{}");
        try {
            JSONArray array = new JSONObject(response).optJSONArray("apps");
            // A missing apps key, or one that is not an array, makes optJSONArray return null, so
            // the loop does not run.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // optString gives an empty string for a missing field, so an entry lacking a logo
                // or link still appears.
                apps.add(new AppInfo(app.optString("app_name"), app.optString("app_logo"), app.optString("app_link")));
            }
        } catch (JSONException e) {
            // Malformed JSON, or an entry that is not an object, stops parsing at that point; apps
            // read before it stay in the list.
            e.printStackTrace();
        }
        RecyclerView list = findViewById(R.id.exit_app_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AppListAdapter(activity, apps));

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onExitConfirmed();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
