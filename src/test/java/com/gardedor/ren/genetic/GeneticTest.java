/*
 * Drives the genetic-testing screens under Robolectric against the test backend from AppTestCase,
 * then checks both what the views show and the rows the backend stored. The helpers build the
 * paths the tests share. openHub fixes a location and opens the hub from the home screen.
 * orderScreen and addAddress prepare an order whose address is picked through the real address
 * screens. orderPaid carries an order through payment, so later tests can start from a paid order.
 * Each test logs in before opening screens, and waitFor polls every asynchronous load before an
 * assertion reads its result.
 */
package com.gardedor.ren.genetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.AddressManagerActivity;
import com.gardedor.ren.view.activity.CreateAddressActivity;
import com.gardedor.ren.view.activity.GeneticDetailActivity;
import com.gardedor.ren.view.activity.GeneticOrderActivity;
import com.gardedor.ren.view.activity.GeneticOrderDetailActivity;
import com.gardedor.ren.view.activity.GeneticProjectListActivity;
import com.gardedor.ren.view.activity.GeneticSampleListActivity;
import com.gardedor.ren.view.activity.GeneticSubmitOrderActivity;
import com.gardedor.ren.view.activity.GeneticTestActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Genetic tests (疾病早筛): the projects and DNA-bank tabs, a project ordered with an address, count
 * and pay, the samples (paging, default, delete) and the genetic orders.
 */
public class GeneticTest extends AppTestCase {

    /** Logs in, opens the home screen and taps its 基因检测 tile (type 36). */
    private static GeneticTestActivity openHub(String mobile) {
        // Login comes before MainActivity is built, so the hub opens with this user already signed
        // in.
        login(mobile);
        return openHub();
    }

