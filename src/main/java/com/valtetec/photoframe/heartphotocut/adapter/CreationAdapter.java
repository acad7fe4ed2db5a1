/*
 * Shows saved creations as a grid of previews that Glide loads from imagePaths, with fileNames
 * kept in parallel at the same indices. Tapping a tile reports the view and its current adapter
 * position to an ItemClickListener. The delete icon asks for confirmation, deletes the named file
 * from the app's folder under the public Pictures directory and removes the entry from both lists.
 * The lists are the caller's own objects, so the caller sees the same removals.
 */
package com.valtetec.photoframe.heartphotocut.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valtetec.photoframe.heartphotocut.AppConfig;
import com.valtetec.photoframe.heartphotocut.R;
import com.valtetec.photoframe.heartphotocut.listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter  extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {

    /**
     * The constructor replaces these empty lists with its arguments. Index i in imagePaths and in
     * fileNames must describe the same file.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    Activity activity;
    private ItemClickListener itemClickListener;

    public CreationAdapter(Activity activity, ArrayList<String> names, ArrayList<String> paths, ItemClickListener itemClickListener){
        this.activity = activity;
        this.imagePaths = paths;
        this.fileNames = names;
        this.itemClickListener = itemClickListener;

    }


    @Override
    public CreationAdapter.CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false);
        final CreationHolder holder = new CreationHolder(view);
        // The listener is set once per holder. The position is taken from
        // holder.getAdapterPosition() at click time, not from the bind position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the row is being removed, getAdapterPosition() gives NO_POSITION (-1), and
                // that value is passed on unchanged.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final CreationHolder holder, int position) {
        // For example, a 1080 px screen gives halfWidth 540, so the tile is 520 px wide and 540 +
        // 270 = 810 px tall.
        int halfWidth = AppConfig.getScreenWidth(activity)/2;
        holder.mainLayout.getLayoutParams().width = halfWidth - 20;        //preview child width
        holder.mainLayout.getLayoutParams().height = halfWidth + halfWidth*50/100;

        // height is 150% of the preview's half screen width

        Glide.with(activity).load(imagePaths.get(position)).into(holder.photoView);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, so a row that an earlier deletion has shifted still deletes
                // its current entry.
                final int index = holder.getAdapterPosition();


                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setTitle("Delete Photo");
                builder1.setMessage("Do you want to delete?");
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {

                            File file = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), "/"+activity.getResources().getString(R.string.app_name) + File.separator + fileNames.get(index));

                            public void onClick(DialogInterface dialog, int id) {

                                // When delete() fails the entry stays in both lists, so they
                                // stay the same length.
                                if (!file.delete()) {
                                    Toast.makeText(activity, "Delete failed", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Both lists drop the same index, so each path still lines up with
                                // its file name.
                                imagePaths.remove(index);
                                fileNames.remove(index);
                                // notifyItemRemoved animates the removal. The range change rebinds
                                // the rows from index onward so their previews follow the shifted
                                // lists.
                                CreationAdapter.this.notifyItemRemoved(index);
                                CreationAdapter.this.notifyItemRangeChanged(index, imagePaths.size());
                                Toast.makeText(activity,"Deleted Successfully", Toast.LENGTH_SHORT).show();

                            }

                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() only closes the dialog. The file and both lists are
                                // left untouched.
                                dialog.cancel();
                            }
                        });

                builder1.show();

            }
        });


    }


    /**
     * Makes the list show its current rows.
     */
    public void refresh() {
        // Forces a full rebind. This is needed after the caller changes the shared lists in place,
        // since the adapter keeps no copy of them.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Static holder that looks up the three views once per inflated row.
     */
    public static class CreationHolder extends RecyclerView.ViewHolder {

        public RoundedImageView photoView;
private final ImageView deleteButton;
        private final RelativeLayout mainLayout;

        public CreationHolder(View itemView) {
            super(itemView);


            photoView = itemView.findViewById(R.id.vid_my_video_vdo);
            deleteButton = itemView.findViewById(R.id.delete);
            mainLayout = itemView.findViewById(R.id.vid_main_rel_vdo);

        }
    }
}
