/*
 * Creates a RenderScript context from the given Context on construction and stores it in a static
 * field, so each new instance replaces the one the class shares.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;
import android.renderscript.RenderScript;

public class RenderScriptHelper {

    Context appContext;
    private static RenderScript renderScript;
    private final int sizeX = 64;
    private final int sizeY = 64;
    private final int sizeZ = 64;

    public RenderScriptHelper(Context appContext) {
        this.appContext = appContext;
        renderScript = RenderScript.create(this.appContext);
    }

}
