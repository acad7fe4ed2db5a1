/*
 * Grid adapter with a fixed 41 square tiles. Each tile shows the asset Background/s<position>.jpg
 * and reports its position to a BackgroundClickListener when tapped. A tile's side is half the
 * screen width, so two fit across a row. Bitmaps are decoded from assets inside onBindViewHolder
 * and then handed to Glide.
 */
package com.valtetec.photoframe.heartphotocut.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {



    AppConfig.BackgroundClickListener listener;
    Activity activity;
    public BackgroundAdapter(Activity activity, AppConfig.BackgroundClickListener listener){
        this.activity = activity;
        this.listener = listener;

    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed.
     * Try-with-resources closes the stream in both cases.
     */
    public static Bitmap loadAsset(Context context, String assetPath) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        return bitmap;
    }


    @Override
    public BackgroundAdapter.BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg, parent, false);
        return new BackgroundHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, final int position) {

        // For example, a 1080 px wide screen gives 540 × 540 px tiles.
        holder.rootLayout.getLayoutParams().width = AppConfig.getScreenWidth(activity) /2;
        holder.rootLayout.getLayoutParams().height = AppConfig.getScreenWidth(activity) /2;
        // Position 7 opens Background/s7.jpg. Glide receives an already decoded Bitmap, so the
        // decoding happens here during binding.
        Glide.with(activity).load(loadAsset(activity, "Background/s" + position + ".jpg")).into(holder.imageView);


        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position);

            }
        });
    }


    @Override
    public int getItemCount() {

        // Fixed at 41, so positions run from 0 to 40. Each position needs a matching sN.jpg asset,
        // otherwise loadAsset returns null for it.
        return 41;
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView imageView;

        public BackgroundHolder(View itemView) {
            super(itemView);


            rootLayout = itemView.findViewById(R.id.main_lay);
            imageView = itemView.findViewById(R.id.img_bg);

        }
    }
}
