package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.Start1Activity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.Start2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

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
        Launch.screenshot(start, "target/start-screen.png");
    }

    @Test
    public void launchWithNoSavedListShowsNoGrid() throws Exception {
        Activity start = Launch.launcher();
        assertNull(((RecyclerView) start.findViewById(R.id.DataBind)).getAdapter());
    }

    @Test
    public void startOpensHomeOnFreshInstall() throws Exception {
        Activity start = Launch.launcher();
        Launch.click(start, R.id.txt_start);
        Activity home = Launch.next(start);
        assertTrue(home instanceof Start2Activity);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.DataBind)).getAdapter().getItemCount());
    }
}
