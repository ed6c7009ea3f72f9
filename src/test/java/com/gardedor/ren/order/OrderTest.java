/*
 * Exercises the order screens and the payment flows against the test backend. api posts form
 * fields over HTTP and fails unless ret is 0. Each test logs in and books its orders through api,
 * moves them to the wanted state with paid or backend.setOrderStatus, and only then opens the UI.
 * tab, row and clickRow find an order's row by its order_no text, while status and backend.row
 * read the stored record to check what the UI changed. Each test logs in with its own mobile
 * number, so it works with that user's orders.
 */
package com.gardedor.ren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.CommentActivity;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.NewCommentActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity2;
import com.gardedor.ren.view.activity.OrderListActivity;
import com.gardedor.ren.view.activity.OrderMeetingDetailActivity;
import com.gardedor.ren.view.activity.OrderRecomandMeetingActivity;
import com.gardedor.ren.view.activity.PayMeetingActivity;
import com.gardedor.ren.view.activity.VisiteMedicineOrderDetailActivity;
import com.gardedor.ren.view.fragment.AllOrderFragment;
import com.gardedor.ren.view.fragment.WaitingCommentFragment;
import com.gardedor.ren.view.fragment.WaitingDoFragmnt;
import com.gardedor.ren.view.fragment.WaitingPayFragmet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * My orders (the four tabs, the detail screens, cancel, review) and paying (charge with the Alipay
 * and WeChat stand-ins, member balance, coupon, Go2PayChannel). The orders are booked through the
 * backend's order paths with the fields the app's booking presenters send.
 */
public class OrderTest extends AppTestCase {

