/*
 * Robolectric tests for the brush-based colour splash editor. They drive EditActivity and the ori
 * mode of the shape editor with synthetic touch events and read rendered pixels to tell grey from
 * colour. Helpers build single- and two-finger MotionEvents and sample fixed points: the centre,
 * which a stroke crosses, and a point 50 px below it, which the stroke leaves alone. They also
 * cover brush size, move and pinch modes, the hold-to-show original, the magnifier preview, back
 * confirmation, replacing the photo and saving at the photo's own size.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.BrushView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.EditActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.ShareActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Native graphics mode makes View drawing produce real pixels, which every colour check here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushSplashTest {

    /**
     * Goes through the home screen's colour splash card so the editor receives its photo the way
     * the app passes it.
     */
    static EditActivity openEditActivity() throws Exception {
        Activity home = Launch.home();
        Launch.click(home, R.id.card_colorsplash);
        return (EditActivity) Launch.next(home);
    }

    /**
     * Down time and event time are the same, and metaState is 0; callers take care of recycling,
     * which these tests skip.
     */
    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * A one-finger stroke across the middle of the view, from a quarter to three quarters.
     */
    static void stroke(View view) {
        // Ten moves of 0.05 width each carry the finger from 0.25 to 0.75, so the stroke passes
        // through the centre pixel.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, view.getWidth() * 0.25f, y));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, view.getWidth() * (0.25f + 0.05f * i), y));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, view.getWidth() * 0.75f, y));
        // Lets posted work such as invalidations run before the test renders the view.
        ShadowLooper.idleMainLooper();
    }

    static int centre(View view) {
        return Launch.render(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * A point of the photo well away from the stroke.
     */
    static int aside(View view) {
        // 50 px below centre lies outside the stroke at the default brush width, so this point
        // should stay grey after a stroke.
        return Launch.render(view).getPixel(view.getWidth() / 2, view.getHeight() / 2 + 50);
    }

    @Test
    public void oriButtonPaintsColourBackThenFlipsStrokes() throws Exception {
        MainActivity editor = ShapeEditorTest.openEditor();
        editor.findViewById(R.id.ly_ori).performClick();
        View surface = editor.findViewById(R.id.creSplashImageView);
        ShadowLooper.idleMainLooper();
        assertTrue(Launch.isGrey(centre(surface)));
        stroke(surface);
        assertTrue(Launch.isColour(centre(surface)));
        assertTrue(Launch.isGrey(aside(surface)));

        // Pressed again, strokes bring the grey back.
        editor.findViewById(R.id.ly_ori).performClick();
        stroke(surface);
        assertTrue(Launch.isGrey(centre(surface)));

        // The next press shows the whole mask inverted: colour where nothing is painted.
        editor.findViewById(R.id.ly_ori).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Launch.isColour(aside(surface)));
    }

    @Test
    public void editorPaintsAndSavesAtPhotoSize() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        assertTrue(Launch.isGrey(centre(surface)));
        stroke(surface);
        assertTrue(Launch.isColour(centre(surface)));
        assertTrue(Launch.isGrey(aside(surface)));

        Launch.click(edit, R.id.saveBtn);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("savedImagePath"));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // The saved file must have the photo's 400 by 300 size, not the on-screen view size.
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // (200, 150) is the photo's middle, where the stroke ran, and (230) is 80 px lower,
        // outside it.
        assertTrue(Launch.isColour(result.getPixel(200, 150)));
        assertTrue(Launch.isGrey(result.getPixel(200, 230)));
        // Saving must also broadcast a media scan for the new file, and it is expected to be the
        // first broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(edit.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void grayStrokesBringGreyBack() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        stroke(surface);
        // btn_stroke toggles between colour and grey strokes; two clicks return to colour.
        Launch.click(edit, R.id.btn_stroke);
        stroke(surface);
        assertTrue(Launch.isGrey(centre(surface)));
        Launch.click(edit, R.id.btn_stroke);
        stroke(surface);
        assertTrue(Launch.isColour(centre(surface)));
    }

    @Test
    public void brushSizeSetsStrokeWidth() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        ((SeekBar) edit.findViewById(R.id.seekBar_Brush)).setProgress(10);
        stroke(surface);
        int near = Launch.render(surface).getPixel(surface.getWidth() / 2, surface.getHeight() / 2 + 20);
        assertTrue(Launch.isGrey(near));
        ((SeekBar) edit.findViewById(R.id.seekBar_Brush)).setProgress(60);
        stroke(surface);
        near = Launch.render(surface).getPixel(surface.getWidth() / 2, surface.getHeight() / 2 + 20);
        assertTrue(Launch.isColour(near));
    }

    @Test
    public void moveModePansWithoutPainting() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        Launch.click(edit, R.id.btn_move);
        Bitmap before = Launch.render(surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        // A 100 px downward drag in move mode should pan the picture, so the pixel that sat at y -
        // 100 is now at y.
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y - 100));
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        Bitmap after = Launch.render(surface);
        assertEquals(before.getPixel(x, y - 100), after.getPixel(x, y));
        assertNotEquals(before.getPixel(x, y), after.getPixel(x, y));
        // Panning must not paint, so the moved pixel is still grey.
        assertTrue(Launch.isGrey(after.getPixel(x, y)));
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    /**
     * Two fingers on the middle row, spread apart by twice the given half-distance.
     */
    static MotionEvent twoFingers(int action, View view, float half) {
        // The second pointer needs id 1 so the two fingers are told apart; the first keeps the
        // default id 0.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = view.getWidth() / 2f - half;
        coords[1].x = view.getWidth() / 2f + half;
        coords[0].y = coords[1].y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Pointer count 2, no button or meta state, and x and y precision of 1.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void moveModePinchZooms() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        Launch.click(edit, R.id.btn_move);
        Bitmap before = Launch.render(surface);
        int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 20, y));
        // ACTION_POINTER_DOWN carries the new pointer's index in its shifted bits, here index 1.
        surface.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), surface, 20));
        // The half-distance grows from 20 to 40, so the finger spread doubles and the expected
        // zoom is 2 about the middle.
        surface.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, surface, 40));
        Bitmap after = Launch.render(surface);
        // Twice as large around the middle: what was 50 px off now lies 100 px off.
        assertEquals(before.getPixel(x + 50, y), after.getPixel(x + 100, y));
        // Shows that the picture really changed at that point, not just that the colours happened
        // to match.
        assertNotEquals(before.getPixel(x + 100, y), after.getPixel(x + 100, y));
    }

    @Test
    public void originalShowsWhileHeldAndResetClears() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        View original = edit.findViewById(R.id.btn_original);
        // (5, 5) lies inside the button; holding it shows the colour original, and releasing
        // returns to the grey edit.
        original.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(Launch.isColour(centre(surface)));
        original.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        assertTrue(Launch.isGrey(centre(surface)));

        stroke(surface);
        // Reset must discard the stroke just made, bringing the centre back to grey.
        Launch.click(edit, R.id.btn_reset);
        assertTrue(Launch.isGrey(centre(surface)));
    }

    @Test
    public void previewShowsWhileFingerIsDown() throws Exception {
        EditActivity edit = openEditActivity();
        View surface = edit.findViewById(R.id.creSplashImageView);
        View preview = edit.findViewById(R.id.previewImageView);
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, surface.getWidth() / 2f, surface.getHeight() / 2f));
        // A 2 px move while the finger is down is enough for the magnifier to appear.
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, surface.getWidth() / 2f + 2, surface.getHeight() / 2f));
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap magnified = Launch.render(preview);
        assertTrue(Launch.isColour(magnified.getPixel(magnified.getWidth() / 2, magnified.getHeight() / 2)));
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_UP, surface.getWidth() / 2f + 2, surface.getHeight() / 2f));
        // INVISIBLE rather than GONE, so the preview keeps its place in the layout.
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void brushViewPreviewPanelShowsBesideTheCircle() {
        // Builds a BrushView directly, without an activity, to check only its own drawing of the
        // preview.
        BrushView view = new BrushView(RuntimeEnvironment.getApplication());
        view.setMode(6);
        view.showPreview = true;
        view.foregroundBitmap = view.backgroundBitmap = Launch.solid(300, 300, ShapeEditorTest.PHOTO);
        // 300 wide and 400 tall, so the view is taller than the 300 by 300 bitmaps; the pixel at
        // (5, 60) must show the photo inside the preview panel.
        view.layout(0, 0, 300, 400);
        assertEquals(ShapeEditorTest.PHOTO, Launch.render(view).getPixel(5, 60));
    }

    @Test
    public void backAsksOnlyWhenChanged() throws Exception {
        EditActivity edit = openEditActivity();
        stroke(edit.findViewById(R.id.creSplashImageView));
        edit.onBackPressed();
        // After a stroke the editor counts as changed, so back opens a dialog instead of
        // finishing; the positive button confirms leaving.
        assertFalse(edit.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newPhotoFromGalleryReplacesThePicture() throws Exception {
        EditActivity edit = openEditActivity();
        stroke(edit.findViewById(R.id.creSplashImageView));
        // A 100 by 200 photo replaces the stroked one. Back then finishes at once, so the new
        // picture counts as unchanged, and a save produces a file 100 wide.
        ShapeEditorTest.pickFromGallery(edit, Launch.writeJpeg(Launch.solid(100, 200, ShapeEditorTest.PHOTO)));
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        Launch.click(edit, R.id.saveBtn);
        Bitmap result = BitmapFactory.decodeFile(shadowOf(edit).getNextStartedActivity().getStringExtra("savedImagePath"));
        assertEquals(100, result.getWidth());
    }
}
