/*
 * Drives the home tab through the main screen that StartTest.start() reaches. Each listed tile
 * type must have a place in the grid, and tapping a tile must open the screen it is mapped to. The
 * login-gated tile is tapped twice on the same MainActivity, once logged out and once after
 * login(), so the second tap sees the new session. The offline case starts once online so the
 * database copy exists, then builds a fresh main screen with the backend down.
 */
package com.gardedor.ren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.gardedor.ren.view.activity.FunMoreActivity;
import com.gardedor.ren.view.activity.GeneticTestActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab: tiles from the backend (cached in the DB), each opening what Go2OtherActivity routes it to. */
public class HomeTest extends AppTestCase {

    @Test
    public void tilesComeFromTheBackendAndOpenTheirScreens() {
        MainActivity main = StartTest.start();
        GridView grid = main.findViewById(R.id.fun_gridview);
        // Each type code is looked up in the grid in turn, so a tile missing from the backend's
        // home list stops the test at that code.
        for (String type : new String[] {"30", "32", "33", "34", "35", "36", "37", "39", "40", "41", "42", "44", "45"}) {
            tilePosition(grid, type);
        }
        ScreenHospitalActivity hospitals = tile(main, "30", ScreenHospitalActivity.class);
        // Type 30 passes its category as the "hospital_cate" extra, and here it carries "1".
        assertEquals("1", hospitals.getIntent().getStringExtra("hospital_cate"));

        // A service behind the login asks for it first, and opens once logged in.
        tile(main, "36", LoginActivity.class);
        login("13700090001");
        tile(main, "36", GeneticTestActivity.class);
    }

    @Test
    public void moreListsTheRestOfTheServices() {
        MainActivity main = StartTest.start();
        FunMoreActivity more = tile(main, "37", FunMoreActivity.class);
        waitFor(() -> textOf(more.getWindow().getDecorView()).contains("健康商城"));
    }

    @Test
    public void theHomeShowsItsCachedCopyWhenTheBackendIsUnreachable() {
        StartTest.start();
        // The backend goes down only after a full online start, so the fresh main screen below can
        // only fill itself from what that start stored.
        backendDown();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(100);
        String shown = shown(offline);
        assertTrue(shown, shown.contains("找医院") && shown.contains("北京协和示范医院"));
    }
}
