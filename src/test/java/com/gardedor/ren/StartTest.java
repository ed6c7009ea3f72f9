package com.gardedor.ren;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.LeadActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.StartActivity;
import com.gardedor.ren.view.activity.StartActivity1;
import com.gardedor.ren.view.fragment.LeadFragment4;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher leads through the guide on the first run and through the splash later,
 * to the four tabs filled from the backend. Run alone (`mvn -B test -Dtest=StartTest`) it is the
 * README's start command and prints the screens reached.
 */
public class StartTest extends AppTestCase {

    /** Builds the launcher with a location fix set and follows the app's intents to MainActivity. */
    public static MainActivity start() {
        LocationClient.setLocation(31.23, 121.47);
        GeoCoder.setAddress("上海市", "上海市", "黄浦区", "南京东路", "1号");
        boolean firstRun = !new SPUtils(RuntimeEnvironment.getApplication()).getIS_FIRST();
        StartActivity1 launcher = Robolectric.buildActivity(StartActivity1.class).setup().get();
        report(launcher);
        advance(3000);
        Activity before;
        if (firstRun) {
            LeadActivity lead = next(launcher, LeadActivity.class);
            report(lead);
            ((ViewPager) lead.findViewById(R.id.lead_viewpager)).setCurrentItem(3);
            advance(500);
            for (Fragment page : lead.getSupportFragmentManager().getFragments()) {
                if (page instanceof LeadFragment4) {
                    page.getView().findViewById(R.id.lead_image).performClick();
                }
            }
            before = lead;
        } else {
            StartActivity splash = next(launcher, StartActivity.class);
            report(splash);
            waitFor(() -> backend.requests().stream().anyMatch(r -> r.contains("wish/index/pic")));
            advance(3500);
            before = splash;
        }
        MainActivity main = next(before, MainActivity.class);
        waitFor(() -> textOf(main.getWindow().getDecorView()).contains("找医院"));
        report(main);
        return main;
    }

    private static void report(Activity screen) {
        System.out.println("start: reached " + screen.getClass().getSimpleName());
    }

    private static void checkTabs(MainActivity main) {
        FragmentTabHost host = main.findViewById(R.id.main_tab_host);
        String tabs = textOf(host);
        assertTrue(tabs, tabs.contains("首页") && tabs.contains("口碑医生") && tabs.contains("资讯") && tabs.contains("个人中心"));
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsThroughTheSplash() {
        MainActivity first = start();
        checkTabs(first);
        assertTrue(new SPUtils(first).getIS_FIRST());

        MainActivity later = start();
        checkTabs(later);
    }
}
