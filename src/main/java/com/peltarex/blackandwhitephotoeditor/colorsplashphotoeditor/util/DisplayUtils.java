/*
 * Reads display metrics for screen width in pixels and converts dp to px with round-to-nearest:
 * 3dp at density 1.5 gives 5px.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
