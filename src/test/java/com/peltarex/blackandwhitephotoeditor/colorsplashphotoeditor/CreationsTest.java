/*
 * Robolectric tests for the saved-creations screen. They write JPEGs into the app's DCIM folder,
 * open the screen from home, and then check the grid, selection, deletion and back handling.
 * openedFile taps a grid item and reads which file was passed to ShareActivity. The last test runs
 * a full save from the shape editor, shares the result through the FileProvider and finds it in
 * the grid.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.MyCreatedPhotos;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.ShareActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    static File folder() {
        // The folder the creations screen lists and the editors save into: DCIM/Color Splash on
        // the emulated external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Color Splash");
    }

    /**
     * Three creations, named by their save time, and the .temp entry.
     */
    static void writeCreations() throws Exception {
        // mkdirs on the hidden .temp entry also creates the Color Splash folder, which the file
        // writes below need.
        new File(folder(), ".temp").mkdirs();
        // Written out of order, so the test of newest-first order cannot pass by mere write order.
        for (String name : new String[]{"1000.jpg", "3000.jpg", "2000.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
                Launch.solid(60, 40, Color.RED).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    static MyCreatedPhotos openCreations(Activity home) throws Exception {
        // Runs pending main-thread work on the home screen before the click.
        ShadowLooper.idleMainLooper();
        Launch.click(home, R.id.inr_creation);
        return (MyCreatedPhotos) Launch.next(home);
    }

    static RecyclerView grid(Activity creations) {
        return creations.findViewById(R.id.recyclerView);
    }

    static View item(Activity creations, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out; with three
        // small items all of them are bound.
        return grid(creations).findViewHolderForAdapterPosition(position).itemView;
    }

    static String openedFile(Activity creations, int position) {
        item(creations, position).performClick();
        // getNextStartedActivity takes the intent off the queue, so successive calls each see
        // their own tap.
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return new File(share.getStringExtra("savedImagePath")).getName();
    }

    static boolean selected(Activity creations, int position) {
        return item(creations, position).findViewById(R.id.imgSelection).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noFolderShowsEmptyText() throws Exception {
        MyCreatedPhotos creations = openCreations(Launch.home());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txtNoPhotos).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.fbnative).getVisibility());
        // With no folder, a progress or other dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gridShowsNewestFirstWithoutTempAndTapOpensShare() throws Exception {
        Activity home = Launch.home();
        writeCreations();
        MyCreatedPhotos creations = openCreations(home);
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoPhotos).getVisibility());
        // Three items from four entries shows that .temp is left out.
        assertEquals(3, grid(creations).getAdapter().getItemCount());
        assertEquals("3000.jpg", openedFile(creations, 0));
        assertEquals("1000.jpg", openedFile(creations, 2));
    }

    @Test
    public void longPressSelectsAndMultiTogglesAll() throws Exception {
        Activity home = Launch.home();
        writeCreations();
        MyCreatedPhotos creations = openCreations(home);
        View menuMulti = creations.findViewById(R.id.menu_multi);
        assertEquals(View.GONE, menuMulti.getVisibility());
        // A long press enters selection mode and reveals the select-all and delete actions.
        item(creations, 1).performLongClick();
        assertTrue(selected(creations, 1));
        assertEquals(View.VISIBLE, menuMulti.getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.menu_delete).getVisibility());

        // The first click selects every item and the second clears them all, which also leaves
        // selection mode.
        Launch.click(creations, R.id.menu_multi);
        assertTrue(selected(creations, 0) && selected(creations, 2));
        Launch.click(creations, R.id.menu_multi);
        assertFalse(selected(creations, 0) || selected(creations, 1));
        assertEquals(View.GONE, menuMulti.getVisibility());
        // Out of selection mode, a tap opens the photo again.
        assertEquals("2000.jpg", openedFile(creations, 1));
    }

    @Test
    public void deleteAsksThenRemovesSelectedFiles() throws Exception {
        Activity home = Launch.home();
        writeCreations();
        MyCreatedPhotos creations = openCreations(home);
        item(creations, 0).performLongClick();
        Launch.click(creations, R.id.menu_delete);
        // The cast uses the androidx AlertDialog, the type the delete prompt is expected to be.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the selected newest file is deleted; the others stay, and the grid shrinks to two.
        assertFalse(new File(folder(), "3000.jpg").exists());
        assertTrue(new File(folder(), "2000.jpg").exists());
        assertEquals(2, grid(creations).getAdapter().getItemCount());
    }

    @Test
    public void backClearsSelectionBeforeLeaving() throws Exception {
        Activity home = Launch.home();
        writeCreations();
        MyCreatedPhotos creations = openCreations(home);
        item(creations, 0).performLongClick();
        // Back with a selection only clears it; a later back arrow finishes the screen.
        creations.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(creations.isFinishing());
        assertFalse(selected(creations, 0));
        assertEquals(View.GONE, creations.findViewById(R.id.menu_delete).getVisibility());
        Launch.click(creations, R.id.iv_back);
        assertTrue(creations.isFinishing());
    }

    @Test
    public void shapeEditorSaveShowsInGridAndShares() throws Exception {
        MainActivity editor = ShapeEditorTest.openEditor();
        Launch.click(editor, R.id.saveBtn);
        // Advances the looper by 100 ms, so delayed save work finishes before the next activity is
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Activity share = Launch.next(editor);
        File saved = new File(share.getIntent().getStringExtra("savedImagePath"));
        ImageView shown = share.findViewById(R.id.img_share);
        // The shared image's width must match the editor's main_layout, so the save captures the
        // layout at its on-screen size.
        assertEquals(editor.findViewById(R.id.main_layout).getWidth(), ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        Launch.click(share, R.id.btn_share);
        // The share goes out wrapped in a chooser; the real ACTION_SEND intent sits in
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.provider", stream.getAuthority());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // Reading through the content URI yields as many bytes as the saved file holds.
            assertEquals(saved.length(), in.available());
        }
        Launch.click(share, R.id.btn_back);
        assertTrue(share.isFinishing());

        MyCreatedPhotos creations = openCreations(Launch.home());
        // The new save is the only file in the folder, so it appears as the single grid item.
        assertEquals(1, grid(creations).getAdapter().getItemCount());
        assertEquals(saved.getName(), openedFile(creations, 0));
    }
}
