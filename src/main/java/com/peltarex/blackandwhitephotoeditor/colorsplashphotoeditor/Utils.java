/*
 * Static helpers shared by the screens: dp conversion, decoding bitmaps from assets, one app-wide
 * progress dialog, the screen height and showing whichever interstitial from Utills is ready.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Grid position of the creation opened last.
     */
    public static int clickPos = 0;

    /**
     * One tint per thumbnail in assets/effects, in name order. Index 0 is "no filter".
     */
    public static String[] listColor = {"#FFFFFF", "#FF4040", "#FF9900", "#FFE000", "#40C040", "#30C0E0",
            "#4060FF", "#E040E0"};

    /**
     * Only one dialog exists at a time: showing a new one dismisses the previous one first.
     */
    private static ProgressDialog progressDialog;

    public static int dip2px(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Returns null when the asset can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream also returns null for data it can't decode, so callers get null either
            // way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }

    public static int getDisplayheightPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Does nothing offline or when neither ad is loaded; pre1 is used first and pre2 only when
     * pre1 isn't ready. Clearing intentclass and intent first means closing this ad opens no
     * screen.
     */
    public static void showInterstitialGoogleAd(Activity activity) {
        if (Utills.isOnline(activity)) {
            Utills.intentclass = null;
            Utills.intent = null;
            if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                Utills.interstitial_pre1.show();
            } else if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                Utills.interstitial_pre2.show();
            }
        }
    }
}
