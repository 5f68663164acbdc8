/*
 * Feeds a RecyclerView with one row per AppsModel, inflating layout_moreaps2 for each row, showing
 * the model's name and a Glide-loaded logo, and opening the model's link with an ACTION_VIEW
 * intent when the row is tapped. The list and context passed to the constructor are kept by
 * reference and read again on every bind and click, so the list must stay in step with what the
 * RecyclerView has been told about it.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model.AppsModel;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter_ads extends RecyclerView.Adapter<ListViewAdapter_ads.ViewHolder> {
    List<AppsModel> AdapterList;

    Context AdapterContext;

    ArrayList<Integer> integers = new ArrayList<>();

    public ListViewAdapter_ads(List<AppsModel> adsList, Context applicationContext) {
        this.AdapterContext = applicationContext;
        this.AdapterList = adsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached (false), because RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_moreaps2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewAdapter_ads.ViewHolder holder, final int i) {

        holder.lblAppName.setText(AdapterList.get(i).getAppname());
        // Glide shows the load drawable until the logo arrives and is tied to the stored context,
        // not the row's view.
        Glide.with(AdapterContext).load(AdapterList.get(i).getLogo()).apply(new RequestOptions()
                .placeholder(R.drawable.load)).into(holder.imgApp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time using the position captured at bind, so it comes
                // from whatever the list holds at that index then.
                Uri uri = Uri.parse(AdapterList.get(i).getApplink());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                AdapterContext.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return AdapterList == null ? 0 : AdapterList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id only matches its item while the list order stays the
        // same.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgApp;
        final TextView lblAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            // These view ids belong to layout_moreaps2.
            imgApp = itemView.findViewById(R.id.imgLogo1);
            lblAppName = itemView.findViewById(R.id.txtName1);
        }
    }
}
