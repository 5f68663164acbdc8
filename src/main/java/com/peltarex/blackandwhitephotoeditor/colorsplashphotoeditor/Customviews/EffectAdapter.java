/*
 * Shows a list of effect thumbnails, each loaded from the assets by the name at its position. A
 * click increments a static click counter on MainActivity. When the counter reaches 5, the click
 * resets it and, if the device is online, shows whichever of two interstitial ads is loaded. The
 * click then starts the activity's progress, records the selected position, and rebinds every row.
 * Binding the selected row applies the filter and dismisses the dialog, so the filter is applied
 * from onBindViewHolder, not directly from the click.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utils;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    private String[] listItem;
    private String[] listColor;
    private Context context;
    private int width;
    /**
     * -1 means no item is selected, so no row shows the selection marker or triggers a filter
     * update.
     */
    int selectedPos=-1;
    MainActivity activity;
    ImageView tempImgSelect;
    public EffectAdapter(String[] list, MainActivity context,int width) {
        this.listItem = list;
        this.context = context;
        activity=context;
        // The given width minus a 15dp margin, in pixels.
        this.width = width- Utils.dip2px(this.context,15);
        // Read by the same position as listItem, so it must have at least as many entries.
        listColor=Utils.listColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.image.setImageBitmap(Utils.getBitmapFromAsset(context,listItem[position]));
        // Binding the selected row calls updateFilter and dismissDialog each time that row is
        // bound again, not only on the first bind.
        if (selectedPos==position){
            // The first item gets a different marker icon from all the others.
            if (selectedPos==0){
                holder.imgSelect.setImageResource(R.drawable.ic_nonimage);
            }else {
                holder.imgSelect.setImageResource(R.drawable.ic_twice);
            }
            holder.imgSelect.setVisibility(View.VISIBLE);
            activity.updateFilter(position,listColor[position]);
            activity.dismissDialog();
        }else{
            holder.imgSelect.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The counter is checked before it is incremented. From 4 a click raises it to
                    // 5; the next click resets it to 0, may show an ad, then raises it to 1.
                    if (MainActivity.count_image_item == 5){
                        MainActivity.count_image_item =0;
                        if (Utills.isOnline(context)) {
                            Utills.intentclass = null;
                            Utills.intent = null;

                            // The first interstitial is preferred and the second is used only when
                            // the first is null or not loaded.
                            if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                                Utills.interstitial_pre1.show();
                            } else if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                                Utills.interstitial_pre2.show();
                            }
                        }
                    }
                    MainActivity.count_image_item++;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.showProgress();
                selectedPos=position;
                // The full rebind clears the marker on the previously selected row and triggers
                // the filter update in onBindViewHolder.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return listItem.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,imgSelect;
        public RelativeLayout rlcontext;
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            rlcontext = itemView.findViewById(R.id.rlcontext);

            text=itemView.findViewById(R.id.text);
        }
    }
}
