/*
 * Walks the account list screens end to end against the test backend. Each test logs in its own
 * mobile, goes from the 我的 tab or a booking form to a list, and checks both what the list shows
 * and the rows the backend stored. open() keeps the controller when the test must later pause and
 * resume a list to make it reload. next() is used when the screen is only passed through. Results
 * of picker screens are handed back with AccountTest.back. Both row helpers search only attached
 * child views, so they see visible rows and not the whole adapter.
 */
package com.gardedor.ren.account;

import static com.gardedor.ren.account.AccountTest.back;
import static com.gardedor.ren.account.AccountTest.me;
import static com.gardedor.ren.account.AccountTest.toasted;
import static com.gardedor.ren.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.view.activity.AddPersonActivity;
import com.gardedor.ren.view.activity.AddressListActivity;
import com.gardedor.ren.view.activity.AddressManagerActivity;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.CreateAddressActivity;
import com.gardedor.ren.view.activity.GeneticSubmitOrderActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MsgListActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity;
import com.gardedor.ren.view.activity.OrderFollowingActivity;
import com.gardedor.ren.view.activity.PersonListActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.SystemMessageListActivity;
import com.gardedor.ren.view.activity.TestActivity;
import com.gardedor.ren.view.activity.TestInputListActivity;
import com.gardedor.ren.view.activity.WebViewActivity2;
import com.gardedor.ren.view.activity.activitymanager.Go2OtherActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Account lists: family members, addresses and the city picker, coupons, messages.
 */
public class AccountListsTest extends AppTestCase {

