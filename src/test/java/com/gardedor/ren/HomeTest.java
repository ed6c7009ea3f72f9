package com.gardedor.ren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.view.activity.FunMoreActivity;
import com.gardedor.ren.view.activity.GeneticTestActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab: tiles from the backend (cached in the DB), each opening what Go2OtherActivity routes it to. */
public class HomeTest extends AppTestCase {

    private static int tile(GridView grid, String type) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.equals(((MainModelBean) adapter.getItem(i)).type)) {
                return i;
            }
        }
        throw new AssertionError("no tile of type " + type);
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tilesComeFromTheBackendAndOpenTheirScreens() {
        MainActivity main = StartTest.start();
        GridView grid = main.findViewById(R.id.fun_gridview);
        for (String type : new String[] {"30", "32", "33", "34", "35", "36", "37", "39", "40", "41", "42", "44", "45"}) {
            tile(grid, type);
        }
        click(grid, tile(grid, "30"));
        ScreenHospitalActivity hospitals = next(main, ScreenHospitalActivity.class);
        assertEquals("1", hospitals.getIntent().getStringExtra("hospital_cate"));

        // A service behind the login asks for it first, and opens once logged in.
        click(grid, tile(grid, "36"));
        next(main, LoginActivity.class);
        login("13700090001");
        click(grid, tile(grid, "36"));
        next(main, GeneticTestActivity.class);
    }

    @Test
    public void moreListsTheRestOfTheServices() {
        MainActivity main = StartTest.start();
        GridView grid = main.findViewById(R.id.fun_gridview);
        click(grid, tile(grid, "37"));
        FunMoreActivity more = next(main, FunMoreActivity.class);
        waitFor(() -> textOf(more.getWindow().getDecorView()).contains("健康商城"));
    }

    @Test
    public void theHomeShowsItsCachedCopyWhenTheBackendIsUnreachable() {
        StartTest.start();
        System.setProperty("gardedor.base.url", "http://127.0.0.1:9/");
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            advance(100);
            String shown = textOf(offline.getWindow().getDecorView());
            assertTrue(shown, shown.contains("找医院") && shown.contains("北京协和示范医院"));
        } finally {
            System.setProperty("gardedor.base.url", backend.baseUrl());
        }
    }
}