    /** Opens the home screen and taps its 基因检测 tile. */
    private static GeneticTestActivity openHub() {
        // Location and reverse-geocode results are set before the build, because setup() runs the
        // activity's creation at once; they place the device in Shanghai.
        LocationClient.setLocation(31.23, 121.47);
        GeoCoder.setAddress("上海市", "上海市", "黄浦区", "南京东路", "1号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return tile(main, "36", GeneticTestActivity.class);
    }

    /** The order screen as GeneticDetailActivity starts it for a project. */
    private static ActivityController<GeneticSubmitOrderActivity> orderScreen(String geneId) {
        // Only the GENETIC_ID extra is given here, carrying the project id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneticSubmitOrderActivity.class)
                .putExtra(GeneticSubmitOrderActivity.GENETIC_ID, geneId);
        ActivityController<GeneticSubmitOrderActivity> c = Robolectric.buildActivity(GeneticSubmitOrderActivity.class, intent).setup();
        // Returns only once the price text starts with ￥, so callers get a screen whose project
        // data has arrived.
        waitFor(() -> textOf(c.get().findViewById(R.id.order_price)).startsWith("￥"));
        return c;
    }

    /** 添加地址 → the address list → a new address → picked from the list and handed back. */
    private static void addAddress(ActivityController<GeneticSubmitOrderActivity> c) {
        GeneticSubmitOrderActivity submit = c.get();
        submit.findViewById(R.id.add_bton).performClick();
        // Pausing the order screen stands for leaving it for the address list, so the resume at
        // the end runs as after a real return.
        c.pause();
        // The address list was started for a result; its intent is reused to build that screen and
        // later to route the result back.
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        ActivityController<AddressManagerActivity> mc = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup();
        AddressManagerActivity manager = mc.get();
        manager.findViewById(R.id.create_address_bton).performClick();
        // The create button starts the address form, and next yields that form.
        CreateAddressActivity create = next(manager, CreateAddressActivity.class);
        ((EditText) create.findViewById(R.id.add_person_name_input)).setText("王芳");
        ((EditText) create.findViewById(R.id.add_person_phone_input)).setText("13700040999");
        ((EditText) create.findViewById(R.id.add_detail_input)).setText("南京东路1号");
        create.findViewById(R.id.creaate_bton).performClick();
        // Waits for the form to finish after saving before going back to the list.
        waitFor(create::isFinishing);
        // Pause and resume the manager as when the form closes on top of it; the next wait expects
        // the new address to appear in the list.
        mc.pause().resume();
        ListView list = manager.findViewById(R.id.addre_mana_listview);
        waitFor(() -> rows(list) > 0);
        // Clicking position 1 picks the new address, and the manager records it as its result,
        // which is read on the next line.
        list.performItemClick(null, 1, 1);
        // Robolectric does not pass results between these activities by itself, so the manager's
        // result code and intent are handed to the order screen before it resumes.
        shadowOf(submit).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        c.resume();
    }

    /**
     * Each click adds one; a times of zero or less clicks nothing.
     */
    private static void clickTimes(View v, int times) {
        for (int i = 0; i < times; i++) v.performClick();
    }

    /**
     * Keeps only the user's orders whose type field is "13", the ones these tests look for.
     */
    private static List<JsonObject> geneOrders(String mobile) {
        return orders(mobile).stream().filter(o -> "13".equals(o.get("type").getAsString()))
                .collect(Collectors.toList());
    }

    /**
     * Counts the price requests the backend has logged so far; tests compare the value before and
     * after an action to show a reload.
     */
    private static long priceLoads() {
        return backend.requests().stream().filter(r -> r.contains("address/getPrice")).count();
    }

    private static String field(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Orders a project with a new address and lets the provider report it paid. */
    private static JsonObject orderPaid(String mobile, String geneId, int count) {
        login(mobile);
        ActivityController<GeneticSubmitOrderActivity> c = orderScreen(geneId);
        addAddress(c);
        // The count starts at one, so count - 1 taps on add reach it; for a count of 2 that is one
        // tap.
        clickTimes(c.get().findViewById(R.id.add_img), count - 1);
        // The next PayTask call returns the result "9000".
        PayTask.setResultForTest("9000");
        c.get().findViewById(R.id.pay_bton).performClick();
        // The order is taken as placed once there is exactly one and it carries a charge_no; only
        // then is the paid notice sent for it.
        waitFor(() -> geneOrders(mobile).size() == 1 && geneOrders(mobile).get(0).has("charge_no"));
        // The backend must accept the paid notice for this order number, or the test fails here.
        assertTrue(backend.notifyPaid(field(geneOrders(mobile).get(0), "order_no")));
        // Reads the order again so the caller gets its state after the notice.
        return geneOrders(mobile).get(0);
    }

    @Test
    public void hubShowsProjectsAndTheDnaBank() {
        GeneticTestActivity hub = openHub("13700041001");
        View root = hub.getWindow().getDecorView();
        // Both the project list and the zero sample count must have arrived before the text is
        // read once for the checks.
        waitFor(() -> textOf(root).contains("儿童天赋基因检测") && textOf(root).contains("样本0"));
        String text = textOf(root);
        assertTrue(text, text.contains("一次检测，终身受益") && text.contains("寄回样本") && text.contains("肿瘤易感基因检测"));
        assertTrue(text, text.contains("订单0"));

        hub.findViewById(R.id.tab_layout2).performClick();
        // Tapping the second tab moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.genetic_viewpager)).getCurrentItem());
        hub.findViewById(R.id.genetic_sample_bton).performClick();
        next(hub, GeneticSampleListActivity.class);
        // A new user has no samples, so the sample list reports 没有样本 by toast.
        waitFor(() -> "没有样本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The project list screen asks for the projects itself. */
    @Test
    public void projectListScreenLoadsTheProjects() {
        GeneticProjectListActivity screen = Robolectric.buildActivity(GeneticProjectListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.addre_mana_listview);
        // Three projects are expected.
        waitFor(() -> rows(list) == 3);
        // Passing the header count to getView reads the first data row.
        assertEquals("肿瘤易感基因检测\n", textOf(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)));
    }

    @Test
    public void projectOrderedWithAddressAndCountIsChargedForTheCount() {
        GeneticTestActivity hub = openHub("13700041002");
        ListView projects = hub.findViewById(R.id.project_listview);
        // A set adapter shows the projects have loaded; item 1 then opens a project's detail.
        waitFor(() -> projects.getAdapter() != null);
        projects.performItemClick(null, 1, 1);
        GeneticDetailActivity detail = next(hub, GeneticDetailActivity.class);
        detail.findViewById(R.id.service_check_order_now_register).performClick();
        // getNextStartedActivity returns the intent the detail screen fired, so the order screen
        // is built with the detail's own extras.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<GeneticSubmitOrderActivity> c = Robolectric.buildActivity(GeneticSubmitOrderActivity.class, intent).setup();
        GeneticSubmitOrderActivity submit = c.get();
        waitFor(() -> textOf(submit.getWindow().getDecorView()).contains("心脑血管基因检测"));
        addAddress(c);
        assertTrue(textOf(submit.findViewById(R.id.person_name)).contains("王芳"));

        clickTimes(submit.findViewById(R.id.add_img), 2);
        // Two taps from one make the count three; three at 1999 each gives ￥5997.0.
        assertEquals("￥5997.0", textOf(submit.findViewById(R.id.total_amount_num)).trim());
        // the address list opened again and left with back: the screen reloads on resume
        long loads = priceLoads();
        submit.findViewById(R.id.addre_layout).performClick();
        c.pause().resume();
        // A count above the earlier one shows getPrice was requested again after the resume.
        waitFor(() -> priceLoads() > loads);
        ((EditText) submit.findViewById(R.id.input_remarks)).setText("周末送达");
        submit.findViewById(R.id.pay_bton).performClick();
        // The payment is not completed here and the screen reports 取消支付, yet the order stays
        // stored, as the checks below show.
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject order = geneOrders("13700041002").get(0);
        assertEquals("702", field(order, "gene_id"));
        assertEquals("3", field(order, "num"));
        assertEquals("周末送达", field(order, "memo"));
        // total_amount is compared as an integer string, while charge_amount is parsed as a double
        // and compared within 0.001.
        assertEquals("5997", field(order, "total_amount"));
        assertEquals(5997.0, Double.parseDouble(field(order, "charge_amount")), 0.001);
        assertEquals("1", field(order, "status"));
    }

    @Test
    public void payWithoutAnAddressAsksForOne() {
        login("13700041003");
        ActivityController<GeneticSubmitOrderActivity> c = orderScreen("701");
        c.get().findViewById(R.id.pay_bton).performClick();
        // The toast comes at once on the tap, and the next check shows no order was stored.
        assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());
        assertTrue(geneOrders("13700041003").isEmpty());
    }

    @Test
    public void paidOrderFillsTheDnaBankAndTheOrderList() {
        // A count of 2 at 2999 each gives the ￥5998 checked in the order list and the detail.
        JsonObject order = orderPaid("13700041004", "701", 2);
        GeneticTestActivity hub = openHub();
        View root = hub.getWindow().getDecorView();
        // A count of 2 shows 样本2, matching 样本12 for a count of 12 in the samples test.
        waitFor(() -> textOf(root).contains("样本2"));
        String text = textOf(root);
        assertTrue(text, text.contains("订单1") && text.contains("肿瘤风险") && text.contains("遗传易感"));

        hub.findViewById(R.id.genetic_order_bton).performClick();
        GeneticOrderActivity list = next(hub, GeneticOrderActivity.class);
        ListView rows = list.findViewById(R.id.genetic_order_listview);
        waitFor(() -> rows(rows) == 1);
        String row = textOf(rows.getAdapter().getView(1, null, rows));
        assertTrue(row, row.contains(field(order, "order_no")) && row.contains("待服务") && row.contains("￥5998"));
        rows.performItemClick(null, 1, 1);
        GeneticOrderDetailActivity detail = next(list, GeneticOrderDetailActivity.class);
        waitFor(() -> textOf(detail.findViewById(R.id.order_state)).contains("待服务"));
        assertEquals("肿瘤易感基因检测", textOf(detail.findViewById(R.id.order_username)).trim());
        assertEquals("2", textOf(detail.findViewById(R.id.order_num)).trim());
        assertEquals("￥5998", textOf(detail.findViewById(R.id.order_price)).trim());
    }

    @Test
    public void samplesPageWithoutRepeatsAndSetDefaultAndDelete() {
        // Twelve units give twelve samples: a first page of ten and a second page of two.
        orderPaid("13700041005", "703", 12);
        GeneticTestActivity hub = openHub();
        waitFor(() -> textOf(hub.getWindow().getDecorView()).contains("样本12"));
        hub.findViewById(R.id.genetic_sample_bton).performClick();
        GeneticSampleListActivity samples = next(hub, GeneticSampleListActivity.class);
        ListView list = samples.findViewById(R.id.sample_listview);
        waitFor(() -> rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 12);
        assertTrue(textOf(list.getAdapter().getView(12, null, list)).contains("-12"));

        View third = list.getAdapter().getView(3, null, list);
        String thirdId = null;
        // The third row shows a sample_no; matching it against the backend rows recovers that
        // sample's id.
        for (JsonObject s : backend.rows("samples")) {
            if (textOf(third).contains(field(s, "sample_no"))) thirdId = field(s, "sample_id");
        }
        assertNotNull(thirdId);
        third.findViewById(R.id.choose_defalut_img).performClick();
        // A final copy lets the lambda below use the id.
        String defaultId = thirdId;
        waitFor(() -> "1".equals(field(backend.row("samples", "sample_id", defaultId), "is_default")));

        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_layout).performClick();
        // Counts the backend samples whose number contains the order number; the delete is stored
        // once twelve become eleven.
        waitFor(() -> backend.rows("samples").stream().filter(s -> field(s, "sample_no").contains(field(geneOrders("13700041005").get(0), "order_no"))).count() == 11);
        // The list goes back to a first page of ten, and the next page brings the rest, eleven in
        // all.
        waitFor(() -> rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 11);
    }
}
