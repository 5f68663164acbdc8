/*
 * Two static helpers for the screens: a press feedback animation on a tapped view, and sharing a
 * text line that holds the app's name and its store link.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Service;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppUtils;

public class GetServices {

    /**
     * A short press-in and back on the tapped view.
     */
    public static void AnimationPopUp(View view) {
        // Shrinks to 90% around the view's centre over 100 ms, then the one REVERSE repeat plays
        // it back, 200 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Shares a line with the app's store link.
     */
    public static void ShareMyApp(Activity activity) {
        // The link is built from the running package name, so it follows the application id.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        AppUtils.shareContent(activity, activity.getString(R.string.app_name) + ": " + link, null);
    }
}
