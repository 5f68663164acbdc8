/*
 * Keeps an alpha mask at the photo's pixel size and draws the colour photo, then the grey copy
 * with the mask cut out of it, through a fit-to-view matrix followed by the user's pan and zoom.
 * setSrcBitmap has to come first: it creates the mask, and until then drawing and touches do
 * nothing. In paint mode each touch is mapped back through the inverted matrix into photo pixels
 * and stroked into the mask. The picture around it is copied at double size into an optional
 * preview canvas, and the touch is reported to the listener. In move mode the same touches change
 * only the user matrix, while getResultBitmap and blurEdge work on the mask at photo size.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.BitmapUtil;

/**
 * The brush surface: the colour photo (bg) under its grey copy (src). Strokes paint a mask that
 * cuts the grey away, so colour comes back along them. The mask has the photo's size; the photo is
 * fitted into the view and can be panned and zoomed in move mode.
 */
public class CreSplashView extends View {

    /**
     * Points passed here are in view coordinates, not photo pixels; these calls come only in paint
     * mode, and onTouchPointer follows every down and move but not an up.
     */
    public interface CreSplashViewOnTouch {
        void onTouchPointer(PointF point);

        void onCreSplashViewSinglePointerTouchDown(PointF point);

        void onCreSplashViewSinglePointerMove(PointF point);

        void onCreSplashViewSinglePointerTouchUp(PointF point);
    }

    public interface ColorSplashControlEnableListener {
    }

    // Background modes: colour only, grey only, painting
    private static final int MODE_LOWER = 1;
    private static final int MODE_UPPER = 2;
    private static final int MODE_PAINT = 3;

    /**
     * The picture drawn on top; its size sets the mask size and the fit scale.
     */
    private Bitmap srcBitmap;
    private Bitmap bgBitmap;
    /**
     * Only its alpha matters: DST_OUT removes srcBitmap in proportion to it, so painted pixels
     * show bgBitmap.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * Supplied from outside with previewSize as its side; dispose drops it without recycling it.
     */
    private Canvas previewCanvas;
    private int previewSize;
    /**
     * Rebuilt from the view and photo sizes; userMatrix collects pans and zooms on top of it and
     * is reset only by a new photo.
     */
    private final Matrix fitMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskOutPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Brush width in view pixels; each touch converts it to photo pixels.
     */
    private int strokeWidth = 30;
    private int backgroundMode = MODE_PAINT;
    private boolean moveMode = false;
    /**
     * Changes what new strokes do to the mask, while reverse changes only how the finished mask is
     * drawn.
     */
    private boolean reversePath = false;
    private boolean reverse = false;
    /**
     * Set by every paint down or move, cleared by a new photo, resetColorSplash or
     * setChanged(false).
     */
    private boolean changed = false;
    /**
     * Last stroke point in photo pixels; null between strokes so the first move after an up does
     * not join the previous stroke.
     */
    private float[] lastImagePoint;
    /**
     * Move-mode state: the last pan centre in view pixels and the last two-finger spread, 0 when
     * no pinch is running.
     */
    private float lastX, lastY, lastDistance;
    private CreSplashViewOnTouch touchListener;
    private ColorSplashControlEnableListener controlEnableListener;

    public CreSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT keeps the destination where the mask is transparent and removes it where the
        // mask has alpha.
        maskOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Opaque black gives alpha 255, which is all the mask uses.
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * src is shown over bg wherever nothing is painted. Both have the same size.
     */
    public void setSrcBitmap(Bitmap src, Bitmap bg) {
        if (src == null || bg == null) {
            return;
        }
        srcBitmap = src;
        bgBitmap = bg;
        // A fresh, fully transparent mask per photo, so the top picture shows everywhere until
        // something is painted.
        maskBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        // A new photo starts fitted, with no zoom or pan left over from the last one.
        userMatrix.reset();
        updateFitMatrix();
        changed = false;
        invalidate();
    }

    public void setPreviewCanvas(Canvas canvas, int size) {
        previewCanvas = canvas;
        previewSize = size;
    }

    public void setCreSplashViewOnTouchListener(CreSplashViewOnTouch listener) {
        touchListener = listener;
    }

