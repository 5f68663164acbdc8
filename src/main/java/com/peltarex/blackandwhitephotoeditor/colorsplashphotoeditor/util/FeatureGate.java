/*
 * Reports the feature as enabled for every caller without reading the context.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;

public class FeatureGate {

    public static boolean isFeatureEnabled(Context context) {
        // Always enabled.
        return true;
    }
}
