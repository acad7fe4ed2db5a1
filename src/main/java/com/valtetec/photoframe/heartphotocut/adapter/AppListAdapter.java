/*
 * RecyclerView adapter that shows one row per AppInfo, with its name and a logo that Glide loads
 * from getApp_logo(). Tapping a row opens the entry's link with ACTION_VIEW if AppConfig reports a
 * network, and shows a toast otherwise. The list is held by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.valtetec.photoframe.heartphotocut.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.model.AppInfo;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    private List<AppInfo> apps;
    Context context;

    /**
     * context is used for the Glide requests, for the network check and to launch the link
     * intents.
     */
    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_data_list_row_cut, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {

        // Declared final so the click listener created below captures this row's entry. Rebinding
        // a recycled holder sets a new listener for the new entry.
        final AppInfo app = apps.get(position);
        holder.nameText.setText(app.getApp_name());

        Glide.with(context).load(app.getApp_logo()).into(holder.logoView);

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.isNetworkAvailable(context)) {

                    Uri uri = Uri.parse(app.getApp_link());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened page out of the history once the user leaves it.
                    // MULTIPLE_TASK together with NEW_DOCUMENT opens it as a separate document
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // If no activity accepts the flagged intent, the link is retried once as a
                    // plain ACTION_VIEW intent without flags; if that fails too, it is only logged.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(app.getApp_link())));
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }


                }
                else {
                    Toast.makeText(context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // apps must not be null, since size() is called on it directly.
        return apps.size();
    }

    /**
     * Inner holder that looks up the three views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class AppHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView logoView;
        public LinearLayout cardLayout;

        public AppHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_appname_cut);
             logoView = itemView.findViewById(R.id.img_logo_cut);
            cardLayout = itemView.findViewById(R.id.main_card_cut);
        }
    }
}
