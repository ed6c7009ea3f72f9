/*
 * Drives the mall screens under Robolectric, from the home tile onward, and checks each screen
 * against the test backend's rows and request log. openMall builds the mall and waits for its
 * data. openCategory, build and next move from one screen to the one it started. swipe and
 * scrollPast pull in later pages until the adapter grows. Several tests log in midway, so they
 * keep the screen's controller and pause and resume it to make the screen pick up the new session.
 * Each test uses its own mobile number, so cartOf finds only that test's cart rows in the shared
 * backend.
 */
package com.gardedor.ren.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.StartTest;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.bannerview.ViewFlow;
import com.gardedor.ren.view.activity.GoodsDetailActivity;
import com.gardedor.ren.view.activity.GoodsDetailChooseSpecActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MallActivity;
import com.gardedor.ren.view.activity.MallCartActivity;
import com.gardedor.ren.view.activity.MallFunDetailActivity;
import com.gardedor.ren.view.activity.MallRushActivity;
import com.gardedor.ren.view.activity.MallSearchActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall (jobs 25 and 26): its home from the home tile, categories with sort and paging, the
 * flash sale with its countdowns, search, and a goods page whose specs and quantity go to the cart.
 */
public class MallTest extends AppTestCase {

    /** From the start, the home tile of type 32 opens the mall, which loads from the backend. */
    static ActivityController<MallActivity> openMall() {
        // Starts from the home screen that StartTest.start returns; clickTile gives back the
        // intent the tile fired, not a running screen.
        MainActivity main = StartTest.start();
        Intent intent = clickTile(main, "32");
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());
        // The mall is built from that very intent, so any extras the tile put on it reach the
        // screen.
        ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class, intent).setup();
        // This product name appears only once the backend's answer has been drawn, so returning
        // here means the mall's data is on screen.
        waitFor(() -> shown(mall.get()).contains("电子血压计"));
        return mall;
    }

    /** Like next(), but keeps the controller so a test can let the screen resume again. */
    static <T extends Activity> ActivityController<T> build(Activity from, Class<T> type) {
        // Takes the last intent the from screen started, checks that it targets type, and builds
        // and sets up that screen from it; Robolectric removes the intent it returns, so a second
        // call needs a new start.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the category cell with this name on the mall's category pages. */
    static MallFunDetailActivity openCategory(MallActivity mall, String name) {
        ViewPager pager = mall.findViewById(R.id.fun_viewpager);
        // Only the pager's first child is searched, so the name must be among the cells laid out
        // there.
        GridView cells = pager.getChildAt(0).findViewById(R.id.fun_gridview);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (textOf(cells.getChildAt(i)).contains(name)) {
                // The cell's position is passed both as the position and as the id.
                cells.performItemClick(cells.getChildAt(i), i, i);
            }
        }
        // If no cell matched, nothing was started for next to pick up.
        MallFunDetailActivity detail = next(mall, MallFunDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.mall_rv);
        // Waits until the adapter exists and at least one row is laid out, so callers can read
        // rows right away.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return detail;
    }

    /** A finger drag upwards over the view (scrolls a list towards its end). */
    static void swipe(View v, boolean up) {
        // Every event shares the down time t and gets event times 50 ms apart, as a real drag
        // would.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // For up the drag runs from 90% to 5% of the height; with a 1000 px view that is 900 to
        // 50, so the content moves towards its end. For down the two points swap.
        float from = v.getHeight() * (up ? 0.9f : 0.05f);
        float to = v.getHeight() * (up ? 0.05f : 0.9f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves step evenly between the two points: at i = 5, with the numbers above, y =
            // 900 + (50 - 900) * 5 / 10 = 475.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // The lift comes 100 ms after the last move, at t + 600.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
        // Advancing the clock lets the scroll, and any page load it set off, run before the caller
        // checks the list.
        advance(2000);
    }

    /** Scrolls the list to its end until it holds more than {@code count} rows. */
    static void scrollPast(RecyclerView rv, int count) {
        // At most 12 swipes. The loop stops as soon as the adapter has more than count rows, so a
        // list that is already longer gets no swipe.
        for (int i = 0; i < 12 && rv.getAdapter().getItemCount() <= count; i++) {
            swipe(rv, true);
            // The condition holds at once, so this only gives waitFor's own processing a turn
            // between swipes.
            waitFor(() -> true);
        }
        // Checks the goal itself, because the loop may also have ended after its twelfth swipe.
        waitFor(() -> rv.getAdapter().getItemCount() > count);
    }

    /** The text of the list's first visible row. */
    private static String firstRow(RecyclerView rv) {
        // Child 0 is the topmost row laid out, which after a scroll is not the adapter's first
        // item.
        return textOf(rv.getChildAt(0));
    }

    /** The user's cart rows in the backend. */
    static List<JsonObject> cartOf(String mobile) {
        // Finds the user row by mobile and then keeps the cart rows whose uid matches it,
        // comparing both as strings.
        String uid = backend.row("users", "mobile", mobile).get("uid").getAsString();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : backend.rows("cart")) {
            if (c.get("uid").getAsString().equals(uid)) {
                l.add(c);
            }
        }
        return l;
    }

    /** Seconds left in a countdown text "d天HH:mm:ss" or "HH:mm:ss". */
    private static long seconds(String countdown) {
        // Without 天 the day part is taken as "0": "05:00:00" gives 0 days, then 5 * 3600 = 18000.
        String[] dayAndTime = countdown.contains("天") ? countdown.split("天") : new String[] {"0", countdown};
        String[] hms = dayAndTime[1].split(":");
        // For "1天23:59:58": 86400 + 23 * 3600 + 59 * 60 + 58 = 172798.
        return Long.parseLong(dayAndTime[0]) * 86400 + Long.parseLong(hms[0]) * 3600
                + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void mallShowsBannerCategoriesAndTheFlashSaleCountingDown() {
        MallActivity mall = openMall().get();
        String shown = shown(mall);
        // Three category names show that the category pages were filled from the backend.
        assertTrue(shown, shown.contains("血压血氧") && shown.contains("制氧护理") && shown.contains("维生素蛋白"));
        assertEquals(1, ((ViewFlow) mall.findViewById(R.id.viewflow)).getViewsCount());
        assertEquals("0", ((TextView) mall.findViewById(R.id.goods_car_num_text)).getText().toString());

        ListView sale = mall.findViewById(R.id.goods_listview);
        // All 13 flash-sale items sit in the mall's list at once, while the flash-sale screen
        // below pages them 10 at a time.
        assertEquals(13, sale.getAdapter().getCount());
        TextView countdown = sale.getChildAt(0).findViewById(R.id.rush_day_text);
        waitFor(() -> countdown.getText().toString().contains(":"));
        long left = seconds(countdown.getText().toString());
        // The first item's countdown must lie above one day and at most two; 172798 s from the
        // example above passes, and exactly 86400 does not.
        assertTrue(countdown.getText().toString(), left > 86400 && left <= 2 * 86400);
        // A later reading strictly below the first shows the countdown is ticking.
        waitFor(() -> seconds(countdown.getText().toString()) < left);

        sale.performItemClick(sale.getChildAt(0), 0, 0);
        GoodsDetailActivity detail = next(mall, GoodsDetailActivity.class);
        // The tapped row's goods travel in the intent as a serialised GoodsBean under GOODS_TAG;
        // the first row carries product id 501.
        assertEquals("501", ((GoodsBean) detail.getIntent().getSerializableExtra(GoodsDetailActivity.GOODS_TAG)).product_id);
    }

    @Test
    public void aCategoryPagesAndKeepsItsSortOrderAcrossPages() {
        MallActivity mall = openMall().get();
        MallFunDetailActivity category = openCategory(mall, "维生素蛋白");
        RecyclerView rv = category.findViewById(R.id.mall_rv);
        assertTrue(shown(category).contains("维生素蛋白"));
        // The first page holds 10 rows; scrolling to the end loads the second page, which brings
        // the category to its 12 items.
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollPast(rv, 10);
        assertEquals(12, rv.getAdapter().getItemCount());

        // Sorted by price, the next page goes on in that order: the dearest comes last.
        category.findViewById(R.id.bton2).performClick();
        // bton2 switches to price order and reloads from page one, so the count drops back to 10
        // and 叶酸片 leads.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && firstRow(rv).contains("叶酸片"));
        scrollPast(rv, 10);
        assertEquals(12, rv.getAdapter().getItemCount());
        swipe(rv, true);
        // After the second page in price order, the list text ends with 蛋白粉 at ￥199 and its sales
        // line.
        assertTrue(textOf(rv), textOf(rv).endsWith("蛋白粉\n￥199\n150人已购买\n"));
        // The request log shows that page 2 was asked for with the price sort still set, so paging
        // does not fall back to the default order.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("sort_index=unit_price_asc&page_index=2")));

        // A pull to refresh (its listener: the spinner's end animation, which calls it, does not run
        // here) reloads the first page in the chosen order.
        category.onRefresh();
        // The refresh goes back to one page of 10 rows and keeps the price order.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertTrue(firstRow(rv), firstRow(rv).contains("叶酸片"));

        // A second tap on bton2 turns the order round, so 蛋白粉, last in ascending order, comes
        // first.
        category.findViewById(R.id.bton2).performClick();
        waitFor(() -> firstRow(rv).contains("蛋白粉"));
    }

    @Test
    public void theFlashSalePagesAndCountsDownOnceASecond() {
        MallActivity mall = openMall().get();
        mall.findViewById(R.id.more_goods).performClick();
        MallRushActivity rush = next(mall, MallRushActivity.class);
        RecyclerView rv = rush.findViewById(R.id.mall_rush_rv);
        // Rows are read only once the adapter exists and something is laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollPast(rv, 10);
        // At ten per page, the second page brings the list to the 13 items the mall showed at
        // once.
        assertEquals(13, rv.getAdapter().getItemCount());

        // Each flash-sale row fills the list's full width.
        assertEquals(rv.getWidth(), rv.getChildAt(0).getWidth());
        TextView countdown = rv.getChildAt(0).findViewById(R.id.rush_day_text);
        waitFor(() -> countdown.getText().toString().contains(":"));
        long before = seconds(countdown.getText().toString());
        // The wait is measured in wall-clock time, so the check relies on the countdown following
        // real seconds while waitFor runs.
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 3000);
        long passed = before - seconds(countdown.getText().toString());
        // Over about 3 s the countdown must fall by 2 to 4 s, which allows for where within a
        // second each reading falls.
        assertTrue("counted down " + passed + " s in 3 s", passed >= 2 && passed <= 4);
        rush.findViewById(R.id.left_layout).performClick();
        // The back area finishes the screen instead of starting another.
        assertTrue(rush.isFinishing());
    }

    @Test
    public void searchPagesEachNewSearchAndAddsToTheCartOnceLoggedIn() {
        MallActivity mall = openMall().get();
        mall.findViewById(R.id.input_search_content_layout).performClick();
        // build keeps the controller, which is needed later to pause and resume the search after
        // the login.
        ActivityController<MallSearchActivity> controller = build(mall, MallSearchActivity.class);
        MallSearchActivity search = controller.get();
        RecyclerView rv = search.findViewById(R.id.mall_search_rv);
        EditText input = search.findViewById(R.id.input_search_content);

        input.setText("不存在的商品");
        search.findViewById(R.id.mall_search_bton).performClick();
        // A search with no hits only shows this toast.
        waitFor(() -> "还没有对应的产品".equals(ShadowToast.getTextOfLatestToast()));

        // The same search is run twice, and each time it must start again at 10 rows and page to
        // 16, so a new search resets paging instead of adding to the old list.
        for (int round = 0; round < 2; round++) {
            input.setText("正品");
            search.findViewById(R.id.mall_search_bton).performClick();
            waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
            scrollPast(rv, 10);
            assertEquals(16, rv.getAdapter().getItemCount());
        }

        input.setText("维生素");
        search.findViewById(R.id.mall_search_bton).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Logged out, the cart icon on a row sends the user to login instead of adding.
        rv.getChildAt(0).findViewById(R.id.goods_cart_img).performClick();
        next(search, LoginActivity.class);
        login("13700050101");
        // Pause and resume make the search screen fetch its cart count for the logged-in user, as
        // the cart/cartNum request below shows.
        controller.pause().resume();
        settle();
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("cart/cartNum")));
        // The new user's cart starts empty, so the count reads 0 before the add.
        assertEquals("0", ((TextView) search.findViewById(R.id.goods_car_num_text)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.goods_cart_img).performClick();
        waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count on screen becomes 1 once the add's success toast has shown.
        assertEquals("1", ((TextView) search.findViewById(R.id.goods_car_num_text)).getText().toString());
        List<JsonObject> cart = cartOf("13700050101");
        assertEquals(1, cart.size());
        // The cart row's product_id is looked up in goods so that its name can be matched with the
        // first visible row, whose icon was tapped.
        String name = backend.row("goods", "product_id", cart.get(0).get("product_id").getAsString()).get("product_name").getAsString();
        assertTrue(firstRow(rv).contains(name));
    }

    @Test
    public void aLoginFromTheMallReloadsItWithTheCartCountAndOneBanner() {
        ActivityController<MallActivity> controller = openMall();
        MallActivity mall = controller.get();
        mall.findViewById(R.id.goods_car).performClick();
        next(mall, LoginActivity.class);
        login("13700050102");
        // Only requests made after this point count, so the shop/index load from opening the mall
        // cannot satisfy the check.
        int before = backend.requests().size();
        // Resuming after the login makes the mall reload shop/index.
        controller.pause().resume();
        settle();
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream()
                .anyMatch(r -> r.contains("shop/index")));
        // The reload still leaves a single banner view, not one more per load.
        assertEquals(1, ((ViewFlow) mall.findViewById(R.id.viewflow)).getViewsCount());
        assertEquals("0", ((TextView) mall.findViewById(R.id.goods_car_num_text)).getText().toString());
        // Logged in, the same cart button now opens the cart instead of login.
        mall.findViewById(R.id.goods_car).performClick();
        next(mall, MallCartActivity.class);
    }

    @Test
    public void theChosenSpecsAndQuantityGoToTheCart() {
        MallActivity mall = openMall().get();
        ListView sale = mall.findViewById(R.id.goods_listview);
        sale.performItemClick(sale.getChildAt(0), 0, 0);
        ActivityController<GoodsDetailActivity> controller = build(mall, GoodsDetailActivity.class);
        GoodsDetailActivity goods = controller.get();
        // Waits for the page's cart count, 0 while logged out, before tapping anything.
        waitFor(() -> "0".equals(((TextView) goods.findViewById(R.id.cart_num_text)).getText().toString()));
        goods.findViewById(R.id.add_cart_bton).performClick();
        // Logged out, add to cart goes to login first.
        next(goods, LoginActivity.class);
        login("13700050103");
        // Pause and resume let the goods page see the new session, so the next tap opens the spec
        // chooser.
        controller.pause().resume();
        goods.findViewById(R.id.add_cart_bton).performClick();

        GoodsDetailChooseSpecActivity spec = next(goods, GoodsDetailChooseSpecActivity.class);
        waitFor(() -> shown(spec).contains("颜色") && shown(spec).contains("型号"));
        assertTrue(shown(spec).contains("白色") && shown(spec).contains("智能款"));
        // The quantity starts at 1; two taps on add make it 3.
        assertEquals("1", ((TextView) spec.findViewById(R.id.order_num)).getText().toString());
        spec.findViewById(R.id.add_img).performClick();
        spec.findViewById(R.id.add_img).performClick();
        assertEquals("3", ((TextView) spec.findViewById(R.id.order_num)).getText().toString());
        // Before any spec is chosen, the total of ￥717.0 is 3 times a unit price of ￥239.
        assertEquals("￥717.0", ((TextView) spec.findViewById(R.id.total_amount_text)).getText().toString());

        option(spec, "白色").performClick();
        option(spec, "智能款").performClick();
        waitFor(() -> shown(spec).contains("电子血压计 白色 智能款"));
        // Choosing both options sets the variant's price to ￥339, and the total follows: 3 × 339 =
        // 1017.0.
        assertEquals("￥339", ((TextView) spec.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("￥1017.0", ((TextView) spec.findViewById(R.id.total_amount_text)).getText().toString());

        spec.findViewById(R.id.add_cart_bton).performClick();
        // Adding finishes the spec screen and starts the cart.
        waitFor(spec::isFinishing);
        next(spec, MallCartActivity.class);
        List<JsonObject> cart = cartOf("13700050103");
        assertEquals(1, cart.size());
        // The cart row holds the chosen variant's product id, 512, not the 501 of the goods page,
        // with quantity 3.
        assertEquals("512", cart.get(0).get("product_id").getAsString());
        assertEquals("3", cart.get(0).get("num").getAsString());
    }

    @Test
    public void everySpecMustBeChosenTheQuantityStaysAboveZeroAndTheStockLimits() {
        // The login comes before the mall opens, so add to cart goes straight to the spec chooser.
        login("13700050104");
        MallActivity mall = openMall().get();
        ListView sale = mall.findViewById(R.id.goods_listview);
        sale.performItemClick(sale.getChildAt(0), 0, 0);
        GoodsDetailActivity goods = next(mall, GoodsDetailActivity.class);
        goods.findViewById(R.id.add_cart_bton).performClick();
        GoodsDetailChooseSpecActivity spec = next(goods, GoodsDetailChooseSpecActivity.class);
        waitFor(() -> shown(spec).contains("颜色"));

        spec.findViewById(R.id.jian_img).performClick();
        // At quantity 1, minus leaves the quantity as it is and only shows this toast.
        assertEquals("亲，再减就没有了哦~", ShadowToast.getTextOfLatestToast());
        option(spec, "灰色").performClick();
        spec.findViewById(R.id.add_cart_bton).performClick();
        // With only the colour chosen, adding is refused until the model is chosen too.
        assertEquals("还有属性没有选中", ShadowToast.getTextOfLatestToast());

        option(spec, "基础款").performClick();
        waitFor(() -> shown(spec).contains("电子血压计 灰色 基础款"));
        // Thirty taps take the quantity from 1 to 31.
        for (int i = 0; i < 30; i++) {
            spec.findViewById(R.id.add_img).performClick();
        }
        spec.findViewById(R.id.add_cart_bton).performClick();
        // The stock limit shows on adding: the toast appears, the screen stays open and nothing
        // reaches the cart.
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spec.isFinishing());
        assertTrue(cartOf("13700050104").isEmpty());
    }

    /**
     * Finds the spec option checkbox with this text. findViewsWithText also matches other views in
     * spec_list whose text contains the name, so only views with the single_select_chk id count,
     * and exactly one must match.
     */
    private static View option(Activity spec, String name) {
        List<View> found = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        spec.findViewById(R.id.spec_list).findViewsWithText(views, name, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) {
            if (v.getId() == R.id.single_select_chk) {
                found.add(v);
            }
        }
        // The name is the failure message, so a failure names the option that was missing or
        // matched more than once.
        assertEquals(name, 1, found.size());
        return found.get(0);
    }
}
