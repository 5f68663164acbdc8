package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    public interface AdCallback {
        void onAdClosed();
    }

    public static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        // No-op.
    }

    public static void preloadAd() {
        // No-op.
    }

    /**
     * n must not be zero, because count % n throws ArithmeticException before the callback runs.
     */
    public static void showEveryNth(String key, int n, AdCallback callback) {
        // Counts the calls per key; no ad is shown, the callback always runs.
        int count = PrefsManager.getInstance().getInt(key, 0);
        // The incremented count is committed before the callback, so it persists across launches.
        PrefsManager.getInstance().putInt(key, count + 1);
        int remainder = count % n;
        preloadAd();
        callback.onAdClosed();
    }

}
