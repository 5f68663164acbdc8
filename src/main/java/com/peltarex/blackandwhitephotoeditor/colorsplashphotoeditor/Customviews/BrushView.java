/*
 * Draws an overlay on top of the image it shows, and onDraw picks what to draw from the public
 * fields that callers set. When showCursor and cursorVisible are both true, only a red brush ring
 * at (centerX, centerY) is drawn. Otherwise any mode but 0 may draw two things. Mode 6 adds a
 * circle of a checker bitmap, whitened, in the center of the canvas. Any nonzero mode adds a
 * square preview panel at the left, which draws the two bitmaps through the shared matrix and the
 * offset in pointF.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

public class BrushView extends AppCompatImageView {

    public Bitmap backgroundBitmap;
    public Bitmap foregroundBitmap;
    int cropSize;

    public int mode;
    /**
     * The value 5 is neither modeNone nor modeCircle, so by default only the preview panel can be
     * drawn.
     */
    int defaultMode = 5;
    public Matrix matrix;
    public PointF pointF;
    public boolean showCursor;
    public boolean isActive;
    public boolean showPreview;
    public int panelSize;
    public boolean isDragging = false;
    /**
     * The top edge of the preview panel, in pixels from the top of the view.
     */
    public int offsetY = 0;
    /**
     * onDraw uses opacityAlpha plus 70 as the alpha of the white circle, so the default gives 90
     * of 255.
     */
    public int opacityAlpha = 20;
    public float radius;
    public boolean cursorVisible;
    int modeNone = 0;
    int modeCircle = 6;
    int cursorAlpha = 200;
    float density;
    Bitmap checkBitmap = null;
    public float centerX;
    public float centerY;


    public BrushView(Context context) {
        super(context);

        density = this.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled to pixels. At density 2 this gives centerX 332, centerY
        // 400, panelSize 250, radius 70 and cropSize 250.
        centerX = 166.0f * density;
        centerY = 200.0f * density;
        panelSize = (int) (125.0f *   density);
        radius = 35.0f * density;
        cropSize = (int) (125.0f *  density);
        mode = defaultMode;
        // The bitmap is decoded once per view and drawn in mode 6, clipped to the center circle.
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check4);
        initDefaults();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = this.getResources().getDisplayMetrics().density;
        centerX = 166.0f * density;
        centerY = 200.0f * density;
        panelSize = (int) (125.0f *   density);
        radius = 35.0f * density;
        cropSize = (int) (125.0f *  density);
        mode = defaultMode;
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check4);
        initDefaults();
    }

    private void initDefaults() {
        // The clamp affects the stroke widths that onDraw computes from density later.
        if (this.density < 1.0f) {
            this.density = 1.0f;
        }
        this.matrix = new Matrix();
        this.pointF = new PointF();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCursor) {
            if (cursorVisible) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density * 3.0f);
                paint.setColor(Color.argb(cursorAlpha, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY, radius, paint);
                // Returning here skips the crop circle and the preview panel, so the cursor ring
                // is drawn alone.
                return;
            }
        } else if (mode != modeNone) {



            if (mode == modeCircle) {

                // rr and rr2 give the top-left corner of a cropSize square centered on the canvas.
                // For a 1080x1920 canvas with cropSize 250 they are 415 and 835, and the black
                // rectangle then runs to 675 and 1095.
                int rr = (canvas.getWidth() / 2) - (cropSize / 2);

                int rr2 = (canvas.getHeight() / 2) - (cropSize / 2);

                Paint paint = new Paint();
                paint.setStrokeWidth(2);
                paint.setColor(Color.argb(255,0 , 0, 0));
                canvas.drawRect(rr, rr2, rr+cropSize+10, rr2+cropSize+10, paint);

                Path clipboundsCircle = new Path();
                clipboundsCircle.addCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, Path.Direction.CW);
                // save comes before clipPath so that the restore below removes the circular clip.
                canvas.save();
                canvas.clipPath(clipboundsCircle);
                canvas.drawBitmap(checkBitmap, rr, rr2, null);



                paint.setColor(Color.argb(255, 255, 255, 255));
                paint.setAntiAlias(true);

                paint.setAlpha(opacityAlpha + 70);

                // The paint still has the default fill style, so this covers the checker circle
                // with semi-transparent white.
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
                // The preview panel below must not be clipped to this circle.
                canvas.restore();
            }


            // Square preview panel at the left edge, shifted down by offsetY
            if (foregroundBitmap != null && showPreview) {

                Paint paint = new Paint();
                paint.setStrokeWidth(density);
                paint.setColor(Color.argb(255, 67, 67, 67));
                canvas.drawRect(0.0f, offsetY, panelSize, offsetY + panelSize, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(255, 0, 0, 0));
                // From here on the paint strokes, so this rectangle is a one-pixel-wider black
                // outline around the filled panel.
                canvas.drawRect(0.0f, offsetY - 1, panelSize + 1, offsetY + panelSize + 1, paint);
                Path clipboundsRect = new Path();

                clipboundsRect.addRect(0.0f, offsetY, panelSize, offsetY + panelSize, Path.Direction.CW);
                canvas.clipPath(clipboundsRect);
                canvas.save();
                // Shifting by pointF and then by offsetY moves the image under the panel. The same
                // matrix is used for both bitmaps so they stay aligned. backgroundBitmap is drawn
                // without a null check, so it must be set whenever the preview is shown.
                canvas.translate(pointF.x, pointF.y + offsetY);
                canvas.drawBitmap(backgroundBitmap, matrix, null);
                canvas.drawBitmap(foregroundBitmap, matrix, null);


                paint.setAntiAlias(true);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(density * 4.0f);
                // restore undoes the translation, so the rings are centered in the panel. The
                // rectangle clip was set before save and still holds.
                canvas.restore();
                canvas.drawCircle(panelSize / 2, offsetY + (panelSize / 2), radius, paint);
                // The white ring is thinner than the dark gray one drawn first, so it looks
                // outlined.
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(density * 2.5f);
                canvas.drawCircle(panelSize / 2, offsetY + (panelSize / 2), radius, paint);
            }
        }
        canvas.drawColor(Color.TRANSPARENT);
    }
}
