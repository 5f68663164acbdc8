/*
 * Holds process-wide static state: an enabled flag that starts true and a MainActivity reference.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

public class AppState {
    public static boolean enabled = true;
    public static MainActivity mainActivity;
}
