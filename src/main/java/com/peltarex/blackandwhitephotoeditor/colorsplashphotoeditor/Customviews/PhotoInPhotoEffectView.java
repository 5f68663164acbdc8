package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utils;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.BitmapUtil;

import java.util.Locale;

/**
 * Shows the photo in colour inside a splash shape and a grey (or filtered) picture outside it.
 * The shapes are masks in assets/splash, one per index: 1-28 the effect bar, 29-38 the 123 list,
 * 39 on the ABC list. The shape is fitted, centred, into the photo.
 */
public class PhotoInPhotoEffectView extends View {

    /**
     * The photo shown, in colour.
     */
    public Bitmap mpImageBitmap;
    private Bitmap outsideBitmap;
    private Bitmap shapeBitmap;
    private Bitmap resultBitmap;
    private float scale;
    private boolean inverse = false;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PhotoInPhotoEffectView(Context context) {
        super(context);
    }

    /**
     * The photo and the scale that fits it to the frame. (null, 0) clears the view.
     */
    public void setImageBitmap(Bitmap bitmap, float scale) {
        mpImageBitmap = bitmap;
        this.scale = scale;
        outsideBitmap = bitmap == null ? null : BitmapUtil.toGray(bitmap);
        compose();
    }

    /**
     * The picture shown outside the shape in place of the grey copy.
     */
    public void setImageBitmapFilter(Bitmap bitmap, float scale) {
        outsideBitmap = bitmap;
        this.scale = scale;
        compose();
    }

    public void loadSplashShape(int index) {
        shapeBitmap = Utils.getBitmapFromAsset(getContext(), String.format(Locale.US, "splash/%02d.png", index));
        compose();
    }

    /**
     * Swaps what is shown inside and outside the shape.
     */
    public void setSplashInverse() {
        inverse = !inverse;
        compose();
    }

    public void destroy() {
        BitmapUtil.recycle(resultBitmap);
        BitmapUtil.recycle(shapeBitmap);
        resultBitmap = null;
        shapeBitmap = null;
        outsideBitmap = null;
        mpImageBitmap = null;
    }

    private void compose() {
        BitmapUtil.recycle(resultBitmap);
        resultBitmap = null;
        if (mpImageBitmap == null || mpImageBitmap.isRecycled() || outsideBitmap == null || outsideBitmap.isRecycled()) {
            invalidate();
            return;
        }
        int width = mpImageBitmap.getWidth();
        int height = mpImageBitmap.getHeight();
        Rect full = new Rect(0, 0, width, height);
        Bitmap inside = inverse ? outsideBitmap : mpImageBitmap;
        Bitmap outside = inverse ? mpImageBitmap : outsideBitmap;
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(outside, null, full, paint);
        if (shapeBitmap != null) {
            int side = Math.min(width, height);
            Rect shapeRect = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
            int layer = canvas.saveLayer(0, 0, width, height, null);
            canvas.drawBitmap(shapeBitmap, null, shapeRect, paint);
            Paint inPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            inPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(inside, null, full, inPaint);
            canvas.restoreToCount(layer);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resultBitmap != null) {
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(resultBitmap, 0, 0, paint);
            canvas.restore();
        }
    }
}
