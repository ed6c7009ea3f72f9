/*
 * Provides shared setup and helpers for Robolectric tests of the app against a local backend. The
 * backend is started once per process, and the app reads its address from a system property. Tests
 * can switch that property to an unreachable port, and an @After step switches it back along with
 * the payment result. Because the app's HTTP answers are posted to the main looper, helpers poll
 * the OkHttp dispatcher and idle the looper until nothing is in flight. Higher-level helpers drive
 * whole flows such as launch, login, opening orders and paying, and read rows back from the
 * backend.
 */
package com.gardedor.ren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.LeadActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.StartActivity;
import com.gardedor.ren.view.activity.StartActivity1;
import com.gardedor.ren.view.fragment.LeadFragment4;
import com.gardedor.ren.view.activity.MainActivity;

import com.gardedor.stub.backend.Backend;
import com.google.gson.JsonObject;
import com.lannora.okhttp_utils.OkHttpUtils;
import com.squareup.okhttp.Dispatcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Base of the app's tests: the stand-in backend runs on 127.0.0.1 and the app points at it through
 * the base URL setting; answers arrive through the main looper, which the helpers idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static and kept across test classes, so one backend serves the whole run.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        // Started only once; later test classes reuse the running backend.
        if (backend == null) {
            backend = Backend.start();
        }
        // The address is reset for every class as well, so no class begins pointed at the
        // unreachable port.
        backendUp();
    }

    /** Points the app at a port where nothing listens, as when the backend is unreachable. */
    protected static void backendDown() {
        System.setProperty("gardedor.base.url", "http://127.0.0.1:9/");
    }

    protected static void backendUp() {
        System.setProperty("gardedor.base.url", backend.baseUrl());
    }

    /** Undoes a test's switches: the backend reachable again, Alipay answering unpaid. */
    @After
    public void resetSwitches() {
        backendUp();
        // Restores the payment result the tests assume by default, undoing what payThroughAlipay
        // set.
        PayTask.setResultForTest("6001");
    }

    /**
     * Lets the requests still under way answer before the next test, so that no late answer (a
     * toast, a screen) lands in it.
     */
    @After
    public void settleRequests() {
        Dispatcher requests = OkHttpUtils.getClient().getDispatcher();
        // Waits until the dispatcher has nothing running or queued, idling the main looper
        // meanwhile so callbacks can be delivered.
        waitFor(() -> requests.getRunningCallCount() + requests.getQueuedCallCount() == 0);
    }

    /** Waits until the app's requests are answered and their callbacks have run. */
    protected static void settle() {
        Dispatcher d = OkHttpUtils.getClient().getDispatcher();
        // Idling after the dispatcher empties runs the callbacks posted by the last calls. A
        // callback may start new requests, so the loop repeats until an idle leaves the dispatcher
        // empty.
        do {
            waitFor(() -> d.getRunningCallCount() + d.getQueuedCallCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.getRunningCallCount() + d.getQueuedCallCount() > 0);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10000 ms from now. Each round idles the looper first, so posted
        // callbacks run before the condition is checked, then sleeps 20 ms to let worker threads
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out waiting" once the deadline has passed and the
            // condition still does not hold.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's delayed messages and timers of the next milliseconds run. */
    protected static void advance(long millis) {
        // Moves the looper's clock forward, so a message the app posted with a delay of up to
        // millis runs. For example, advance(3000) runs work posted with a 3000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that {@code from} started last, built from the app's own intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent gives the new screen exactly the extras the app
        // passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the app from its launcher with the given location fix and follows the app's own
     * intents (the guide on the first run, the splash later) to MainActivity showing the home data.
     */
    protected static MainActivity startApp(double lat, double lng, String province, String city,
            String district, Consumer<Activity> reached) {
        // Fix and address are set before the launcher is built, so the app's first lookup already
        // sees them.
        LocationClient.setLocation(lat, lng);
        GeoCoder.setAddress(province, city, district, "示范路", "1号");
        // Read before launching, because the stored flag decides which screen the launcher leads
        // to; getIS_FIRST false means first run.
        boolean firstRun = !new SPUtils(RuntimeEnvironment.getApplication()).getIS_FIRST();
        StartActivity1 launcher = Robolectric.buildActivity(StartActivity1.class).setup().get();
        reached.accept(launcher);
        // Lets the launcher's delayed work run, so its next screen has been started before next()
        // looks for it.
        advance(3000);
        Activity before;
        if (firstRun) {
            LeadActivity lead = next(launcher, LeadActivity.class);
            reached.accept(lead);
            ((ViewPager) lead.findViewById(R.id.lead_viewpager)).setCurrentItem(3);
            // Half a second lets the pager settle on page index 3, the fourth page, before the
            // fragments are searched.
            advance(500);
            // The fourth guide page is found by type among the added fragments, and clicking its
            // lead_image leads on to MainActivity.
            for (Fragment page : lead.getSupportFragmentManager().getFragments()) {
                if (page instanceof LeadFragment4) {
                    page.getView().findViewById(R.id.lead_image).performClick();
                }
            }
            before = lead;
        } else {
            StartActivity splash = next(launcher, StartActivity.class);
            reached.accept(splash);
            // Waits until the splash has asked the backend for its picture before running its
            // timer.
            waitFor(() -> backend.requests().stream().anyMatch(r -> r.contains("wish/index/pic")));
            advance(3500);
            before = splash;
        }
        MainActivity main = next(before, MainActivity.class);
        // The main screen counts as ready only once the home data shows the text 找医院.
        waitFor(() -> textOf(main.getWindow().getDecorView()).contains("找医院"));
        reached.accept(main);
        return main;
    }

    /**
     * Logs in through the app's own LoginActivity: asks the backend for an SMS code, types the code
     * that was sent and waits until the screen closes after the IM sign-in. The main screen comes
     * first, as in the app, since it stores the push id that the login registers.
     */
    protected static LoginActivity login(String mobile) {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone_input)).setText(mobile);
        // Counting code requests before the click lets the wait below tell a new request from
        // earlier ones for the same number.
        long sent = codeRequests(mobile);
        screen.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> codeRequests(mobile) > sent);
        ((EditText) screen.findViewById(R.id.login_pwd_input)).setText(backend.lastCode(mobile));
        screen.findViewById(R.id.login_login).performClick();
        // Login counts as done when the screen finishes itself; if it never does, waitFor fails
        // after 10 s.
        waitFor(screen::isFinishing);
        return screen;
    }

    /** The position of the home tile of a Go2OtherActivity type. */
    protected static int tilePosition(GridView grid, String type) {
        // Tiles are matched by MainModelBean.type, so callers need not know the tile order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (type.equals(((MainModelBean) grid.getAdapter().getItem(i)).type)) {
                return i;
            }
        }
        throw new AssertionError("no tile of type " + type);
    }

    /** Clicks the home tile of a Go2OtherActivity type once the tiles are in; the intent the app fires. */
    protected static Intent clickTile(MainActivity main, String type) {
        GridView grid = main.findViewById(R.id.fun_gridview);
        waitFor(() -> grid.getAdapter() != null);
        int i = tilePosition(grid, type);
        // View, position and id all come from index i; the child at i is taken as the tile's view.
        grid.performItemClick(grid.getChildAt(i), i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the home tile of a Go2OtherActivity type and builds the screen it opens. */
    protected static <T extends Activity> T tile(MainActivity main, String type, Class<T> screen) {
        Intent intent = clickTile(main, type);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 我的 → 我的订单, as the app opens it. */
    protected static OrderActivity openOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(3);
        // Tab index 3 is the fourth tab, which holds me_order_list_layout; advancing 10 ms lets
        // the tab switch finish before the click.
        advance(10);
        main.findViewById(R.id.me_order_list_layout).performClick();
        return next(main, OrderActivity.class);
    }

    /**
     * Taps a pay button with Alipay answering paid, waits for the app's success dialog, then lets
     * the provider's notice mark the order paid in the backend.
     */
    protected static void payThroughAlipay(View payButton, String orderNo) {
        // The paid result holds only until resetSwitches restores the unpaid one after the test.
        PayTask.setResultForTest("9000");
        payButton.performClick();
        // Success is recognised by the exact dialog message, so any other dialog keeps the wait
        // going.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && "支付成功，您可以到我的订单里查看详情".equals(String.valueOf(shadowOf(d).getMessage()));
        });
        assertTrue(backend.notifyPaid(orderNo));
    }

    /** A user's uid in the backend. */
    protected static String uid(String mobile) {
        return backend.row("users", "mobile", mobile).get("uid").getAsString();
    }

    /** The backend's orders of a user, oldest first. */
    protected static List<JsonObject> orders(String mobile) {
        String uid = uid(mobile);
        // Keeps the order of the backend's rows, which callers take as oldest first.
        return backend.rows("orders").stream()
                .filter(o -> uid.equals(o.get("uid").getAsString())).collect(Collectors.toList());
    }

    /** A user's newest order, or null. */
    protected static JsonObject lastOrder(String mobile) {
        List<JsonObject> all = orders(mobile);
        // The last element is the newest, given the order that orders() returns.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static long codeRequests(String mobile) {
        // Counts the logged backend requests for the login code that carry this number, so login()
        // can detect that a click sent a new one.
        return backend.requests().stream()
                .filter(r -> r.contains("sendCode/login") && r.contains("cell=" + mobile)).count();
    }

    /** Lays a view out on a tall screen, so lists build all their rows. */
    protected static <T extends View> T laidOut(T view) {
        // Both specs are EXACTLY 480 by 8000 px, so a list gets enough height to build every row
        // rather than just those of a phone-sized window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
        return view;
    }

    /** Clicks data row i of a list as a tap would (header rows not counted). */
    protected static void clickRow(ListView list, int i) {
        // For example, with one header row, data row 0 is list position 1.
        int pos = i + list.getHeaderViewsCount();
        // The row view is built fresh by the adapter instead of taken from the list, so the list
        // need not be laid out.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Rows of a list's own adapter, without header and footer rows. */
    protected static int rows(ListView list) {
        // getCount includes header and footer rows. For example, 2 headers, 1 footer and a count
        // of 13 give 10 data rows; a list with no adapter yet counts 0.
        return list.getAdapter() == null ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the 查看更多 footer of a PullToRefreshListView. */
    protected static void loadMore(ListView list) {
        // The footer is taken as the adapter's last row, and its first child as the button to tap.
        ListAdapter a = list.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** The text a screen shows. */
    protected static String shown(Activity screen) {
        return textOf(screen.getWindow().getDecorView());
    }

    /** All text shown under a view, for checking what a screen displays. */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /**
     * Walks depth-first in child order, one line per TextView. EditTexts and other TextView
     * subclasses count too, and hidden views are included since visibility is not checked.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
