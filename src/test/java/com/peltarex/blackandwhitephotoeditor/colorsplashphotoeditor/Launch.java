/*
 * Drives the app under Robolectric as a user would: launcher() resolves the launch activity from
 * the package manager, start() sets up an explicit intent, and next(), click() and home() follow
 * the intents that taps start. Each step idles the main looper so that posted work has run. The
 * bitmap helpers make JPEG inputs, render views and sort pixels into grey and colour.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: starts activities the way Android does, from the manifest and from the intents
 * that the app itself starts.
 */
public class Launch {

    /**
     * The launcher activity, resolved from the manifest.
     */
    public static Activity launcher() throws Exception {
        // As on a device, DCIM lies in the external storage that the FileProvider serves; its
        // static cache still holds the storage folders of the test before.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Clearing the static cache by reflection makes the next FileProvider lookup rebuild its
        // roots from the folder just set.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Starts the activity that the given one started last.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the shadow's record, so each started activity is followed at most
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    public static void click(Activity activity, int id) {
        // An unknown id gives a null view and a NullPointerException; idling afterwards runs what
        // the click posted.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * From the launcher through Start to the home screen.
     */
    public static Activity home() throws Exception {
        Activity start = launcher();
        click(start, R.id.txt_start);
        return next(start);
    }

    public static File writeJpeg(Bitmap bitmap) throws IOException {
        // Each call gets a fresh name in the app cache; quality 95 is lossy, so decoded pixels
        // come back close to the colour, not equal to it.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The view as it draws itself.
     */
    public static Bitmap render(View view) {
        // The view must be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isGrey(int pixel) {
        // The thresholds leave a gap: a spread from 16 to 60 passes neither check.
        return spread(pixel) < 16;
    }

    public static boolean isColour(int pixel) {
        return spread(pixel) > 60;
    }

    private static int spread(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Largest channel minus smallest: rgb(40, 160, 200) gives 200 - 40 = 160, a colour, and
        // any pure grey gives 0.
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }

    public static void screenshot(Activity activity, String path) throws IOException {
        Bitmap bitmap = render(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored and the file keeps the exact
            // pixels of the whole window.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