    /** Like next(), but keeps the controller so the test can return to the screen later. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Robolectric takes the intent off the started queue here, so each call sees the next
        // screen started from this activity, or null; the message names the source screen so a
        // failure is readable.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent that was actually started, so its extras reach it.
        // setup() runs it up to resumed, and the returned controller lets the test pause and
        // resume it later.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The shown row of a list that holds this text. */
    static View row(ListView list, String text) {
        // Only attached children are scanned, so a row scrolled out of view is reported as not
        // listed even though the adapter holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    /** Taps the shown row of a list that holds this text. */
    static void tap(ListView list, String text) {
        View view = row(list, text);
        // The adapter position is taken from the view rather than from the child index, because
        // the first visible child need not be position 0 and header views shift positions.
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** The family member of this user with this name, or null. */
    static JsonObject person(String mobile, String name) {
        String uid = uid(mobile);
        // Matches the backend's family rows on both uid and user_name. The first match wins if
        // names repeat, and null means no such member, which the delete check relies on.
        return backend.rows("family").stream().filter(p -> uid.equals(p.get("uid").getAsString())
                && name.equals(p.get("user_name").getAsString())).findFirst().orElse(null);
    }

    // ---- family members ----

    private static ActivityController<PersonListActivity> persons(String mobile, String name) {
        // The login comes before the main screen is built, so the 我的 tab loads this user; me()
        // waits for the name before the family row is clicked.
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, name).getView().findViewById(R.id.me_family_layout).performClick();
        return open(main, PersonListActivity.class);
    }

    /** Fills the member form (sex through its dialog) and confirms. */
    private static void fill(AddPersonActivity form, String name, String id, boolean male, String phone) {
        type(form, R.id.add_person_input_name, name);
        type(form, R.id.add_person_input_id, id);
        // Sex is not a text field: clicking its layout shows a dialog, and the choice is made
        // there and confirmed with its positive button.
        form.findViewById(R.id.add_person_sex_layout).performClick();
        // The latest dialog is taken at once, so the click above must show it without waiting; the
        // up radio button means male, down means female.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(male ? R.id.dialog_radio_button_up : R.id.dialog_radio_button_down).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(form, R.id.add_person_input_phone, phone);
        // Confirming sends the form. A refused form toasts and stays open, which
        // memberWithAShortIdCardIsRefusedBeforeSending relies on.
        form.findViewById(R.id.add_person_ok).performClick();
    }

    private static void add(ActivityController<PersonListActivity> ctl, String name, String id, boolean male) {
        PersonListActivity list = ctl.get();
        list.findViewById(R.id.title_right_layout).performClick();
        AddPersonActivity form = next(list, AddPersonActivity.class);
        // Every member gets the same phone; only name, id and sex differ between them.
        fill(form, name, id, male, "13700000399");
        // The form finishes once the backend has accepted it, so the toast is checked only after
        // that.
        waitFor(form::isFinishing);
        assertTrue(toasted("添加成功"));
        // Pausing and resuming the list re-runs its resume work, which reloads it; the reload is
        // asynchronous, hence the wait for the name.
        ctl.pause().resume();
        waitFor(() -> textOf(list.findViewById(R.id.person_list_listview)).contains(name));
    }

    @Test
    public void familyMembersAreAddedEditedDeletedAndPicked() {
        String mobile = "13700000321";
        ActivityController<PersonListActivity> ctl = persons(mobile, "用户0321");
        PersonListActivity list = ctl.get();
        ListView lv = list.findViewById(R.id.person_list_listview);
        add(ctl, "张三", "110101199001011234", true);
        add(ctl, "王五", "11010119700303345X", true);
        add(ctl, "李四", "110101198502023456", false);
        // The first member added for a user becomes the default member.
        assertEquals("1", person(mobile, "张三").get("is_default").getAsString());

        row(lv, "张三").findViewById(R.id.item_person_list_edit).performClick();
        // The edit form opens filled from the stored member, so changing only the name keeps the
        // id and sex.
        AddPersonActivity edit = next(list, AddPersonActivity.class);
        assertEquals("110101199001011234", textOf(edit.findViewById(R.id.add_person_input_id)).trim());
        type(edit, R.id.add_person_input_name, "张三丰");
        edit.findViewById(R.id.add_person_ok).performClick();
        waitFor(edit::isFinishing);
        assertTrue(toasted("修改成功"));
        ctl.pause().resume();
        waitFor(() -> textOf(lv).contains("张三丰"));

        row(lv, "王五").findViewById(R.id.item_person_list_delete).performClick();
        // Gives the row's delete animation time to run before the delete toast is awaited.
        advance(400);
        waitFor(() -> toasted("删除成功"));
        assertFalse(textOf(lv).contains("王五"));
        assertNull(person(mobile, "王五"));
        // The row that takes the deleted one's place keeps no delete animation (alpha 0, shifted out).
        assertNull(row(lv, "李四").getAnimation());

        // Tapping the icon picks the member rather than editing it, so the list finishes with a
        // result instead of opening a form.
        row(lv, "李四").findViewById(R.id.item_person_list_icon).performClick();
        waitFor(list::isFinishing);
        assertEquals(PersonListActivity.PERSON_LIST_RESULT_CODE, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("李四", picked.getStringExtra(PersonListActivity.PERSON_NAME));
        // The fid in the result must be the backend's fid for that member.
        assertEquals(person(mobile, "李四").get("fid").getAsString(), picked.getStringExtra(PersonListActivity.PERSON_FID));
        // Picking also moves the default flag: the picked member becomes "1" and the earlier
        // default (张三丰) drops to "0".
        assertEquals("1", person(mobile, "李四").get("is_default").getAsString());
        assertEquals("0", person(mobile, "张三丰").get("is_default").getAsString());
    }

    @Test
    public void memberWithAShortIdCardIsRefusedBeforeSending() {
        PersonListActivity list = persons("13700000322", "用户0322").get();
        list.findViewById(R.id.title_right_layout).performClick();
        AddPersonActivity form = next(list, AddPersonActivity.class);
        // Requests are counted before filling, so only requests made by this form are checked
        // below.
        int before = backend.requests().size();
        // The id has 17 characters, one short. It is refused on the device with a toast, the form
        // stays open and no operatorUserFamily request goes out.
        fill(form, "赵六", "11010119900101123", true, "13700000398");
        assertTrue(toasted("请填写正确的身份证号"));
        assertFalse(form.isFinishing());
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream()
                .noneMatch(r -> r.contains("operatorUserFamily")));
    }

    // ---- addresses ----

    /** The address list that a booking form opens from its address row. */
    private static ActivityController<AddressManagerActivity> addresses(GeneticSubmitOrderActivity form) {
        form.findViewById(R.id.addre_layout).performClick();
        return open(form, AddressManagerActivity.class);
    }

    /** The genetic test order form, opened as GeneticDetailActivity opens it. */
    private static GeneticSubmitOrderActivity orderForm(String mobile) {
        login(mobile);
        // The order form is opened directly with the GENETIC_ID extra, as its detail screen would
        // open it, and the login comes first so the form has a user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneticSubmitOrderActivity.class)
                .putExtra(GeneticSubmitOrderActivity.GENETIC_ID, "701");
        return Robolectric.buildActivity(GeneticSubmitOrderActivity.class, intent).setup().get();
    }

    private static void create(ActivityController<AddressManagerActivity> ctl, String name, String phone, String detail) {
        AddressManagerActivity list = ctl.get();
        list.findViewById(R.id.create_address_bton).performClick();
        CreateAddressActivity form = next(list, CreateAddressActivity.class);
        type(form, R.id.add_person_name_input, name);
        type(form, R.id.add_person_phone_input, phone);
        type(form, R.id.add_detail_input, detail);
        form.findViewById(R.id.creaate_bton).performClick();
        waitFor(form::isFinishing);
        assertTrue(toasted("操作成功"));
        // Each create ends with a reload, so the next step sees the new address in the list.
        reload(ctl);
    }

    /** Returns to the list and waits until it has shown the reloaded first page. */
    private static void reload(ActivityController<AddressManagerActivity> ctl) {
        ListView list = ctl.get().findViewById(R.id.addre_mana_listview);
        // The reload is detected by adapter identity: the wait ends once the list holds a
        // different adapter object than it held before the resume.
        Object before = list.getAdapter();
        ctl.pause().resume();
        waitFor(() -> list.getAdapter() != before);
    }

    private static int shown(ListView list) {
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the count is read from the
        // wrapped adapter and excludes header and footer views; no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void addressesAreCreatedEditedDeletedAndPickedForAnOrder() {
        String mobile = "13700000331";
        GeneticSubmitOrderActivity order = orderForm(mobile);
        ActivityController<AddressManagerActivity> ctl = addresses(order);
        AddressManagerActivity list = ctl.get();
        ListView lv = list.findViewById(R.id.addre_mana_listview);
        // A new user has no addresses, and the list reports that with a toast instead of rows.
        waitFor(() -> toasted("没有已保存的地址"));
        create(ctl, "收件人甲", "13700000332", "北京市东城区一号");
        create(ctl, "收件人乙", "13700000333", "上海市黄浦区二号");

        row(lv, "收件人甲").findViewById(R.id.item_person_list_edit).performClick();
        CreateAddressActivity edit = next(list, CreateAddressActivity.class);
        assertEquals("13700000332", textOf(edit.findViewById(R.id.add_person_phone_input)).trim());
        type(edit, R.id.add_detail_input, "北京市东城区三号");
        edit.findViewById(R.id.creaate_bton).performClick();
        waitFor(edit::isFinishing);
        reload(ctl);
        // The reload must show the edited detail, which confirms the edit reached the backend.
        assertTrue(textOf(lv).contains("北京市东城区三号"));

        row(lv, "收件人乙").findViewById(R.id.item_person_list_delete).performClick();
        advance(400);
        waitFor(() -> toasted("删除成功"));
        assertFalse(textOf(lv).contains("收件人乙"));
        // After the delete exactly one address of this user remains in the backend.
        assertEquals(1, backend.rows("addresses").stream().filter(a -> uid(mobile).equals(a.get("uid").getAsString())).count());

        // Tapping a row picks that address: the list finishes, and back() hands its result to the
        // order form, which then shows the receiver and the detail.
        tap(lv, "收件人甲");
        back(order, list);
        String shown = textOf(order.getWindow().getDecorView());
        assertTrue(shown, shown.contains("收货人：收件人甲") && shown.contains("北京市东城区三号"));
    }

    @Test
    public void addressWithAShortPhoneIsRefused() {
        ActivityController<AddressManagerActivity> ctl = addresses(orderForm("13700000334"));
        ctl.get().findViewById(R.id.create_address_bton).performClick();
        CreateAddressActivity form = next(ctl.get(), CreateAddressActivity.class);
        type(form, R.id.add_person_name_input, "收件人丙");
        // The phone has only ten digits and is refused before the form can finish.
        type(form, R.id.add_person_phone_input, "1370000033");
        type(form, R.id.add_detail_input, "广州市天河区四号");
        form.findViewById(R.id.creaate_bton).performClick();
        assertTrue(toasted("请输入正确的联系方式"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void loadMoreAfterReturningToTheAddressListShowsTheSecondPage() {
        ActivityController<AddressManagerActivity> ctl = addresses(orderForm("13700000335"));
        ListView lv = ctl.get().findViewById(R.id.addre_mana_listview);
        for (int i = 1; i <= 11; i++) {
            create(ctl, "收件人" + i, "13700000336", "地址" + i);
        }
        // A page holds 10 addresses, so after 11 creates the reloaded first page shows 10 and the
        // eleventh waits for loadMore.
        assertEquals(10, shown(lv));
        loadMore(lv);
        waitFor(() -> shown(lv) == 11);

        // Creating a twelfth address reloads the list back to its first 10. loadMore must then
        // fetch the second page again, and 12 rows means that page now holds addresses 11 and 12.
        create(ctl, "收件人12", "13700000336", "地址12");
        assertEquals(10, shown(lv));
        loadMore(lv);
        waitFor(() -> shown(lv) == 12);
    }

    // ---- province and city picker ----

    private static AddressListActivity picker(ScreenHospitalActivity screen) {
        screen.findViewById(R.id.title_button_first).performClick();
        AddressListActivity picker = next(screen, AddressListActivity.class);
        // The picker is returned only once the province list has loaded, so taps on it find their
        // rows.
        waitFor(() -> textOf(picker.findViewById(R.id.pop_listview_left1)).contains("广东"));
        return picker;
    }

    @Test
    public void cityPickerGivesTheCityAndFallsBackToItsCachedList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 30 is routed the way the home tile routes it, so the hospital screen opens with the
        // same extras.
        new Go2OtherActivity(main).switchActivity("30", "", null);
        ScreenHospitalActivity screen = next(main, ScreenHospitalActivity.class);
        AddressListActivity picker = picker(screen);
        tap(picker.findViewById(R.id.pop_listview_left1), "广东");
        ListView cities = picker.findViewById(R.id.pop_listview_right1);
        // Tapping a province loads its cities into the right list, which then holds only that
        // province's cities.
        waitFor(() -> textOf(cities).contains("深圳市"));
        assertFalse(textOf(cities).contains("北京市"));
        tap(cities, "深圳市");
        // Tapping a city sets the picker's result, which carries the city code asserted here.
        assertEquals("440300", shadowOf(picker).getResultIntent().getStringExtra(AddressListActivity.CITY_CODE));
        back(screen, picker);
        // The result handed back puts the chosen city's name into the hospital screen's title.
        assertEquals("深圳市", textOf(screen.findViewById(R.id.title_button_first_address_text)).trim());

        // The picker is opened once more while the backend is up, so the province list has just
        // loaded; it is then closed.
        picker(screen).finish();
        backendDown();
        screen.findViewById(R.id.title_button_first).performClick();
        AddressListActivity offline = next(screen, AddressListActivity.class);
        // With the backend down the reopened picker toasts the network error yet still lists the
        // provinces it had before.
        waitFor(() -> toasted("请检查您的网络"));
        assertTrue(textOf(offline.findViewById(R.id.pop_listview_left1)).contains("广东"));
    }

    // ---- coupons ----

    /** The first shown row of a recycler list that holds this text. */
    static View row(RecyclerView list, String text) {
        // The list loads after its screen opens, so the text is awaited first; then the first
        // attached child holding it is returned.
        waitFor(() -> textOf(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    @Test
    public void couponsAreListedFromTheMeTabAndATapThereChoosesNothing() {
        login("13700000341");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, "用户0341").getView().findViewById(R.id.me_conpou_list_layout).performClick();
        CouponListActivity coupons = next(main, CouponListActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupon_list_recyclerview);
        assertTrue(textOf(row(list, "满200减30")).contains("30"));
        // Opened from the 我的 tab nobody waits for a choice, so tapping a coupon leaves the screen
        // open.
        row(list, "新人诊疗金").performClick();
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void aCouponPickedInACheckUpBookingLowersItsFee() {
        // The location client gets a fix before the check-up screens are opened.
        LocationClient.setLocation(31.23, 121.47);
        login("13700000342");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 33 opens the check-up screen, whose normal check-up leads to a hospital list; the
        // first hospital opens the booking form.
        new Go2OtherActivity(main).switchActivity("33", "", null);
        TestActivity checkUps = next(main, TestActivity.class);
        checkUps.findViewById(R.id.test_normal).performClick();
        ScreenHospitalActivity hospitals = next(checkUps, ScreenHospitalActivity.class);
        RecyclerView rows = hospitals.findViewById(R.id.screen_hospital_recyclerview);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        TestInputListActivity booking = next(hospitals, TestInputListActivity.class);
        // The fee is loaded after the booking form opens, so the wait ends once it shows 500.
        waitFor(() -> textOf(booking.findViewById(R.id.service_check_order_fee)).contains("500"));

        booking.findViewById(R.id.test_discount_layout).performClick();
        CouponListActivity coupons = next(booking, CouponListActivity.class);
        row((RecyclerView) coupons.findViewById(R.id.coupon_list_recyclerview), "满200减30").performClick();
        back(booking, coupons);
        // Picking the 满200减30 coupon shows a 30 discount, and the fee drops from 500 to 470.0.
        assertEquals("诊疗金：30元", textOf(booking.findViewById(R.id.test_discount_show)).trim());
        assertTrue(textOf(booking.findViewById(R.id.service_check_order_fee)).contains("470.0"));
    }

    // ---- messages ----

    /** A paid order of this user, made and paid the way another client of the server would. */
    private static String paidOrder(String mobile) throws Exception {
        // The order goes through the backend's HTTP interface and not through the app: submit,
        // request pay data, then have the backend mark it paid.
        String uid = uid(mobile);
        // Seconds since the epoch plus 86400, so the appointment falls one day ahead.
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        String no = call("diagnosis/submitOrder?uid=" + uid + "&type=5&hospital_id=1&appointment_time=" + tomorrow)
                .getAsJsonObject("data").get("order_no").getAsString();
        call("diagnosis/payData?uid=" + uid + "&order_no=" + no + "&channel=alipay");
        // notifyPaid must report success; otherwise the message checks below would see an unpaid
        // order.
        assertTrue(backend.notifyPaid(no));
        return no;
    }

    private static JsonObject call(String path) throws Exception {
        // The body is read whole as UTF-8 and must be a JSON object; try-with-resources closes the
        // stream even when parsing throws.
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void systemMessagesShowTheLatestOrderAndNoticeAndOpenThem() throws Exception {
        String mobile = "13700000351";
        login(mobile);
        // The order is paid before the main screen is built, so the message hub finds it on its
        // first load.
        String no = paidOrder(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, "用户0351").getView().findViewById(R.id.me_system_list_layout).performClick();
        SystemMessageListActivity hub = next(main, SystemMessageListActivity.class);
        waitFor(() -> textOf(hub.findViewById(R.id.msg_content_order)).contains(no));
        assertTrue(textOf(hub.findViewById(R.id.msg_content_msg)).contains("已支付成功"));
        // The unread count is 2, matching the welcome notice and the payment notice the message
        // list shows below.
        assertEquals("2", textOf(hub.findViewById(R.id.msg_number_msg)).trim());

        hub.findViewById(R.id.msg_order_layout).performClick();
        OrderFollowingActivity following = next(hub, OrderFollowingActivity.class);
        ListView steps = following.findViewById(R.id.order_following_listview);
        waitFor(() -> textOf(steps).contains("支付成功"));
        assertTrue(textOf(steps).contains("订单已提交"));

        hub.findViewById(R.id.msg_msg_layout).performClick();
        MsgListActivity messages = next(hub, MsgListActivity.class);
        RecyclerView list = messages.findViewById(R.id.msg_list_recyclerview);
        row(list, "欢迎使用").findViewById(R.id.item_msg_content).performClick();
        // Only the intent is checked, so the web screen is not built.
        Intent notice = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), notice.getComponent().getClassName());
        // A notice opens the web screen with its tag extra set to "1".
        assertEquals("1", notice.getStringExtra(WebViewActivity2.WEBACTIVITY_TAG));
        row(list, "已支付成功").findViewById(R.id.item_msg_content).performClick();
        OrderDetailActivity detail = next(messages, OrderDetailActivity.class);
        // The order detail receives an OrderBean whose order_id is the backend's row id, not the
        // order number.
        assertEquals(backend.row("orders", "order_no", no).get("id").getAsString(),
                ((OrderBean) detail.getIntent().getSerializableExtra("order_detail")).order_id);

        // A fresh hub opened after the messages were viewed still shows the latest notice, but its
        // unread count is hidden.
        SystemMessageListActivity again = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
        waitFor(() -> textOf(again.findViewById(R.id.msg_content_msg)).contains("已支付成功"));
        assertEquals(View.GONE, again.findViewById(R.id.msg_number_msg).getVisibility());
    }

    @Test
    public void aFailedRefreshOfTheMessagesStopsItsSpinner() {
        login("13700000352");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, "用户0352").getView().findViewById(R.id.me_system_list_layout).performClick();
        SystemMessageListActivity hub = next(main, SystemMessageListActivity.class);
        hub.findViewById(R.id.msg_msg_layout).performClick();
        MsgListActivity messages = next(hub, MsgListActivity.class);
        // The welcome notice is awaited first, so the refresh below starts from a loaded list.
        row((RecyclerView) messages.findViewById(R.id.msg_list_recyclerview), "欢迎使用");
        SwipeRefreshLayout swipe = messages.findViewById(R.id.msg_list_swf);
        backendDown();
        // The listener is called directly instead of simulating the pull gesture.
        messages.onRefresh(); // the pull-down gesture's listener
        waitFor(() -> toasted("请检查网络"));
        // The failed load must still stop the spinner, or it would keep turning after the error
        // toast.
        assertFalse(swipe.isRefreshing());
    }
}
