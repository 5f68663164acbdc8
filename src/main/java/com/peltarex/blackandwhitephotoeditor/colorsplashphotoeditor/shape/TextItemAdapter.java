/*
 * Supplies a list or grid with one image cell per entry of the text_item_id typed array, and shows
 * an overlay on the cell whose index equals the public selectedPosition. Each cell is inflated
 * from adapter_text_change_item once. Its two ImageViews are cached in a holder kept in the view's
 * tag, so recycled views are only rebound. The number of cells is the length of text_item_id.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

public class TextItemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    TypedArray textItemIds;
    TypedArray numberHoverIds;
    /**
     * -1 matches no position, so no overlay is shown until a caller sets one and the cells are
     * bound again.
     */
    public int selectedPosition = -1;

    public TextItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.textItemIds = context.getResources().obtainTypedArray(R.array.text_item_id);
        this.numberHoverIds = context.getResources().obtainTypedArray(R.array.number_hover);
    }

    @Override
    public int getCount() {
        return this.textItemIds.length();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by their index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemViewHolder holder;
        // A null convertView means there is no cell to recycle yet; otherwise its tag already
        // holds the holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_text_change_item, null);
            holder = new TextItemViewHolder(this);

            holder.imageItem = convertView.findViewById(R.id.imageItem);
            holder.imageItem_hover = convertView.findViewById(R.id.imageItem_hover);

            // Set only when the cell is inflated, so a recycled view keeps the position it was
            // first created for.
            holder.imageItem.setTag(position);

            convertView.setTag(holder);
        } else {
            holder = (TextItemViewHolder) convertView.getTag();
        }

        // The drawable is the same in both branches, defaulting to ic_home_color when the entry is
        // not a resource. The overlay is hidden explicitly because a recycled cell may come from
        // the selected position.
        if (selectedPosition == position) {
            holder.imageItem.setImageResource(this.textItemIds.getResourceId(position, R.drawable.ic_home_color));
            holder.imageItem_hover.setVisibility(View.VISIBLE);

        } else {
            holder.imageItem.setImageResource(this.textItemIds.getResourceId(position, R.drawable.ic_home_color));
            holder.imageItem_hover.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Caches one cell's image view and overlay view, so rebinding a recycled cell skips the view
     * lookups.
     */
    private class TextItemViewHolder {
        final TextItemAdapter adapter;
        ImageView imageItem, imageItem_hover;

        private TextItemViewHolder(TextItemAdapter imageAdapter) {
            this.adapter = imageAdapter;
        }
    }
}