    public void setControlEnableListener(ColorSplashControlEnableListener listener) {
        controlEnableListener = listener;
    }

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
        invalidate();
    }

    public void setMoveMode(boolean isMoveMode) {
        moveMode = isMoveMode;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * The softness of the brush edge, in pixels; 0 is a hard edge.
     */
    public void setPaintBrushStyle(int style) {
        // For example, a style of 4 blurs each stroke's edge over a radius of 4 pixels.
        strokePaint.setMaskFilter(style > 0 ? new BlurMaskFilter(style, BlurMaskFilter.Blur.NORMAL) : null);
    }

    /**
     * Switches later strokes between bringing colour back and bringing grey back.
     */
    public void reverseCurPathMode() {
        reversePath = !reversePath;
        // CLEAR wipes mask pixels under the stroke so the top picture returns there; null goes
        // back to normal drawing, which adds alpha.
        strokePaint.setXfermode(reversePath ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Shows the whole mask inverted: grey where painted, colour elsewhere.
     */
    public void setReverse(boolean isReverse) {
        reverse = isReverse;
        invalidate();
    }

    public void resetColorSplash() {
        if (maskBitmap != null) {
            maskBitmap.eraseColor(Color.TRANSPARENT);
        }
        changed = false;
        invalidate();
    }

    public void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The composed picture at the photo's size, or null before a photo is set.
     */
    public Bitmap getResultBitmap() {
        if (srcBitmap == null) {
            return null;
        }
        // Drawn with no matrix, so the output has the photo's resolution whatever the zoom, and in
        // paint mode whatever backgroundMode is.
        Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(result), MODE_PAINT);
        return result;
    }

    /**
     * Softens the mask's edges with a box blur of its alpha.
     */
    public void blurEdge() {
        if (maskBitmap == null) {
            return;
        }
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();
        // For a 500 x 300 mask the radius is 300 / 100 = 3, a 7-pixel window; anything under 200
        // pixels on its short side gets the floor of 2.
        int radius = Math.max(2, Math.min(width, height) / 100);
        int[] pixels = new int[width * height];
        maskBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] alpha = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Only alpha is kept, as only alpha affects the DST_OUT cut.
            alpha[i] = pixels[i] >>> 24;
        }
        // A horizontal pass (rows of width, step 1) then a vertical one (columns of height, step
        // width) together make a square box blur.
        alpha = boxBlur(alpha, width, height, radius, 1, width);
        alpha = boxBlur(alpha, height, width, radius, width, 1);
        for (int i = 0; i < pixels.length; i++) {
            // Rebuilt as black with the blurred alpha.
            pixels[i] = alpha[i] << 24;
        }
        maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /**
     * Averages each run of length count (stepping by step, runs stepping by lineStep) over a
     * window of 2 * radius + 1.
     */
    private static int[] boxBlur(int[] in, int count, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int sum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Primes the window for position 0; positions before 0 clamp to the first element,
                // so with radius 2 the sum is 3 * in[0] + in[1] + in[2].
                sum += in[start + Math.min(Math.max(i, 0), count - 1) * step];
            }
            for (int i = 0; i < count; i++) {
                // Integer division, so averages round down.
                out[start + i * step] = sum / (2 * radius + 1);
                // Slides the window one step: adds the element entering at i + radius + 1 and
                // drops the one leaving at i - radius, both clamped to the run's ends.
                sum += in[start + Math.min(i + radius + 1, count - 1) * step] - in[start + Math.max(i - radius, 0) * step];
            }
        }
        return out;
    }

    public void dispose() {
        BitmapUtil.recycle(maskBitmap);
        maskBitmap = null;
        maskCanvas = null;
        srcBitmap = null;
        bgBitmap = null;
        previewCanvas = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFitMatrix();
    }

    private void updateFitMatrix() {
        fitMatrix.reset();
        // Before layout the view has zero size and the matrix stays identity; onSizeChanged
        // recomputes it once sizes are known.
        if (srcBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole photo: a 2000 x 1000 photo in a 1000 x 1000 view gets
        // scale 0.5, is drawn 1000 x 500 and is moved down by 250 to centre it.
        float scale = Math.min(getWidth() / (float) srcBitmap.getWidth(), getHeight() / (float) srcBitmap.getHeight());
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - srcBitmap.getWidth() * scale) / 2,
                (getHeight() - srcBitmap.getHeight() * scale) / 2);
    }

    private Matrix drawMatrix() {
        Matrix matrix = new Matrix(fitMatrix);
        // postConcat applies the user matrix after the fit, in view pixels, so a 10-pixel drag
        // moves the picture 10 pixels on screen at any zoom.
        matrix.postConcat(userMatrix);
        return matrix;
    }

    private void drawPicture(Canvas canvas, int mode) {
        if (mode == MODE_LOWER) {
            canvas.drawBitmap(bgBitmap, 0, 0, bitmapPaint);
        } else if (mode == MODE_UPPER) {
            canvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(reverse ? srcBitmap : bgBitmap, 0, 0, bitmapPaint);
            // The layer keeps the DST_OUT cut to the top picture; drawn straight onto the canvas
            // it would also erase the bottom picture beneath the mask.
            int layer = canvas.saveLayer(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), null);
            canvas.drawBitmap(reverse ? bgBitmap : srcBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(maskBitmap, 0, 0, maskOutPaint);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setSrcBitmap has given both bitmaps.
        if (srcBitmap == null || maskBitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(drawMatrix());
        drawPicture(canvas, backgroundMode);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (srcBitmap == null || maskBitmap == null) {
            return false;
        }
        if (moveMode) {
            moveOrZoom(event);
            return true;
        }
        // Only the first pointer paints; other fingers are ignored in paint mode.
        PointF point = new PointF(event.getX(0), event.getY(0));
        float[] imagePoint = {point.x, point.y};
        Matrix inverse = new Matrix();
        drawMatrix().invert(inverse);
        inverse.mapPoints(imagePoint);
        // Keeps the brush at a fixed size on screen: at fit scale 0.5 the inverse maps 1 to 2, so
        // a width of 30 draws 60 photo pixels.
        strokePaint.setStrokeWidth(strokeWidth * inverse.mapRadius(1f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With the round cap a single point draws a dot, so a tap alone paints.
                maskCanvas.drawPoint(imagePoint[0], imagePoint[1], strokePaint);
                lastImagePoint = imagePoint;
                changed = true;
                if (touchListener != null) {
                    touchListener.onCreSplashViewSinglePointerTouchDown(point);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Guards a move that arrives without a down in paint mode, such as one after
                // switching out of move mode mid-gesture.
                if (lastImagePoint != null) {
                    maskCanvas.drawLine(lastImagePoint[0], lastImagePoint[1], imagePoint[0], imagePoint[1], strokePaint);
                }
                lastImagePoint = imagePoint;
                changed = true;
                if (touchListener != null) {
                    touchListener.onCreSplashViewSinglePointerMove(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastImagePoint = null;
                if (touchListener != null) {
                    touchListener.onCreSplashViewSinglePointerTouchUp(point);
                }
                // The preview and onTouchPointer are not updated on up; the view only redraws.
                invalidate();
                return true;
            default:
                // Pointer down and up of other fingers are consumed without painting.
                return true;
        }
        // Reached only after a down or move.
        drawPreview(point);
        if (touchListener != null) {
            touchListener.onTouchPointer(point);
        }
        invalidate();
        return true;
    }

    /**
     * Draws the area around the finger, twice as large, with the brush outline in the middle.
     */
    private void drawPreview(PointF point) {
        if (previewCanvas == null) {
            return;
        }
        previewCanvas.drawColor(Color.BLACK);
        previewCanvas.save();
        // The three steps map the touch point to the preview's centre at twice the view's scale.
        previewCanvas.translate(previewSize / 2f, previewSize / 2f);
        previewCanvas.scale(2, 2);
        previewCanvas.translate(-point.x, -point.y);
        previewCanvas.concat(drawMatrix());
        drawPicture(previewCanvas, backgroundMode);
        previewCanvas.restore();
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
        // The radius equals strokeWidth, so the circle's diameter is the brush width doubled,
        // matching the 2x picture.
        previewCanvas.drawCircle(previewSize / 2f, previewSize / 2f, strokeWidth, outline);
        // The preview bitmap changed in place, so the view showing it has to redraw.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
    }

    private void moveOrZoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch: its spread and the midpoint of both fingers
                // become the reference.
                lastDistance = distance(event);
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(0);
                float y = event.getY(0);
                if (event.getPointerCount() > 1) {
                    x = (event.getX(0) + event.getX(1)) / 2;
                    y = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event);
                    // lastDistance is 0 after a finger lifts, which skips scaling until a second
                    // finger goes down again.
                    if (lastDistance > 0) {
                        // Scales about the fingers' midpoint by the change in spread, e.g. from
                        // 200 to 300 pixels gives 1.5.
                        userMatrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                    }
                    lastDistance = distance;
                }
                // The midpoint's movement pans the picture, so a pinch can zoom and pan in the
                // same move.
                userMatrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on panning from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                lastDistance = 0;
                break;
        }
    }

    private static float distance(MotionEvent event) {
        // Distance between the first two pointers; callers call it only while at least two are
        // down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
