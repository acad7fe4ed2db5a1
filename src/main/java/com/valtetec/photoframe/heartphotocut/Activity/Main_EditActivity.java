/*
 * Runs a square photo-frame editor. A background ImageView sits at the bottom of canvasLayout, and
 * full-canvas StickerViews stack above it; the stickers come from two horizontal lists of numbered
 * asset images. The background can be swapped for a bundled asset, a solid color from a color
 * dialog, or a gallery image that goes through the cropper and is scaled to 800x800. Saving
 * renders the whole canvas to a bitmap, writes it as a JPEG in a background task and stores the
 * path in AppConfig.savedImagePath. ShareActivity then opens, either directly or after an
 * interstitial closes. The static activeSticker and selectedOverlay fields track which view is in
 * edit mode, and onResume adds a cutout image as a sticker when the static hasPendingCutout flag
 * is set.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.greedygame.core.adview.general.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.greedygame.core.m.a.a;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.view.HorizontalListView;
import com.valtetec.photoframe.heartphotocut.view.OverlayView;
import com.valtetec.photoframe.heartphotocut.view.StickerView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Main_EditActivity extends Activity {


    /**
     * Holds the background first and then every sticker. onCreate makes it a square,
     * AppConfig.getCanvasSize on each side, and it is the view captureView renders when saving.
     */
    RelativeLayout canvasLayout;
    public HorizontalListView backgroundList;
    public HorizontalListView stickerList;
    private BaseAdapter backgroundAdapter;
    private BaseAdapter stickerAdapter;
    public ImageView backgroundImage;
    private ImageView backgroundButton;
    private ImageView textAddButton;
    private ImageView stickerButton;
    private ImageView textButton;
    private ImageView saveButton;
    private ImageView colorButton;
    private ImageView backEditorButton;
    private ImageView galleryButton;
    /**
     * Both are asked for in one request, with request code 1.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private GGInterstitialAd interstitialAd;

    MediaScannerConnection mediaScanner;
    /**
     * Static, so it can be set before this screen resumes. onResume reads it, adds the cutout file
     * as a sticker and then clears it.
     */
    public static boolean hasPendingCutout = false;

    private String selectedImagePath;

    /**
     * The starting ARGB color handed to the color dialog. onOk never changes it, so every dialog
     * opens on this same color.
     */
    int initialColor = -5491902;
    /**
     * Every sticker added by addSticker, in the order added. onDelete removes a sticker from this
     * list and from canvasLayout together, so the two stay in step.
     */
    private ArrayList<View> stickerViews;
    /**
     * The one sticker shown in edit mode. setActiveSticker and onSelect switch it, and the save
     * button and background taps turn editing off.
     */
    public static StickerView activeSticker;
    public static OverlayView selectedOverlay;


    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute.
     * The value "" marks a failed save.
     */
    private String savedPath = "";

    private FrameLayout adContainer;

    /**
     * Uses try-with-resources, so the asset stream is closed on every path. A missing asset throws
     * IOException and yields null. For example, position 3 reads "Background/s3.jpg".
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Either "stic" or "text". Both the sticker adapter's getView and the item click read it to
     * choose between Sticker/sticker_i.png and TextStick/textstick_i.png, so a tapped thumbnail
     * always adds the image it shows.
     */
    String mode = "stic";
    /**
     * Index of the first background, taken from the "pos" extra.
     */
    private int position = 0;

    /**
     * Each sticker fills the whole canvas. It is added after the background, so it draws on top.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // The sticker leaves both the list and the canvas, so a later save no longer draws
                // it.
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);

            }

            @Override
            public void onDuplicate(StickerView stickerView) {
                // Adds the same bitmap again as a new full-canvas sticker, which becomes the
                // active one. The stickerView argument is not used.
                addSticker(bitmap);

            }

            @Override
            public void onSelect(StickerView stickerView) {
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }


                // Ends editing on the previous sticker before the tapped one takes over, so only
                // one sticker is in edit mode at a time.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);


            }
        });
        // MATCH_PARENT sizes each sticker to the whole canvas. Later children draw over earlier
        // ones, so the newest sticker is on top.
        canvasLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        // The sticker just added is always the one left in edit mode.
        setActiveSticker(sticker);


    }

    /**
     * RGB_565 has no alpha, so a missing background is first filled with white. A 1080x1080
     * view takes 1080*1080*2 bytes, about 2.3 MB.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0. draw paints the view and all its children, in order, onto the bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds a full-width banner ad to ad_view_container, capped at a height of 250. Every listener
     * callback is empty, so ad events change nothing on this screen.
     */
    private void setupAd() {
        GGAdview ggAdview = new GGAdview(Main_EditActivity.this);
        ggAdview.setUnitId(getString(R.string.admob_banner));
        ggAdview.setAdsMaxHeight(250);

        adContainer = findViewById(R.id.ad_view_container);
        LinearLayout.LayoutParams dynamicSizeAdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(ggAdview, dynamicSizeAdParams);

        ggAdview.w(new com.greedygame.core.adview.general.c_2() {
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

    /**
     * Called once from onCreate, so the interstitial and its listener exist before any save
     * reaches onPostExecute.
     */
    private void setupInterstitial() {
        interstitialAd = new GGInterstitialAd(Main_EditActivity.this, getResources().getString(R.string.google_intertitial));
        // f() opens the share screen once the ad shown after a save closes. A failed load opens
        // nothing: a() is then false, and the save goes straight to sharing.
        interstitialAd.c(new com.greedygame.core.interstitial.general.a() {
            @Override
            public void a(a adError) {

            }

            @Override
            public void b() {

            }

            @Override
            public void f() {

                openShare();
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
     * Turns off editing on the old sticker and on any selected overlay before switching, so at
     * most one of them is in edit mode.
     */
    private void setActiveSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (selectedOverlay != null) {
            selectedOverlay.setInEdit(false);
        }


        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }


    /**
     * Both storage permissions are asked for only when write permission is not granted.
     */
    public static void requestStoragePermission(Activity activity) {
        // This also uses request code 1, like pickImage. Permission results go to
        // onRequestPermissionsResult, not onActivityResult, so the two requests do not collide.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
    }


    /**
     * Reads the MediaStore "_data" column for the Uri. If the query returns no cursor, it falls
     * back to the Uri's own path, such as the path of a file Uri. The cursor is expected to have
     * at least one row.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return path;
    }


    /**
     * Wraps the pick intent in a chooser. The result comes back to onActivityResult under request
     * code 1.
     */
    public void pickImage() {
        Intent photoPickerIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(
                Intent.createChooser(photoPickerIntent, "Select Picture"),
                1);
    }


    /**
     * supportsAlpha is passed straight to the dialog. onOk formats the color as eight hex digits
     * and parses it back: 0xFF00FF00 becomes "#ff00ff00" and then the same int.
     */
    void openColorPicker(boolean supportsAlpha) {
        yuku.ambilwarna.AmbilWarnaDialog dialog = new yuku.ambilwarna.AmbilWarnaDialog(this, initialColor, supportsAlpha,
                new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                        String hexColor = String.format("#%08x", color);

                        // Clears the image first. Otherwise the bitmap drawn on top would hide the
                        // new background color.
                        backgroundImage.setImageBitmap(null);
                        backgroundImage.setBackgroundColor(Color.parseColor(hexColor));


                    }
                });
        dialog.show();
    }

    /**
     * The canvas is captured on the UI thread when Yes is tapped, before the task starts. The
     * task's second argument is ignored.
     */
    public void confirmSave() {
        new AlertDialog.Builder(this)
                .setTitle("Save Image")
                .setMessage("Do you want to save image?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new SaveImageTask(captureView(canvasLayout), false).execute();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picked image goes to the cropper; a null intent or Uri is not handled here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri imageUri = intent.getData();

            Log.d("URI VAL", "selectedImageUri = " + imageUri.toString());
            CropImage.b builder = CropImage.a(imageUri);
            builder.c(5, 5);
            builder.d(CropImageView.d_2.ON);
            builder.e(this);
        }
        // Code 203 carries the crop result. On RESULT_OK, the result Uri is turned into a file
        // path and stored in selectedImagePath, and the image is decoded.
        if (requestCode == 203) {
            CropImageView.b result = CropImage.b(intent);
            if (resultCode == RESULT_OK) {
                String pathFromUri = getPathFromUri(result.h());
                selectedImagePath = pathFromUri;
                Bitmap croppedBitmap = BitmapFactory.decodeFile(pathFromUri);

                // Scaling ignores the aspect ratio and filtering. A 1200x900 crop, for example, is
                // stretched to 800x800.
                backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(croppedBitmap, 800, 800, false));
            } else if (resultCode == 204) {
                result.d();
            }
        }
    }


    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainedit);

        try {
            // Without a "pos" extra this stays at 0, which loads "Background/s0.jpg".
            this.position = getIntent().getIntExtra("pos", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupAd();
        setupInterstitial();


        requestStoragePermission(this);

        canvasLayout = findViewById(R.id.ln1_cut);

        stickerButton = findViewById(R.id.buttonSticker_cut);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets mode before setting the adapter again, so the list reloads its rows from
                // the sticker assets.
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                mode = "stic";
                stickerList.setAdapter(stickerAdapter);

            }
        });

        final LinearLayout ln = findViewById(R.id.progress);

        backgroundButton = findViewById(R.id.buttonBackground_cut);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps which list is visible. mode keeps its last value.
                backgroundList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);

            }
        });

        textAddButton = findViewById(R.id.buttonTextAdd_cut);
        textAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this activity comes back to the front, onResume runs and adds the cutout if
                // hasPendingCutout was set meanwhile.
                startActivity(new Intent(Main_EditActivity.this, MainTextActivity.class));

            }
        });

        textButton = findViewById(R.id.textButton_cut);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same list and adapter as stickers, but with mode "text", so the rows
                // and taps use the TextStick assets.
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                mode = "text";
                stickerList.setAdapter(stickerAdapter);
            }
        });

        saveButton = findViewById(R.id.buttonSave_cut);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends editing on the active sticker before the save dialog opens.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                confirmSave();
            }
        });

        colorButton = findViewById(R.id.buttonColor_cut);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker(true);

            }
        });

        backEditorButton = findViewById(R.id.buttonBackEditor_cut);
        backEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        galleryButton = findViewById(R.id.buttonGallery_cut);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();

            }
        });

        stickerViews = new ArrayList<>();

        canvasLayout.setLayoutParams (new LinearLayout.LayoutParams(AppConfig.getCanvasSize(this), AppConfig.getCanvasSize(this)));
        backgroundImage = new ImageView(this);
        // Decodes the start background from position; pos 7, for example, loads
        // "Background/s7.jpg". A missing asset gives null and leaves the image empty.
        backgroundImage.setImageBitmap(loadAssetBitmap(this, "Background/s" + position + ".jpg"));
        backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.getCanvasSize(this), AppConfig.getCanvasSize(this)));


        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the background ends editing on the active sticker.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
            }
        });


        // Added before any sticker, so it stays at the bottom of the stack.
        canvasLayout.addView(backgroundImage);

        backgroundList = findViewById(R.id.listview_cut);

        backgroundAdapter = new BaseAdapter() {
            public int getCount() {
                // A fixed count that expects assets s0 to s44. getView ignores the recycled view,
                // inflating a new row and decoding its asset on each call.
                return 45;
            }

            public Object getItem(int i) {
                return null;
            }

            public long getItemId(int i) {
                return 0;
            }

            public View getView(int i, View view, ViewGroup viewGroup) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square_cut, null);

                ImageView imageView = itemView.findViewById(R.id.imageFrame_cut);
                imageView.setImageBitmap(loadAssetBitmap(Main_EditActivity.this, "Background/s" + i + ".jpg"));
                // Gives each thumbnail its list index as its view id.
                imageView.setId(i);

                return itemView;
            }
        };
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i sets "Background/s" + i + ".jpg", the same file its thumbnail shows.
                backgroundImage.setImageBitmap(loadAssetBitmap(Main_EditActivity.this, "Background/s" + i + ".jpg"));
            }
        });

        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setBackgroundColor(Color.parseColor("#FFFFFF"));
        backgroundList.setVisibility(View.VISIBLE);


        stickerList = findViewById(R.id.listSticker_cut);

        stickerAdapter = new BaseAdapter() {
            public int getCount() {
                // 32 rows, indices 0 to 31, for both the sticker set and the text set.
                return 32;
            }

            public Object getItem(int i) {
                return null;
            }

            public long getItemId(int i) {
                return 0;
            }

            public View getView(int i, View view, ViewGroup viewGroup) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square_cut, null);
                ImageView imageView = itemView.findViewById(R.id.imageFrame_cut);

                if (mode.equals("stic")) {
                    imageView.setImageBitmap(loadAssetBitmap(Main_EditActivity.this, "Sticker/sticker_" + i + ".png"));
                } else {
                    imageView.setImageBitmap(loadAssetBitmap(Main_EditActivity.this, "TextStick/textstick_" + i + ".png"));

                }


                imageView.setId(i);

                return itemView;
            }
        };
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mode.equals("stic")) {
                    // A tap adds a new full-canvas sticker, which becomes the active one.
                    addSticker(loadAssetBitmap(Main_EditActivity.this, "Sticker/sticker_" + i + ".png"));
                } else {
                    addSticker(loadAssetBitmap(Main_EditActivity.this, "TextStick/textstick_" + i + ".png"));

                }
            }
        });
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The screen starts with the background list shown and the sticker list hidden.
        stickerList.setVisibility(View.GONE);

    }

    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Decodes the fixed cutout file from the external storage root, adds it as a sticker
            // and writes false under a preference key.
            if (hasPendingCutout) {
                addSticker(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png"));

                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("com.tai.cutout.bubble_id.true", false);
                edit.apply();
            }
            // If anything before this line throws, the flag stays set and the next resume tries
            // again.
            hasPendingCutout = false;
        } catch (Exception e) {
        }
    }

    /**
     * Writes to Pictures/<app_name>/"Photo Frame" + currentTimeMillis + ".jpg", so millis 12345
     * gives "Photo Frame12345.jpg". mkdir's result is ignored, so an existing folder is fine.
     * Returns the full path, or "" on any exception.
     */
    public String saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        file.mkdir();
        File imageFile = new File(file, "Photo Frame" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            try {
                // JPEG at quality 100. JPEG keeps no alpha, which matches the RGB_565 capture.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Lets gallery apps see the new file. It is called from the worker thread, since
                // saveBitmap runs inside doInBackground.
                scanFile(imageFile.toString());
                return imageFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
                fileOutputStream.close();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * connect works asynchronously: the scan starts only in onMediaScannerConnected, and the
     * connection is closed once onScanCompleted fires. Each call replaces the mediaScanner field.
     */
    public void scanFile(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String scannedPath, Uri uri) {
                mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScanner.connect();
    }

    /**
     * Reached either from the interstitial's close callback or straight from onPostExecute.
     * ShareActivity reads the path from AppConfig.savedImagePath, not from this intent.
     */
    public void openShare() {
        startActivity(new Intent(Main_EditActivity.this, ShareActivity.class));
    }

    /**
     * Saves off the UI thread and publishes the path in AppConfig.savedImagePath for
     * ShareActivity. Then it shows the interstitial or goes straight to sharing, or, when the save
     * failed, only a notice.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * The canvas bitmap captured on the UI thread in confirmSave.
         */
        Bitmap bp;

        /**
         * isDrawSticker is not stored or used.
         */
        public SaveImageTask(Bitmap bp, boolean isDrawSticker) {
            super();
            this.bp = bp;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // savedPath is "" when the save failed; then ShareActivity does not open.
            savedPath = saveBitmap(bp);
            AppConfig.savedImagePath = savedPath;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (savedPath.isEmpty()) {
                Toast.makeText(Main_EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The success path: it either shows a loading dialog before the interstitial or opens
            // sharing at once.
            if (interstitialAd.a()) {

                final Dialog dialog = new Dialog(Main_EditActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loading_screen);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Clears the blur flag so the translucent dialog does not blur the screen behind
                // it.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

                // Bound to the main looper, so the dismiss and the interstitial call run on the UI
                // thread after 1000 ms.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        interstitialAd.g(Main_EditActivity.this);
                    }
                }, 1000);
            } else {
                openShare();
            }
        }
    }
}
