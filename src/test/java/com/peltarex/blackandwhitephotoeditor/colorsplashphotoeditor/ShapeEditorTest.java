/*
 * Checks the shape editor end to end. Each test starts at the launcher and opens MainActivity (or
 * EditActivity) from a home card. It then feeds in a photo through the gallery pick or the camera
 * result, taps controls and reads the pixels the view draws. Launch's grey and colour tests
 * compare those pixels with the splash masks in the app's assets. The static
 * MainActivity.count_image_item lives across tests, so only changes in it are asserted.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.exifinterface.media.ExifInterface;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.EffectBarView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.EditActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.ShareActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode is needed because the assertions read real drawn pixels from bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeEditorTest {

    /**
     * A spread of 160 makes this a clear colour, and its blue exceeds its red by 160, which the
     * filter tests rely on.
     */
    static final int PHOTO = Color.rgb(40, 160, 200);

    static MainActivity openEditor() throws Exception {
        return openFromHome(MainActivity.class, R.id.card_splashshare).get();
    }

    /**
     * New opens a dialog whose gallery item starts ACTION_PICK for a result; answering with a file
     * Uri and idling lets the editor load the photo.
     */
    static void pickFromGallery(Activity editor, File jpeg) {
        Launch.click(editor, R.id.newBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void galleryPhotoIsTurnedByExif() throws Exception {
        // A 200x100 JPEG tagged ROTATE_90 must be shown as 100x200, so the editor applies the EXIF
        // orientation; the centre in colour and the corner in grey show that the splash is drawn
        // on the turned photo.
        MainActivity editor = openEditor();
        File jpeg = Launch.writeJpeg(Launch.solid(200, 100, PHOTO));
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        pickFromGallery(editor, jpeg);
        Bitmap shown = editor.photoInPhotoEffectView.mpImageBitmap;
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
        Bitmap view = Launch.render(editor.photoInPhotoEffectView);
        assertTrue(Launch.isColour(view.getPixel(view.getWidth() / 2, view.getHeight() / 2)));
        assertTrue(Launch.isGrey(view.getPixel(1, 1)));
    }

    /**
     * Asserts that the view shows the photo in colour inside splash shape index and grey outside
     * (or the reverse), on a grid of points away from the shape's edges.
     */
    static void assertShowsShape(View view, int index, boolean inverse) throws Exception {
        // The mask comes from splash/NN.png, where index 7 gives splash/07.png, and is sampled as
        // 128x128; a pixel with alpha above 128 counts as inside.
        Bitmap shown = Launch.render(view);
        Bitmap mask = BitmapFactory.decodeStream(view.getContext().getAssets().open(String.format("splash/%02d.png", index)));
        // The shape fills a centred square of the shorter side: a 1080x810 view gives side 810 and
        // left (1080 - 810) / 2 = 135.
        int side = Math.min(shown.getWidth(), shown.getHeight());
        int left = (shown.getWidth() - side) / 2, top = (shown.getHeight() - side) / 2;
        int checked = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // The grid samples the centres of 9x9 cells: i = 0 gives u = 0.5 / 9, about 0.056,
                // which is mask pixel 7.
                float u = (i + 0.5f) / 9, v = (j + 0.5f) / 9;
                boolean in = Color.alpha(mask.getPixel((int) (u * 128), (int) (v * 128))) > 128;
                boolean clear = true;
                // A point is checked only if its neighbours about 0.05 of the side away lie on the
                // same side of the mask edge, so soft edges and scaling offsets cannot fail it;
                // the coordinates are clamped to 0..127.
                for (float d = -0.05f; d <= 0.05f; d += 0.05f) {
                    for (float e = -0.05f; e <= 0.05f; e += 0.05f) {
                        int x = (int) Math.min(127, Math.max(0, (u + d) * 128)), y = (int) Math.min(127, Math.max(0, (v + e) * 128));
                        clear &= (Color.alpha(mask.getPixel(x, y)) > 128) == in;
                    }
                }
                if (clear) {
                    int pixel = shown.getPixel(left + (int) (u * side), top + (int) (v * side));
                    // With inverse set the expectation flips: points inside the mask must be grey
                    // and points outside must be in colour.
                    assertTrue("point " + u + "," + v, in != inverse ? Launch.isColour(pixel) : Launch.isGrey(pixel));
                    checked++;
                }
            }
        }
        // More than 40 of the 81 points must be checked, so a grid that lands mostly on edges
        // fails instead of passing unchecked.
        assertTrue(checked > 40);
    }

    @Test
    public void effectBarShapeShowsPhotoInColourInsideOnly() throws Exception {
        MainActivity editor = openEditor();
        pickFromGallery(editor, Launch.writeJpeg(Launch.solid(200, 150, PHOTO)));
        Launch.click(editor, R.id.shape7);
        assertShowsShape(editor.photoInPhotoEffectView, 7, false);
        assertTrue(((ImageView) editor.findViewById(R.id.shape7)).getDrawable() != null);
        // A tap on the selected shape applies it again without counting as a new choice.
        int count = MainActivity.count_image_item;
        Launch.click(editor, R.id.shape7);
        assertEquals(count, MainActivity.count_image_item);
        Launch.click(editor, R.id.shape4);
        assertShowsShape(editor.photoInPhotoEffectView, 4, false);
        assertNull(((ImageView) editor.findViewById(R.id.shape7)).getDrawable());
    }

    @Test
    public void effectBarFromLayoutAttributesHasItsButtons() {
        // An empty attribute set is enough: resetButtonBarWithSelect must still find the shape
        // buttons and mark button 3.
        EffectBarView bar = new EffectBarView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        bar.resetButtonBarWithSelect(3);
        assertTrue(((ImageView) bar.findViewById(R.id.shape3)).getDrawable() != null);
    }

    static void clickFilter(MainActivity editor, int position) {
        RecyclerView filters = editor.findViewById(R.id.rvFilter);
        // The filter list must be shown and laid out first, because
        // findViewHolderForAdapterPosition gives null for a row that is not bound.
        filters.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filterTintsOutsideThenInvertsThenRestores() throws Exception {
        MainActivity editor = openEditor();
        pickFromGallery(editor, Launch.writeJpeg(Launch.solid(200, 150, PHOTO)));
        Launch.click(editor, R.id.ly_Filter);
        // The first filter is the red #FF4040, which fixes what the pixel checks below expect.
        assertEquals("#FF4040", Utils.listColor[1]);
        clickFilter(editor, 1);
        Bitmap shown = Launch.render(editor.photoInPhotoEffectView);
        int corner = shown.getPixel(2, 2), centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The grey corner is tinted red (red above twice green, green close to blue) while the
        // centre keeps the photo, whose blue tops its red by more than 100.
        assertTrue(Color.red(corner) > 2 * Color.green(corner) && Color.green(corner) - Color.blue(corner) < 16);
        assertTrue(Color.blue(centre) > Color.red(centre) + 100);

        // Tapping the same filter again swaps the sides: the corner shows the photo and the centre
        // is tinted.
        clickFilter(editor, 1);
        shown = Launch.render(editor.photoInPhotoEffectView);
        corner = shown.getPixel(2, 2);
        centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.blue(corner) > Color.red(corner) + 100);
        assertTrue(Color.red(centre) > 2 * Color.green(centre));

        // Position 0 removes the tint but keeps the swap, so the corner still shows the photo.
        clickFilter(editor, 0);
        shown = Launch.render(editor.photoInPhotoEffectView);
        assertTrue(Color.blue(shown.getPixel(2, 2)) > Color.red(shown.getPixel(2, 2)) + 100);

        // After the original, the same filter is applied again rather than inverting.
        clickFilter(editor, 1);
        // The view keeps its size, so the dimensions of the earlier render still find its centre.
        centre = Launch.render(editor.photoInPhotoEffectView).getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(centre) > 2 * Color.green(centre));
    }

    @Test
    public void filterAfterBrushModeOnTheStartingPhoto() throws Exception {
        // No photo is picked here: the filter must also tint the photo the editor starts with
        // after ly_ori and a shape tap.
        MainActivity editor = openEditor();
        editor.findViewById(R.id.ly_ori).performClick();
        Launch.click(editor, R.id.shape3);
        Launch.click(editor, R.id.ly_Filter);
        clickFilter(editor, 1);
        int corner = Launch.render(editor.photoInPhotoEffectView).getPixel(2, 2);
        assertTrue(Color.red(corner) > 2 * Color.green(corner));
    }

    @Test
    public void borderScalesContentAndSetsBackground() throws Exception {
        MainActivity editor = openEditor();
        Launch.click(editor, R.id.ly_border);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_changeBorder).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekBar_Border)).setProgress(60);
        // Progress 60 must scale the content to 0.8.
        assertEquals(0.8f, editor.findViewById(R.id.ly_content).getScaleX(), 0.001f);
        View mainLayout = editor.findViewById(R.id.main_layout);
        Launch.click(editor, R.id.iv_white);
        // The colour buttons set a ColorDrawable on main_layout; any other background would make
        // this cast throw.
        assertEquals(Color.WHITE, ((ColorDrawable) mainLayout.getBackground()).getColor());
        Launch.click(editor, R.id.iv_black);
        assertEquals(Color.BLACK, ((ColorDrawable) mainLayout.getBackground()).getColor());
    }

    static void clickItem(MainActivity editor, int position) {
        TwoWayView items = editor.findViewById(R.id.lvItems);
        // getChildAt counts the visible children, so this only matches the adapter position while
        // the list is scrolled to its start.
        items.performItemClick(items.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void numericTabLoadsShapesFrom29() throws Exception {
        MainActivity editor = openEditor();
        pickFromGallery(editor, Launch.writeJpeg(Launch.solid(200, 150, PHOTO)));
        Launch.click(editor, R.id.changer123);
        assertEquals(10, ((TwoWayView) editor.findViewById(R.id.lvItems)).getAdapter().getCount());
        clickItem(editor, 2);
        // The numeric tab's 10 items map to shapes from 29: item 2 gives 29 + 2 = 31.
        assertShowsShape(editor.photoInPhotoEffectView, 31, false);
    }

    @Test
    public void charTabLoadsShapesFrom39AndChangerSwitchesList() throws Exception {
        MainActivity editor = openEditor();
        pickFromGallery(editor, Launch.writeJpeg(Launch.solid(200, 150, PHOTO)));
        Launch.click(editor, R.id.changerABC);
        TwoWayView items = editor.findViewById(R.id.lvItems);
        assertEquals(26, items.getAdapter().getCount());
        clickItem(editor, 3);
        // The letter tab's 26 items map from 39: item 3 gives 42.
        assertShowsShape(editor.photoInPhotoEffectView, 42, false);

        // The changer swaps the same TwoWayView back to the numeric list, so item 5 gives 29 + 5 =
        // 34.
        Launch.click(editor, R.id.changer);
        assertEquals(10, items.getAdapter().getCount());
        clickItem(editor, 5);
        assertShowsShape(editor.photoInPhotoEffectView, 34, false);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void portraitPhotoFitsTheScreenWidth() throws Exception {
        MainActivity editor = openEditor();
        pickFromGallery(editor, Launch.writeJpeg(Launch.solid(180, 200, PHOTO)));
        assertEquals(1080, editor.photoInPhotoEffectView.getLayoutParams().width);
    }

    /**
     * Taps New, then the camera, and writes a 120x90 photo where the camera is asked to.
     */
    static ShadowActivity.IntentForResult takePhoto(Activity editor) throws Exception {
        // Registering an activity for ACTION_IMAGE_CAPTURE on the shadow package manager lets the
        // capture intent resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Launch.click(editor, R.id.newBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_item).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        // The camera request uses code 4399, which the recreation test passes straight to
        // onActivityResult.
        assertEquals(4399, capture.requestCode);
        // The photo is written to the Uri that the editor put in EXTRA_OUTPUT; the caller delivers
        // the result.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            Launch.solid(120, 90, PHOTO).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return capture;
    }

    @Test
    public void cameraPhotoIsShown() throws Exception {
        MainActivity editor = openEditor();
        ShadowActivity.IntentForResult capture = takePhoto(editor);
        // The result data is null, so the editor has to read the photo from the output Uri it
        // asked for.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(120, editor.photoInPhotoEffectView.mpImageBitmap.getWidth());
    }

    /**
     * The editor that the given home card opens, with its controller.
     */
    static <T extends Activity> ActivityController<T> openFromHome(Class<T> type, int card) throws Exception {
        Activity home = Launch.home();
        Launch.click(home, card);
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup();
        // Idling for 200 ms also runs work that the editor posted with a delay.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return controller;
    }

    @Test
    public void cameraPhotoArrivesAfterTheEditorIsRecreated() throws Exception {
        ActivityController<MainActivity> shape = openFromHome(MainActivity.class, R.id.card_splashshare);
        takePhoto(shape.get());
        // After recreation the new activity still finds the photo, so the output Uri must survive
        // in the saved state.
        shape.recreate();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        shadowOf(shape.get()).callOnActivityResult(4399, Activity.RESULT_OK, null);
        assertEquals(120, shape.get().photoInPhotoEffectView.mpImageBitmap.getWidth());

        ActivityController<EditActivity> brush = openFromHome(EditActivity.class, R.id.card_colorsplash);
        takePhoto(brush.get());
        brush.recreate();
        shadowOf(brush.get()).callOnActivityResult(4399, Activity.RESULT_OK, null);
        Launch.click(brush.get(), R.id.saveBtn);
        // Here saving proves the brush editor loaded the 120-pixel-wide camera photo after its own
        // recreation.
        String saved = shadowOf(brush.get()).getNextStartedActivity().getStringExtra("savedImagePath");
        assertEquals(120, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void saveWritesSnapshotAndOpensShare() throws Exception {
        MainActivity editor = openEditor();
        View mainLayout = editor.findViewById(R.id.main_layout);
        Launch.click(editor, R.id.saveBtn);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("savedImagePath"));
        assertEquals("Color Splash", saved.getParentFile().getName());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the size of main_layout, so it is a snapshot of that layout.
        assertEquals(mainLayout.getWidth(), decoded.getWidth());
        assertEquals(mainLayout.getHeight(), decoded.getHeight());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveBeforeLayoutAsksToTryLater() throws Exception {
        MainActivity editor = openEditor();
        Launch.click(editor, R.id.saveBtn);
        // The layout shrinks to zero after the tap but before the looper runs, and the save still
        // fails, so the snapshot is taken in posted work and not during the click.
        editor.findViewById(R.id.main_layout).layout(0, 0, 0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(editor.getString(R.string.txt_try_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveToAnUnwritableFolderAsksToTryLater() throws Exception {
        MainActivity editor = openEditor();
        // A file where the Color Splash folder should be.
        CreationsTest.folder().getParentFile().mkdirs();
        assertTrue(CreationsTest.folder().createNewFile());
        Launch.click(editor, R.id.saveBtn);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(editor.getString(R.string.txt_try_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());

        Activity brush = BrushSplashTest.openEditActivity();
        // Clearing the toasts makes the next assertion see the brush editor's own toast; it
        // appears without idling.
        ShadowToast.reset();
        Launch.click(brush, R.id.saveBtn);
        assertEquals(editor.getString(R.string.txt_try_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(brush).getNextStartedActivity());
    }

    @Test
    public void backAsksThenCloses() throws Exception {
        MainActivity editor = openEditor();
        // Back first opens a confirmation; only its positive button finishes the editor.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }
}
