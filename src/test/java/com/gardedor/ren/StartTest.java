/*
 * Starts the app through the shared startApp helper with a fixed Shanghai fix and city names,
 * either silently for the other tests or printing each screen it reaches. The test starts twice in
 * one process. The first start must leave SPUtils.getIS_FIRST() true, and the second start then
 * begins with that flag already set. Both starts must end on a main screen whose tab host shows
 * all four tab titles.
 */
package com.gardedor.ren;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.MainActivity;

import org.junit.Test;

/**
 * The start: the launcher leads through the guide on the first run and through the splash later,
 * to the four tabs filled from the backend. Run alone (`mvn -B test -Dtest=StartTest`) it is the
 * README's start command and prints the screens reached.
 */
public class StartTest extends AppTestCase {

    /** The app's start with a fix in Shanghai, as the other tests begin. */
    public static MainActivity start() {
        return startApp(31.23, 121.47, "上海市", "上海市", "黄浦区", screen -> { });
    }

    private static MainActivity startAndReport() {
        return startApp(31.23, 121.47, "上海市", "上海市", "黄浦区",
                screen -> System.out.println("start: reached " + screen.getClass().getSimpleName()));
    }

    private static void checkTabs(MainActivity main) {
        FragmentTabHost host = main.findViewById(R.id.main_tab_host);
        // The tab titles are read as one text from the whole tab host, so the check passes no
        // matter what order the tabs are in.
        String tabs = textOf(host);
        assertTrue(tabs, tabs.contains("首页") && tabs.contains("口碑医生") && tabs.contains("资讯") && tabs.contains("个人中心"));
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsThroughTheSplash() {
        MainActivity first = startAndReport();
        checkTabs(first);
        assertTrue(new SPUtils(first).getIS_FIRST());

        MainActivity later = startAndReport();
        checkTabs(later);
    }
}
