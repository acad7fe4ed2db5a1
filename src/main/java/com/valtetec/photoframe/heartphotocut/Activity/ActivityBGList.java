/*
 * Shows the background choices in a two-column grid and, when one is tapped, opens
 * Main_EditActivity with the tapped position as the "pos" extra. The activity passes itself to
 * BackgroundAdapter both as the context and as the AppConfig.BackgroundClickListener whose
 * onItemClick takes that position. The lifecycle overrides act on adView only when it is not null.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.i;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.adapter.BackgroundAdapter;

public class ActivityBGList extends AppCompatActivity implements AppConfig.BackgroundClickListener {

    /**
     * Static, so the last tapped position is kept across instances of this activity and outlives
     * the one that set it.
     */
    private static int selectedPosition;
    RecyclerView recyclerView;
    BackgroundAdapter adapter;
    private i adView;

    /**
     * item click of recyclerview: opens the editor with the chosen background
     */
    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        Intent callMainActivity = new Intent(this, Main_EditActivity.class);
        callMainActivity.putExtra("pos", selectedPosition);
        startActivity(callMainActivity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_list);

        recyclerView = findViewById(R.id.recycler_bgitems);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(ActivityBGList.this, 2));

        // Both arguments are this activity: one as the context, the other as the click listener.
        adapter = new BackgroundAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
}
