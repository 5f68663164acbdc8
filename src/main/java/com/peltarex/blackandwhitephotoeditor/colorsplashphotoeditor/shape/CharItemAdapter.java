/*
 * Supplies a list or grid with one image cell per entry of the char_item_id_orig typed array, and
 * shows an overlay on the cell whose index equals the public selectedPosition. getView inflates
 * adapter_text_change_item only when no view is available to recycle, and keeps the cell's two
 * ImageViews in a holder stored as the view's tag. Later calls just rebind the image and the
 * overlay's visibility. A change to selectedPosition only shows once getView runs again for the
 * affected cells.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

public class CharItemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    TypedArray typeArrayOrig;
    /**
     * -1 matches no index, so no overlay is shown until a caller sets a position.
     */
    public int selectedPosition = -1;

    public CharItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The typed array is kept for the adapter's lifetime. Its length is the item count, and
        // each index maps to one drawable.
        this.typeArrayOrig = context.getResources().obtainTypedArray(R.array.char_item_id_orig);
    }

    @Override
    public int getCount() {
        return this.typeArrayOrig.length();
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item; there is no separate data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CharItemViewHolder holder;
        // A recycled view already carries its holder in its tag, so findViewById runs only when a
        // cell is first inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_text_change_item, null);
            holder = new CharItemViewHolder(this);

            holder.imageItem = convertView.findViewById(R.id.imageItem);
            holder.imageItem_hover = convertView.findViewById(R.id.imageItem_hover);

            // The tag records only the position at inflation time. It is not updated when the view
            // is reused for another position.
            holder.imageItem.setTag(position);

            convertView.setTag(holder);
        } else {
            holder = (CharItemViewHolder) convertView.getTag();
        }
        // Both branches set the same drawable, falling back to ic_home_color when the array entry
        // is not a resource. Only the overlay's visibility differs. GONE is set explicitly because
        // a recycled cell may still show an earlier selection.
        if (selectedPosition == position) {
            holder.imageItem.setImageResource(this.typeArrayOrig.getResourceId(position, R.drawable.ic_home_color));
            holder.imageItem_hover.setVisibility(View.VISIBLE);

        } else {
            holder.imageItem.setImageResource(this.typeArrayOrig.getResourceId(position, R.drawable.ic_home_color));
            holder.imageItem_hover.setVisibility(View.GONE);
        }


        // Logs at error level on every bind, giving two log lines for each cell drawn.
        Log.e("getView: position", position+"" );
        // flag is true when the item is not the selected one
        Log.e("getView: flag", (selectedPosition != position)+"" );
        return convertView;
    }

    private class CharItemViewHolder {
        final CharItemAdapter adapter;
        ImageView imageItem, imageItem_hover;

        private CharItemViewHolder(CharItemAdapter imageAdapter) {
            this.adapter = imageAdapter;
        }
    }
}
