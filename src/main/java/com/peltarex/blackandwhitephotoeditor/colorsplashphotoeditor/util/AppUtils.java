/*
 * Static helpers for the editor's Android chores: loading a font from assets, preparing and
 * writing JPEG files under the public DCIM folder, starting a share chooser, checking for an
 * active network and reading the display width. The methods keep no state of their own. Each file
 * helper creates its DCIM subfolder when it is missing, so writing depends on the app having
 * access to that public folder.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class AppUtils {

    public static Typeface loadFont(Context context, String font) {
        // The name is looked up under the assets font folder, e.g. "bold.ttf" becomes
        // font/bold.ttf; Locale.US keeps the formatting independent of the device locale.
        return Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "font/%s", font));
    }

    public static File getTempImageFile() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM), "ColorSplash/.temp");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File file = new File(storageDir, "temp.jpg");
        try {
            // Any earlier temp.jpg is deleted and a new empty file is created, so each call
            // returns the same path with no old content; the File is still returned after an
            // IOException.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String saveBitmap(int quality, Bitmap bitmap) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Color Splash");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 5;

        // Each save gets a fresh name from System.currentTimeMillis(), so earlier saved images are
        // not overwritten.
        String path = storageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File saveBitmap = new File(path);

        try {
            saveBitmap.createNewFile();
            // try-with-resources closes the stream even if compress throws; quality goes straight
            // to JPEG compression, which accepts 0 to 100.
            try (OutputStream fout = new BufferedOutputStream(new FileOutputStream(saveBitmap))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fout);
                fout.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved, or only part of it.
            return null;
        }
        // Callers get the absolute path on success and null on failure, so a null check tells them
        // whether the image was written.
        return path;
    }

    public static void shareContent(Context context, String text, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        if (uri != null) {
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            share.setType("text/plain");
        }
        // The read grant lets the chosen app open the shared uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_using)));
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the presence of an active network is checked; it is not tested for a working
        // connection.
        return activeNetworkInfo != null;
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The width is in pixels and is read from the default display.
        return metrics.widthPixels;
    }
}
