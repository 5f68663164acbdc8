/*
 * Static bitmap helpers used around editing and saving. Rotation and greying each return a new
 * bitmap and leave the input untouched. notifyGallery broadcasts a media scan for a saved file.
 * recycle frees a bitmap only when that is still allowed.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;

public class BitmapUtil {

    /**
     * Returns a new bitmap turned clockwise by degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the rotated pixels; a 90 or 270 degree turn swaps width and
        // height in the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void notifyGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Returns a new grey copy of the bitmap.
     */
    public static Bitmap toGray(Bitmap bitmap) {
        // The copy is always ARGB_8888 and has the input's size, whatever config the input uses.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the colour matrix map each pixel to a weighted luminance in all three
        // channels, keeping alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /**
     * Safe to call twice or on null, because recycling an already recycled bitmap is skipped.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
