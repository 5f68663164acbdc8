/*
 * Robolectric tests for the launch and home screens. A JSON app list stored under the moreapp
 * preference feeds the link grids, and the tests check how many rows they show and what a row
 * opens. Other tests cover the start button online and offline, the share and rate actions, paging
 * through the tutorial, and the exit prompt reached by back on home.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.Exit_activity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.IntroSliderActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.Start1Activity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.Start2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    /**
     * Two entries, so a grid built from this list should report two items; commit writes them
     * before any activity reads them.
     */
    private static void saveAppList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("moreapp", "[{\"appname\":\"Photo Frames\",\"applink\":\"https://example.org/frames\"},"
                        + "{\"appname\":\"Stickers\",\"applink\":\"https://example.org/stickers\"}]").commit();
    }

    @Test
    public void launchShowsSavedAppLinks() throws Exception {
        saveAppList();
        Activity start = Launch.launcher();
        assertTrue(start.getApplication() instanceof App);
        assertTrue(start instanceof Start1Activity);
        RecyclerView grid = start.findViewById(R.id.DataBind);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Also writes a picture of the start screen to the build folder.
        Launch.screenshot(start, "target/start-screen.png");
    }

    @Test
    public void launchWithNoSavedListShowsNoGrid() throws Exception {
        Activity start = Launch.launcher();
        // With nothing stored, the start screen never sets an adapter on its grid.
        assertNull(((RecyclerView) start.findViewById(R.id.DataBind)).getAdapter());
    }

    @Test
    public void startOpensHomeOnFreshInstall() throws Exception {
        Activity start = Launch.launcher();
        Launch.click(start, R.id.txt_start);
        Activity home = Launch.next(start);
        assertTrue(home instanceof Start2Activity);
        // The home screen always sets an adapter, but on a fresh install it has no rows.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.DataBind)).getAdapter().getItemCount());
    }

    @Test
    public void startOpensHomeOffline() throws Exception {
        Activity start = Launch.launcher();
        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; start must still reach the home
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Launch.click(start, R.id.txt_start);
        assertTrue(Launch.next(start) instanceof Start2Activity);
    }

    @Test
    public void appLinkRowOpensItsLink() throws Exception {
        saveAppList();
        Activity home = Launch.home();
        RecyclerView links = home.findViewById(R.id.DataBind);
        // Position 1 is the second stored entry, so its link is the one opened.
        links.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/stickers", opened.getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        Activity home = Launch.home();
        Launch.click(home, R.id.lnr_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
    }

    @Test
    public void rateOpensStorePageAndSetsFlag() throws Exception {
        Preferences.store = null;
        Activity home = Launch.home();
        Launch.click(home, R.id.lnr_rate);
        // Rating opens the market page and records a true rate flag in the default preferences.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("rate", false));
    }

    @Test
    public void tutorialPagesToItsEnd() throws Exception {
        Activity home = Launch.home();
        Launch.click(home, R.id.lnr_tutorial);
        Activity tutorial = Launch.next(home);
        assertTrue(tutorial instanceof IntroSliderActivity);
        TextView text = tutorial.findViewById(R.id.txt_intro);
        String first = text.getText().toString();
        // Three clicks move through pages 1 to 3, each changing the text; the fourth click on the
        // last page finishes.
        for (int page = 1; page < 4; page++) {
            Launch.click(tutorial, R.id.btn_next);
            assertNotEquals(first, text.getText().toString());
            assertFalse(tutorial.isFinishing());
        }
        Launch.click(tutorial, R.id.btn_next);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backOnHomeAsksToExit() throws Exception {
        Activity home = Launch.home();
        home.onBackPressed();
        Activity exit = Launch.next(home);
        assertTrue(exit instanceof Exit_activity);
        // No finishes only the exit screen and leaves home running; the second back opens a fresh
        // exit screen for the Yes check.
        Launch.click(exit, R.id.btn_no);
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = Launch.next(home);
        Launch.click(exit, R.id.btn_yes);
        assertTrue(exit.isFinishing());
    }
}