    /** Sends a form to a backend path as the app's presenters do (uid in the query); the data. */
    static JsonObject api(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // Reads kv as key, value pairs, and the i + 1 bound drops a trailing odd key. Only
            // values are URL-encoded, and each pair gets a leading &, so (a, 1, b, 2) gives
            // &a=1&b=2.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The uid is read from the app's stored preferences, so api only works after login has
            // run.
            String uid = new SPUtils(RuntimeEnvironment.getApplication()).getUID();
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path + "?uid=" + uid).openConnection();
            // Turning output on and then writing the body makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // getInputStream throws IOException on an error status, which the catch turns into an
            // AssertionError.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bo);
            }
            JsonObject o = JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
            // The whole reply is the assertion message, so a refused call shows what the backend
            // answered.
            assertEquals(o.toString(), "0", o.get("ret").getAsString());
            // When data is not an object, for example an array or null, an empty object is
            // returned, and any later s lookup on it fails.
            return o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String s(JsonObject o, String key) {
        // If the key is absent, get returns null and the call throws, failing the test at that
        // lookup.
        return o.get(key).getAsString();
    }

    static long tomorrow() {
        // Gives Unix seconds one day ahead, the unit sent as appointment_time. For example,
        // 1,000,000,000,000 ms becomes 1,000,000,000 s plus 86,400, giving 1,000,086,400.
        return System.currentTimeMillis() / 1000 + 86400;
    }

    static String person() {
        // Adds a new family member for the logged-in user on every call and returns its fid, so
        // every booking gets its own person.
        return s(api("user/operatorUserFamily", "user_name", "张三", "identity_card", "110101199001011234",
                "sex", "m", "operator", "add"), "fid");
    }

    /** An escort booking for tomorrow at hospital 1, as ServicePNet submits it. */
    static JsonObject escortOrder() {
        // Department, mobile and coupon are sent as blank fields rather than left out.
        return api("diagnosis/submitOrder", "type", "2", "hospital_id", "1", "department_id", "",
                "appointment_time", String.valueOf(tomorrow()), "day_time", "1", "family_id", person(),
                "mobile", "", "car_on", "0", "coupon_id", "");
    }

    /** A group consultation with two doctors of hospital 1, as MeetingSubmitPNet submits it. */
    static JsonObject meetingOrder() {
        // doctor_id_arr takes the doctor ids joined by commas.
        return api("diagnosis/grpConsultatSubmitOrder", "user_name", "张三", "mobile", "13700070999",
                "remark", "术后复查", "doctor_id_arr", "11,12", "diagnosis_on", "0", "car_on", "0");
    }

    /** A named-doctor booking (appointment_type 4) on the doctor's first open half day, as ChooseTypePNet. */
    static JsonObject doctorOrder() {
        // The data is an object keyed by week, and each week is an array of days carrying am, pm
        // and date. A half day is open when its flag is "1".
        JsonObject weeks = api("doctor/doctorWorkInfo", "doctor_id", "11");
        for (String week : weeks.keySet()) {
            for (JsonElement e : weeks.getAsJsonArray(week)) {
                JsonObject day = e.getAsJsonObject();
                // am is tried before pm, and weeks and days in their listed order, so the first
                // open half day wins. day_time is sent as 1 for am and 2 for pm.
                for (String half : new String[] {"am", "pm"}) {
                    if ("1".equals(s(day, half))) {
                        return api("diagnosis/submitOrder", "hospital_id", "1", "department_id", "101",
                                "appointment_type", "4", "doctor_id", "11", "appointment_time", s(day, "date"),
                                "day_time", "am".equals(half) ? "1" : "2", "family_id", person(), "mobile", "",
                                "car_on", "0", "diagnosis_on", "0", "coupon_id", "", "disease", "头痛");
                    }
                }
            }
        }
        throw new AssertionError("doctor 11 has no open half day");
    }

    /** The payment provider's notice for an order that payData charged. */
    static void paid(JsonObject order) {
        // payData registers the charge first. notifyPaid then settles it by order_no, and its
        // false result fails the test.
        api("diagnosis/payData", "order_no", s(order, "order_no"), "channel", "alipay", "amount", s(order, "total_amount"), "body", "x");
        assertTrue(backend.notifyPaid(s(order, "order_no")));
    }

    static String status(JsonObject order) {
        return s(backend.row("orders", "id", s(order, "id")), "status");
    }

    /** The text a screen shows. */
    static String screen(Activity a) {
        // The decor view is laid out before textOf reads it, so the text reflects the current
        // screen.
        return textOf(laidOut(a.getWindow().getDecorView()));
    }

    static Fragment page(OrderActivity orders, Class<? extends Fragment> type) {
        // Searches the activity's own fragment manager and returns the first fragment of the
        // class.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Taps the tab and waits until its list shows the order. */
    static ListView tab(OrderActivity orders, int tabId, Class<? extends Fragment> type, JsonObject shows) {
        orders.findViewById(tabId).performClick();
        // The 500 ms advance lets the tab switch run before the fragment's view is read.
        advance(500);
        ListView list = page(orders, type).getView().findViewById(R.id.order_listview);
        // The wait is on the order_no text, so a list that loaded without this order keeps waiting
        // instead of passing.
        waitFor(() -> textOf(laidOut(list)).contains(s(shows, "order_no")));
        return list;
    }

    /** Pulls the tab's list down to reload it. */
    static void refresh(OrderActivity orders, Class<? extends Fragment> type) {
        // The fragment's refresh listener is called directly instead of a swipe, so the fragment
        // must implement OnRefreshListener or the cast throws.
        Fragment tab = page(orders, type);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        // The reload counts as finished once the swipe layout stops showing its spinner.
        waitFor(() -> !((SwipeRefreshLayout) tab.getView().findViewById(R.id.order_swf)).isRefreshing());
    }

    /** The row view of the order in the list. */
    static View row(ListView list, JsonObject order) {
        laidOut(list);
        // Only attached child views are scanned, so an order whose row is not on screen is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(s(order, "order_no"))) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + s(order, "order_no") + " in " + textOf(list));
    }

    static void clickRow(ListView list, JsonObject order) {
        View row = row(list, order);
        // The row's real position and item id are passed, matching what a tap hands to the item
        // click listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    // ---- job 29: my orders ----

    @Test
    public void myOrdersSortTheBookingsByStateAndOpenTheirDetails() {
        // One user gets an unpaid order and a paid one, so each state tab must show its own order
        // and not the other.
        login("13700070001");
        JsonObject unpaid = escortOrder();
        JsonObject paidOne = escortOrder();
        paid(paidOne);
        OrderActivity orders = openOrders();

        ListView waitingPay = tab(orders, R.id.waiting_pay_layout, WaitingPayFragmet.class, unpaid);
        assertFalse(textOf(laidOut(waitingPay)).contains(s(paidOne, "order_no")));
        row(waitingPay, unpaid).findViewById(R.id.order_now_pay).performClick(); // 立即付款
        OrderDetailActivity2 pay = next(orders, OrderDetailActivity2.class);
        // The hospital and the 200 price appear only after the pay screen loads the order.
        waitFor(() -> screen(pay).contains("北京协和示范医院") && screen(pay).contains("￥200"));

        ListView waitingDo = tab(orders, R.id.waiting_do_layout, WaitingDoFragmnt.class, paidOne);
        assertFalse(textOf(laidOut(waitingDo)).contains(s(unpaid, "order_no")));
        clickRow(waitingDo, paidOne);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        // A paid order's detail shows the 待服务 state with the family member's name.
        waitFor(() -> screen(detail).contains("待服务") && screen(detail).contains("张三"));

        ListView all = tab(orders, R.id.waiting_all_order_layout, AllOrderFragment.class, unpaid);
        // All orders lists both, whatever their state.
        assertTrue(textOf(laidOut(all)).contains(s(paidOne, "order_no")));
    }

    @Test
    public void consultationOrdersOpenTheirOwnDetailScreens() {
        login("13700070002");
        JsonObject meeting = meetingOrder();
        // The recommended consultation needs an SMS code, which is read back from the backend with
        // lastCode.
        api("user/sendCode/grpCode", "cell", "13700070002");
        JsonObject recommend = api("diagnosis/grpConsultatSubmitOrder", "user_name", "李四", "mobile", "13700070002",
                "code", backend.lastCode("13700070002"), "is_rec", "1", "person_num", "2");
        OrderActivity orders = openOrders();
        ListView all = tab(orders, R.id.waiting_all_order_layout, AllOrderFragment.class, meeting);

        clickRow(all, meeting);
        OrderMeetingDetailActivity detail = next(orders, OrderMeetingDetailActivity.class);
        String shown = screen(detail);
        // The screen must show the two doctors booked in meetingOrder and the 待付款 state.
        assertTrue(shown, shown.contains("王建国") && shown.contains("李淑芬") && shown.contains("待付款"));
        detail.findViewById(R.id.order_now_pay).performClick();
        // Paying from a consultation's detail leads to PayMeetingActivity, not the escort pay
        // screen.
        next(detail, PayMeetingActivity.class);

        // The same list opens a different detail screen for the recommended consultation, showing
        // its number and price.
        clickRow(all, recommend);
        OrderRecomandMeetingActivity rec = next(orders, OrderRecomandMeetingActivity.class);
        assertTrue(screen(rec), screen(rec).contains(s(recommend, "order_no")) && screen(rec).contains("￥2000"));
    }

    @Test
    public void cancellingAnUnpaidOrderRemovesItAndAPaidOneIsRefused() {
        login("13700070003");
        JsonObject unpaid = escortOrder();
        JsonObject inService = escortOrder();
        paid(inService);
        // Status 3 is written straight to the backend to give a paid order in service, which
        // cancelling must refuse.
        backend.setOrderStatus(s(inService, "id"), "3");
        OrderActivity orders = openOrders();

        ListView waitingPay = tab(orders, R.id.waiting_pay_layout, WaitingPayFragmet.class, unpaid);
        row(waitingPay, unpaid).findViewById(R.id.order_delete).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row disappears at once, and the stored cancel_status is 2.
        assertFalse(textOf(laidOut(waitingPay)).contains(s(unpaid, "order_no")));
        assertEquals("2", s(backend.row("orders", "id", s(unpaid, "id")), "cancel_status"));
        // It stays gone after a pull to refresh, so the removal is stored in the backend and not
        // only in the adapter.
        refresh(orders, WaitingPayFragmet.class);
        assertFalse(textOf(laidOut(waitingPay)).contains(s(unpaid, "order_no")));

        ListView waitingDo = tab(orders, R.id.waiting_do_layout, WaitingDoFragmnt.class, inService);
        row(waitingDo, inService).findViewById(R.id.order_delete).performClick();
        waitFor(() -> "订单已支付，请联系客服办理退款".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the stored status at 3.
        assertEquals("3", status(inService));
    }

    @Test
    public void aFinishedConsultationIsReviewedOnce() {
        login("13700070004");
        JsonObject meeting = meetingOrder();
        paid(meeting);
        // Status 4 puts the paid consultation into the waiting-comment tab.
        backend.setOrderStatus(s(meeting, "id"), "4");
        OrderActivity orders = openOrders();
        ListView waitingComment = tab(orders, R.id.waiting_comment_layout, WaitingCommentFragment.class, meeting);

        // On this tab the order_now_pay button opens the review screen, not payment.
        row(waitingComment, meeting).findViewById(R.id.order_now_pay).performClick();
        NewCommentActivity review = next(orders, NewCommentActivity.class);
        ((EditText) review.findViewById(R.id.pinglun_illness)).setText("胃炎");
        ((EditText) review.findViewById(R.id.talk_content)).setText("专家很耐心");
        review.findViewById(R.id.pinglun_submit).performClick();
        // Illness and text are filled but no rating is set, so the toast shows the attitude rating
        // is required.
        assertEquals("请为医生的态度打分，谢谢您!", ShadowToast.getTextOfLatestToast());

        ((RatingBar) review.findViewById(R.id.pinglun_attitude_ratingbar)).setRating(5);
        ((RatingBar) review.findViewById(R.id.pinglun_effect_ratingbar)).setRating(4);
        review.findViewById(R.id.pinglun_submit).performClick();
        waitFor(review::isFinishing);
        // setRating(5) on a float rating bar is stored as 5.0, and is_review 1 marks the order as
        // reviewed.
        assertEquals("1", s(backend.row("orders", "id", s(meeting, "id")), "is_review"));
        JsonObject stored = backend.row("reviews", "order_id", s(meeting, "id"));
        assertEquals("专家很耐心", s(stored, "review_content"));
        assertEquals("5.0", s(stored, "attitude"));

        refresh(orders, WaitingCommentFragment.class);
        // After a refresh the reviewed order has left the tab, so it cannot be reviewed a second
        // time from there.
        assertFalse(textOf(laidOut(waitingComment)).contains(s(meeting, "order_no")));
    }

    @Test
    public void theOrderListReviewsTheDoctorOfAFinishedBooking() {
        login("13700070005");
        JsonObject booking = doctorOrder();
        paid(booking);
        backend.setOrderStatus(s(booking, "id"), "4");

        // All orders: a finished booking opens its details, not the pay screen.
        OrderActivity orders = openOrders();
        ListView all = tab(orders, R.id.waiting_all_order_layout, AllOrderFragment.class, booking);
        clickRow(all, booking);
        next(orders, OrderDetailActivity.class);

        // OrderListActivity is built on its own, and its first row is taken to be this user's only
        // order.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.order_list_recyclerview);
        // The adapter is present only once the list data has been set.
        waitFor(() -> rows.getAdapter() != null);
        View button = laidOut(rows).getChildAt(0).findViewById(R.id.order_now_pay);
        assertEquals("评论医生", textOf(button).trim());
        button.performClick();
        CommentActivity review = next(list, CommentActivity.class);
        ((RatingBar) review.findViewById(R.id.pinglun_attitude_ratingbar)).setRating(5);
        ((RatingBar) review.findViewById(R.id.pinglun_effect_ratingbar)).setRating(5);
        ((EditText) review.findViewById(R.id.pinglun_illness)).setText("偏头痛");
        ((EditText) review.findViewById(R.id.pinglun_doctor)).setText("王医生很专业");
        review.findViewById(R.id.pinglun_submit).performClick();
        waitFor(review::isFinishing);
        // On this screen the pinglun_doctor text is what is stored as review_content.
        assertEquals("王医生很专业", s(backend.row("reviews", "order_id", s(booking, "id")), "review_content"));
        assertEquals("1", s(backend.row("orders", "id", s(booking, "id")), "is_review"));
    }

    // ---- job 30: paying ----

    /** 待付款 → the order's pay screen, loaded. */
    static OrderDetailActivity2 payScreen(JsonObject order) {
        OrderActivity orders = openOrders();
        clickRow(tab(orders, R.id.waiting_pay_layout, WaitingPayFragmet.class, order), order);
        OrderDetailActivity2 pay = next(orders, OrderDetailActivity2.class);
        // The charge line shows the order's total_amount only once the details have loaded, so
        // paying starts from a filled screen.
        waitFor(() -> screen(pay).contains("服务费：" + s(order, "total_amount")));
        return pay;
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUntilThePaymentIsMade() {
        login("13700070006");
        JsonObject order = escortOrder();
        OrderDetailActivity2 pay = payScreen(order);
        pay.findViewById(R.id.service_check_order_now_register).performClick();
        // The newest dialog after the tap is the progress dialog, and its closing marks the charge
        // request as done.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The order is still status 1 (unpaid), but alipay is already recorded as its pay method.
        assertEquals("1", status(order));
        assertEquals("alipay", s(backend.row("orders", "id", s(order, "id")), "pay_method"));

        payThroughAlipay(pay.findViewById(R.id.service_check_order_now_register), s(order, "order_no"));
        // Confirming the result dialog moves on to OrderActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        OrderActivity orders = next(pay, OrderActivity.class);
        // OrderActivity is opened with INDEX_TAG "2", and the order then appears in the waiting-do
        // tab with status 2.
        assertEquals("2", orders.getIntent().getStringExtra(OrderActivity.INDEX_TAG));
        tab(orders, R.id.waiting_do_layout, WaitingDoFragmnt.class, order);
        assertEquals("2", status(order));
    }

    /** A fresh user who bought card 601 (so a member), with the given balance. */
    static void member(String mobile, String balance) {
        login(mobile);
        // Card 601 is bought and paid for, making the user a member, before the balance is set
        // directly.
        JsonObject card = api("diagnosis/submitUserServiceOrder", "product_id", "601");
        paid(card);
        backend.setBalance(mobile, balance);
    }

    @Test
    public void theMemberBalancePaysWhenItCoversTheOrder() {
        // A balance of 500 covers the 200 escort order, so the order is paid and 500 - 200 = 300
        // remains.
        member("13700070008", "500");
        JsonObject order = escortOrder();
        OrderDetailActivity2 pay = payScreen(order);
        pay.findViewById(R.id.service_check_order_now_register).performClick();
        // Paying from the balance goes straight to the next activity, with no provider step in
        // between.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        OrderActivity orders = next(pay, OrderActivity.class);
        assertEquals("2", status(order));
        assertEquals("300", s(backend.row("users", "mobile", "13700070008"), "balance"));
        tab(orders, R.id.waiting_do_layout, WaitingDoFragmnt.class, order);
    }

    @Test
    public void aCouponLowersTheConsultationChargeInTheBackend() {
        login("13700070010");
        JsonObject meeting = meetingOrder();
        OrderActivity orders = openOrders();
        ListView waitingPay = tab(orders, R.id.waiting_pay_layout, WaitingPayFragmet.class, meeting);
        row(waitingPay, meeting).findViewById(R.id.order_now_pay).performClick();
        PayMeetingActivity pay = next(orders, PayMeetingActivity.class);

        pay.findViewById(R.id.coupon_layout).performClick();
        // The request intent is peeked and kept so the coupon result can be handed back to this
        // exact request.
        Intent pick = shadowOf(pay).peekNextStartedActivityForResult().intent;
        CouponListActivity coupons = next(pay, CouponListActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.coupon_list_recyclerview);
        waitFor(() -> rows.getAdapter() != null);
        laidOut(rows).getChildAt(0).performClick();
        // Tapping a coupon row finishes the list with a result.
        assertTrue(coupons.isFinishing());
        // The coupon list's result code and intent are passed to the pay screen with
        // receiveResult.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        pay.findViewById(R.id.pay_alipay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        // After the cancel toast the stored order, not the payment outcome, is checked.
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = backend.row("orders", "id", s(meeting, "id"));
        assertFalse(s(stored, "coupon_id").isEmpty());
        assertEquals(s(stored, "total_amount"), s(stored, "charge_amount"));
        // The stored total must be below the total returned at booking, so the coupon was applied
        // in the backend. charge_amount follows the lowered total, and both the order and the
        // coupon are left at status 1.
        assertTrue(Double.parseDouble(s(stored, "total_amount")) < Double.parseDouble(s(meeting, "total_amount")));
        assertEquals("1", s(stored, "status"));
        assertEquals("1", s(backend.row("coupons", "id", s(stored, "coupon_id")), "status"));
    }

    @Test
    public void aHomeVisitPaymentShowsTheChannelAnswer() {
        login("13700070011");
        // The home visit order needs an address id, so one is created first.
        String address = s(api("address/add", "user_name", "张三", "address_desc", "北京市东城区1号", "mobile", "13700070011"), "address_id");
        JsonObject visit = api("shop/doorSubmitOrder", "door_id", "801", "address_id", address,
                "appointment_time", String.valueOf(tomorrow()));
        OrderActivity orders = openOrders();
        clickRow(tab(orders, R.id.waiting_pay_layout, WaitingPayFragmet.class, visit), visit);
        VisiteMedicineOrderDetailActivity detail = next(orders, VisiteMedicineOrderDetailActivity.class);
        waitFor(() -> screen(detail).contains(s(visit, "order_no")));
        detail.findViewById(R.id.pay_bton).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // After the 取消支付 toast from pay_bton, the visit order is still stored as status 1.
        assertEquals("1", status(visit));
    }
}
