package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One shape button of the effect bar: its thumbnail is the background, and the selection marker
 * is drawn over it while the shape is selected.
 */
public class ShapeSelectView extends AppCompatImageView {

    public enum StyleBtnMode {
        STYLE_1
    }

    public interface OnSplashClickListener {
        /**
         * A tap on a shape that is not selected.
         */
        void onClick();

        /**
         * A tap on the selected shape.
         */
        void onClickChange();
    }

    private OnSplashClickListener mListener;
    private int mSelectedResource;
    private boolean mSelected = false;

    public ShapeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (mSelected) {
                    mListener.onClickChange();
                } else {
                    // The bar resets every button while handling onClick, so the marker is set
                    // after it.
                    mListener.onClick();
                    setImageResource(mSelectedResource);
                }
            }
        });
    }

    public void setBgResource(int thumbResource, int selectedResource) {
        setBackgroundResource(thumbResource);
        mSelectedResource = selectedResource;
    }

    /**
     * Back to the unselected look.
     */
    public void iniData(StyleBtnMode styleBtnMode) {
        super.setImageDrawable(null);
        mSelected = false;
    }

    /**
     * Shows the marker and marks this shape as the selected one.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mSelected = true;
    }

    public void setOnSplashClickListener(OnSplashClickListener listener) {
        mListener = listener;
    }
}
