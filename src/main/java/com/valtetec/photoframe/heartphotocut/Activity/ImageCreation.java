/*
 * Lists the .jpg files in a folder named after the app under the shared Pictures directory, in a
 * two-column grid with a banner ad above or beside it. If the folder is missing or empty, an
 * empty-note image is shown instead. onCreate fills pathList and nameList, builds CreationAdapter
 * over them, and each onResume calls adapter.refresh(). Tapping an item passes pathList at that
 * position to ShareActivity, both as the "imagePath" extra and through AppConfig.savedImagePath,
 * and closes this screen.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greedygame.core.adview.general.GGAdview;
import com.greedygame.core.adview.general.c_2;
import com.greedygame.core.m.a.a;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.adapter.CreationAdapter;
import com.valtetec.photoframe.heartphotocut.listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class ImageCreation extends Activity {
    /**
     * Parallel to pathList and filled only with .jpg entries, so the same index gives a file's
     * name and its path.
     */
    ArrayList<String> nameList;
    ArrayList<String> pathList;
    ImageView backButton;
    private RecyclerView recyclerView;
    private File folder;
    private ImageView emptyNoteView;
    private File[] files;
    /**
     * Sized to every file in the folder, so slots for non-.jpg files stay null.
     */
    private String[] filePaths;
    private String[] fileNames;
    private CreationAdapter adapter;
    private FrameLayout adContainer;

    private void setupBannerAd() {
        // The ad view is created in code and added to ad_view_container with full width and
        // content height, using the unit id from the admob_banner string resource.
        GGAdview adView = new GGAdview(this);
        adView.setUnitId(getString(R.string.admob_banner));
        adView.setAdsMaxHeight(250);
        adContainer = findViewById(R.id.ad_view_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adContainer.addView(adView, params);

        adView.w(new c_2() {
            @Override
            public void a(a adError) {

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mycreation);
        setupBannerAd();
        emptyNoteView = findViewById(R.id.vid_note_vdo);
        backButton = this.findViewById(R.id.btn_back_vdo);
        recyclerView = findViewById(R.id.video_list_vdo);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // Collect the saved .jpg creations from the app's folder in Pictures
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + getResources().getString(R.string.app_name));
        // A missing folder, or a path that is a plain file, goes to the else branch and shows the
        // empty note.
        if (folder.isDirectory()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyNoteView.setVisibility(View.GONE);
            // listFiles returns null on an I/O error, so the null check below covers that case as
            // well as an empty folder.
            files = folder.listFiles();

            if (files != null && files.length != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyNoteView.setVisibility(View.GONE);
                filePaths = new String[files.length];
                fileNames = new String[files.length];
                nameList = new ArrayList<>();
                pathList = new ArrayList<>();
                // Only names ending in lowercase ".jpg" are kept. For example, with files [a.png,
                // b.jpg], pathList holds b.jpg at index 0, while filePaths[0] stays null and
                // filePaths[1] holds b.jpg. Adapter positions therefore index the .jpg-only lists,
                // not the files array.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".jpg")) {
                        filePaths[i] = files[i].getAbsolutePath();
                        fileNames[i] = files[i].getName();
                        nameList.add(files[i].getName());
                        pathList.add(files[i].getAbsolutePath());
                    }
                }
            } else {
                emptyNoteView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyNoteView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // When the folder is missing or empty, nameList and pathList are still null at this point
        // and are passed to the adapter as they are.
        adapter = new CreationAdapter(ImageCreation.this, nameList, pathList, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(ImageCreation.this, ShareActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imagePath", pathList.get(pos));
                // The path goes both in the extra and in AppConfig.savedImagePath, which
                // ShareActivity shows and shares. finish() removes this screen, so going back
                // from sharing does not return here.
                AppConfig.savedImagePath = pathList.get(pos);
                startActivity(intent);
                finish();

            }
        });
        recyclerView.setAdapter(adapter);
        // The back button and the home menu item both go through onBackPressed, so every way out
        // closes the screen the same way.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after the first onCreate. onCreate always assigns adapter, so the
        // adapter exists here.
        adapter.refresh();
    }

}
