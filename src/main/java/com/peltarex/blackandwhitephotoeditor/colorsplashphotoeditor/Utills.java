/*
 * Holds two interstitial ads and the screen to open after one, in static fields shared by every
 * activity, and fills containers with banner and rectangle ads. FullScreenAdLoad_pre1 or
 * FullScreenAdLoad_pre2 has to run before an interstitial can be shown. When a shown interstitial
 * closes, its listener starts intentclass if set, else intent, clears both and loads a new ad into
 * the same object.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppUtils;

/**
 * Network check and the ad slots. A screen that shows an interstitial leaves what comes next in
 * intentclass or intent; it is started when the ad closes.
 */
public class Utills {

    // Google's sample ad units; the app's own go here.
    private static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";

    /**
     * intentclass wins over intent; both are cleared after each close, so a later ad starts
     * nothing unless they are set again.
     */
    public static Class intentclass;
    public static Intent intent;
    /**
     * Either slot may be shown; each reloads itself after closing.
     */
    public static InterstitialAd interstitial_pre1;
    public static InterstitialAd interstitial_pre2;

    public static boolean isOnline(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static void FullScreenAdLoad_pre1(Activity activity) {
        interstitial_pre1 = loadInterstitial(activity);
    }

    public static void FullScreenAdLoad_pre2(Activity activity) {
        interstitial_pre2 = loadInterstitial(activity);
    }

    private static InterstitialAd loadInterstitial(final Activity activity) {
        // The activity passed here is the one that starts the next screen when the ad closes.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (intentclass != null) {
                    activity.startActivity(new Intent(activity, intentclass));
                } else if (intent != null) {
                    activity.startActivity(intent);
                }
                intentclass = null;
                intent = null;
                // The closed ad is loaded again so the same slot can be shown later.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * Banner and rectangle use the same ad unit and differ only in size.
     */
    public static void bannerAdLoadGoogle(Activity activity, LinearLayout container) {
        loadAdView(activity, container, AdSize.BANNER);
    }

    public static void showGoogleNativeAds(Activity activity, LinearLayout container) {
        loadAdView(activity, container, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * The container shows only while it holds an ad.
     */
    private static void loadAdView(Activity activity, final LinearLayout container, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BANNER_UNIT);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        // The view is added before it loads; until either callback the container keeps whatever
        // visibility it had.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
