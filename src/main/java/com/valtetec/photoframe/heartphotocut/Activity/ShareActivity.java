package com.valtetec.photoframe.heartphotocut.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.marcoscg.ratedialog.d_2;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;

import java.io.File;

/**
 * Shows the last saved image, or the one tapped in ImageCreation. It shares the image as a
 * FileProvider Uri, either to one named app or through the system chooser.
 */
public class ShareActivity extends Activity {


    String sharePath;
    RoundedImageView photoView;

    /**
     * This only checks that the package is installed; NameNotFoundException means it is not.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The authority must match a provider declared as "<package>.fileProvider", or getUriForFile
     * throws. The read flag lets the receiving app open the Uri. A null packageName shows the
     * chooser. ActivityNotFoundException, and the IllegalArgumentException that getUriForFile throws
     * for a path outside the shared folder, such as "", are only logged.
     */
    public void shareImage(Context context, String imagePath, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(imagePath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            if (packageName != null) {
                intent.setPackage(packageName);
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false and shares nothing when the app is absent. The buttons here ignore the result.
     */
    public boolean shareToFacebook(Context context, String imagePath) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            shareImage(context, imagePath, "com.facebook.katana");
            return true;
        }
        return false;
    }

    public boolean shareToInstagram(Context context, String imagePath) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareImage(context, imagePath, "com.instagram.android");
            return true;
        }
        return false;
    }

    public boolean shareToWhatsApp(Context context, String imagePath) {

        if (isAppInstalled(context, "com.whatsapp")) {
            shareImage(context, imagePath, "com.whatsapp");
            return true;
        }
        return false;
    }



    @Override
    public void onBackPressed() {
       // This activity's task is finished before StartActivity opens, so back from the home screen
       // does not return here.
       finishAffinity();
        startActivity(new Intent(ShareActivity.this, StartActivity.class));

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        Bundle extras = getIntent().getExtras();
        ImageView btn_back = findViewById(R.id.btn_back);
        ImageView btn_home = findViewById(R.id.btn_home);
        ImageView btn_wapp = findViewById(R.id.btn_wapp);
        ImageView btn_faceb = findViewById(R.id.btn_faceb);
        ImageView btn_insta = findViewById(R.id.btn_insta);
        ImageView btn_share = findViewById(R.id.btn_share);

        // The path comes from the static set by SaveImageTask or by a tap in ImageCreation, not
        // from the intent extras. It may be "" after a failed save.
        sharePath = AppConfig.savedImagePath;
        Log.d("RRR", "Shared Path---" + sharePath);

        photoView = findViewById(R.id.img_final_image);
        Glide.with(this).load(sharePath).into(photoView);


        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });
        btn_wapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                shareToWhatsApp(ShareActivity.this, sharePath);
            }
        });
        btn_faceb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                shareToFacebook(ShareActivity.this, sharePath);
            }
        });
        btn_insta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                shareToInstagram(ShareActivity.this, sharePath);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                shareImage(ShareActivity.this, sharePath, null);
            }
        });
    }
    protected  void onResume() {
        super.onResume();

        d_2.g(this);
        d_2.h(this, 1, 0);
        d_2.m(this);
    }
}
