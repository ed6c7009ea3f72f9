/*
 * Drives the booking and service flows end to end under Robolectric. Each test calls home() to log
 * in a user with one family member, opens a form from a home tile or list, and fills it through
 * picker helpers. Those helpers click a field, build the screen the form started, choose the first
 * row, and hand the picker's result back with deliver(). Each test then submits, checks the totals
 * on the confirmation screen, and reads the stored order with lastOrder. Toasts and dialogs are
 * read as the latest ones shown, so each check must follow the action that produced it with
 * nothing else shown in between.
 */
package com.gardedor.ren.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.AddPersonActivity;
import com.gardedor.ren.view.activity.AddressManagerActivity;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.CreateAddressActivity;
import com.gardedor.ren.view.activity.DoctorListActivity;
import com.gardedor.ren.view.activity.FindServiceCheckOrderActivity;
import com.gardedor.ren.view.activity.FindServiceInputListActivity;
import com.gardedor.ren.view.activity.HighTestActivity;
import com.gardedor.ren.view.activity.HighTestCheckActivity;
import com.gardedor.ren.view.activity.HighTestInputListActivity;
import com.gardedor.ren.view.activity.HospitalAccommodationActivity;
import com.gardedor.ren.view.activity.HospitalBedActivity;
import com.gardedor.ren.view.activity.HospitalListActivity;
import com.gardedor.ren.view.activity.HospitalDetailActivity;
import com.gardedor.ren.view.activity.HospitalDetailActivity2;
import com.gardedor.ren.view.activity.HospitalListActivity2;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.OrderDoctorActivity;
import com.gardedor.ren.view.activity.PersonListActivity;
import com.gardedor.ren.view.activity.RegisterOrderActivity;
import com.gardedor.ren.view.activity.RegisterOrderCheckActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.ServiceActivity;
import com.gardedor.ren.view.activity.ServiceCheckActivity;
import com.gardedor.ren.view.activity.TestActivity;
import com.gardedor.ren.view.activity.TestCheckActivity;
import com.gardedor.ren.view.activity.TestInputListActivity;
import com.gardedor.ren.view.activity.VisiteMedicineActivity;
import com.gardedor.ren.view.activity.VisiteMedicineDetailActivity;
import com.gardedor.ren.view.activity.VisiteMedicineOrderDetailActivity;
import com.gardedor.ren.view.activity.VisiteMedicineSubmitActivity;
import com.gardedor.ren.view.activity.VisitemedicineListActivity;
import com.gardedor.ren.view.activity.WebViewBtonActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity3;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.fragment.DateFragment5;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-20: bookings and services, each from the home screen or the intent the app fires. */
public class BookingTest extends AppTestCase {

    // ---- helpers ----

    /** Logs in a new user with one family member (the default patient) and opens the home tab. */
    static MainActivity home(String mobile) {
        // Location and address are set through static calls before any screen is built, so every
        // screen this test opens afterwards sees the same fixed position.
        LocationClient.setLocation(39.92, 116.42);
        GeoCoder.setAddress("北京市", "北京市", "东城区", "示范路", "1号");
        login(mobile);
        // The screen is built directly with its operator_type extra instead of being reached by a
        // click. setup() takes it through create, start and resume so its views can be filled at
        // once.
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class,
                new Intent().putExtra("operator_type", "1")).setup().get();
        ((EditText) add.findViewById(R.id.add_person_input_name)).setText("张三");
        ((EditText) add.findViewById(R.id.add_person_input_id)).setText("110101199001011234");
        ((EditText) add.findViewById(R.id.add_person_input_phone)).setText(mobile);
        // The sex field opens a dialog. The radio pick and the dismiss both act on the latest
        // dialog, so no other dialog may open between these steps.
        add.findViewById(R.id.add_person_sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_radio_button_up).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Waiting until the screen finishes makes sure the member is saved before the home screen
        // loads and looks up the default patient.
        add.findViewById(R.id.add_person_ok).performClick();
        waitFor(add::isFinishing);
        // The home screen is built fresh rather than reached from the login screen. The wait holds
        // until the hospital list text appears in its decor view, which means its first data load
        // has arrived.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> textOf(main.getWindow().getDecorView()).contains("北京协和示范医院"));
        return main;
    }

    /** Whether the latest alert dialog is showing and its message contains the text. */
    static boolean dialogSays(String text) {
        // getLatestAlertDialog returns null when no alert has been shown, so that case is answered
        // false. String.valueOf turns a null message into the text "null" instead of throwing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
    }

    /** Hands a picker's result back to the screen that started it for a result. */
    static void deliver(Activity form, Activity picker) {
        // Activities built separately are not linked by Robolectric, so the form's
        // onActivityResult runs only through receiveResult. receiveResult finds the request code
        // the form used by matching the picker's own intent, so the picker must have been built
        // from the intent the form started.
        assertTrue("picker still open", picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Picks the first family member through PersonListActivity. */
    static void pickPerson(Activity form, int layoutId) {
        form.findViewById(layoutId).performClick();
        PersonListActivity persons = next(form, PersonListActivity.class);
        ListView list = persons.findViewById(R.id.person_list_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getView builds a detached row for position 0 outside any layout. The click goes to that
        // row's icon, and the picker is expected to finish from it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_person_list_icon).performClick();
        waitFor(persons::isFinishing);
        deliver(form, persons);
    }

    /** Picks the first coupon (30 off from 200) through CouponListActivity. */
    static void pickCoupon(Activity form, int layoutId) {
        form.findViewById(layoutId).performClick();
        CouponListActivity coupons = next(form, CouponListActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupon_list_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out. Without the
        // exact 480 by 800 pass, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        waitFor(coupons::isFinishing);
        deliver(form, coupons);
    }

    /** A slot button on a form's date page of the given class (DateFragment1 = this week). */
    static Button slot(FragmentActivity form, Class<? extends Fragment> page, int buttonId) {
        // Every fragment the form's support manager holds is checked, and the first one of the
        // requested class wins. That fragment's view must already exist, or getView() is null.
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(buttonId);
            }
        }
        // An AssertionError rather than a null return, so a missing page fails the test with its
        // class name instead of a NullPointerException further on.
        throw new AssertionError("no date page " + page.getSimpleName());
    }

    static void clickSlot(FragmentActivity form, Class<? extends Fragment> page, int buttonId) {
        slot(form, page, buttonId).performClick();
    }

    /** Picks hospital 1 and its first department through HospitalListActivity2 and HospitalDetailActivity. */
    static void pickHospital(Activity form, int layoutId) {
        form.findViewById(layoutId).performClick();
        HospitalListActivity2 list = next(form, HospitalListActivity2.class);
        ListView rows = list.findViewById(R.id.pop_listview);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // The first row is the hospital. Its department list lives on a second screen started by
        // the list screen, not by the form.
        clickRow(rows, 0);
        HospitalDetailActivity detail = next(list, HospitalDetailActivity.class);
        ListView children = detail.findViewById(R.id.child_department);
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() > 0);
        clickRow(children, 0);
        // Picking a department must finish the detail screen at once, before the list screen can
        // pass the pick on.
        assertTrue(detail.isFinishing());
        // The form started the list screen, not the detail screen, so the result is read from the
        // list. deliver() also requires that the list has finished by now.
        deliver(form, list);
    }

    /** Waits until {@code from} has started a screen, then builds it. */
    static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        // peekNextStartedActivity only looks at the queue and leaves the intent for next() to
        // consume. Polling lets the next screen start after a backend reply instead of straight
        // from the click.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    // ---- job 14 ----

    /** Home, the first hot hospital and its first department: the registration form, priced. */
    static RegisterOrderActivity registrationForm(String mobile) {
        MainActivity main = home(mobile);
        ListView hospitals = main.findViewById(R.id.main_normal_hospital_listview);
        clickRow(hospitals, 0);
        HospitalDetailActivity2 detail = next(main, HospitalDetailActivity2.class);
        ListView children = detail.findViewById(R.id.child_department);
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() > 0);
        clickRow(children, 0);
        RegisterOrderActivity form = next(detail, RegisterOrderActivity.class);
        // Both texts are awaited because the price and the default patient arrive separately. At
        // this point the base registration price is 30, shown without a decimal.
        waitFor(() -> shown(form).contains("服务费：30 元") && shown(form).contains("张三"));
        return form;
    }

    /** Whether the screen's "载入中" progress dialog is gone. */
    static boolean spinnerGone() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null latest dialog is not a ProgressDialog, so it also counts as gone. Only the latest
        // dialog is checked, so any dialog opened after the spinner hides it from this test.
        return !(d instanceof ProgressDialog) || !d.isShowing();
    }

    @Test
    public void registrationWithADoctorPatientAndCouponEndsInAStoredOrder() {
        RegisterOrderActivity form = registrationForm("13700020001");
        // The appointment type has to be chosen before the doctor picker, which is opened from
        // that type's layout.
        form.findViewById(R.id.choose_type__appoint).performClick();
        form.findViewById(R.id.choose_type_doctor_layout).performClick();
        DoctorListActivity doctors = next(form, DoctorListActivity.class);
        ListView list = doctors.findViewById(R.id.doctor_list_listview);
        waitFor(() -> list.getAdapter() != null);
        clickRow(list, 0);
        deliver(form, doctors);
        // Picking the doctor raises the fee from 30 to 300, and from here the form prints it with
        // one decimal.
        waitFor(() -> shown(form).contains("服务费：300.0 元"));
        // The doctor's week: Tuesday morning open, Tuesday afternoon off.
        waitFor(() -> !slot(form, DateFragment2.class, R.id.date_afternoon2).isClickable());
        assertEquals("", slot(form, DateFragment2.class, R.id.date_afternoon2).getText().toString());
        assertTrue(slot(form, DateFragment2.class, R.id.date_morning2).isClickable());

        // The arrow pages the form to its next week, so the slot is taken from DateFragment3
        // instead of DateFragment2.
        form.findViewById(R.id.hospital_bed_date_right).performClick();
        clickSlot(form, DateFragment3.class, R.id.date_morning4);
        pickPerson(form, R.id.find_service_person_layout);
        ((EditText) form.findViewById(R.id.service_person_phone_show)).setText("13700020001");
        pickCoupon(form, R.id.choose_type_discount_layout);
        // Worked example: the first coupon takes 30 off orders from 200, so 300.0 - 30 gives
        // 270.0.
        assertTrue(shown(form), shown(form).contains("服务费：270.0 元"));
        form.findViewById(R.id.find_service_register).performClick();
        waitFor(form::isFinishing);
        RegisterOrderCheckActivity check = next(form, RegisterOrderCheckActivity.class);
        waitFor(() -> shown(check).contains("￥270"));
        // The stored order is checked only after the confirmation screen shows ￥270, so the submit
        // has reached the backend.
        JsonObject order = lastOrder("13700020001");
        assertEquals("王建国", order.get("doctor_name").getAsString());
        assertEquals("4", order.get("appointment_type").getAsString());
        check.findViewById(R.id.service_check_order_now_register).performClick();
        // Paying from the confirmation screen ends in the cancel-payment toast, with the order
        // left as stored.
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registrationScreensTellAnUnreachableBackend() {
        String mobile = "13700020011";
        RegisterOrderActivity form = registrationForm(mobile);
        // The backend goes down only after the form has its price and patient, so the failure hits
        // the doctor list load alone.
        backendDown();
        form.findViewById(R.id.choose_type__appoint).performClick();
        form.findViewById(R.id.choose_type_doctor_layout).performClick();
        next(form, DoctorListActivity.class);
        // The network toast must appear and the loading dialog must close. A spinner left open
        // would block the form that the rest of the test fills.
        waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(spinnerGone());
        backendUp();
        // The normal type needs no doctor, so the form can be submitted at the base price of 30
        // once the backend is back.
        form.findViewById(R.id.choose_type_normal).performClick();
        clickSlot(form, DateFragment3.class, R.id.date_morning5);
        ((EditText) form.findViewById(R.id.service_person_phone_show)).setText(mobile);
        form.findViewById(R.id.find_service_register).performClick();
        RegisterOrderCheckActivity check = waitForNext(form, RegisterOrderCheckActivity.class);
        waitFor(() -> shown(check).contains("￥30"));
        backendDown();
        // The same network toast was already shown once, so waiting on its text alone would pass
        // at once. The count before the click proves a new toast came from this payment attempt.
        int toasts = ShadowToast.shownToastCount();
        check.findViewById(R.id.service_check_order_now_register).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(spinnerGone());
        backendUp();
        // The failed payment leaves the stored order at status "1".
        assertEquals("1", lastOrder(mobile).get("status").getAsString());
    }

    // ---- job 15 ----

    /** Fills the bed form up to the doctor: hospital and department, admission and surgery dates, illness, phone. */
    static HospitalBedActivity bedForm(MainActivity main, String mobile) {
        // The doc comment's two dates map to two date pages: admission from DateFragment2, surgery
        // from DateFragment5.
        HospitalBedActivity form = tile(main, "35", HospitalBedActivity.class);
        waitFor(() -> shown(form).contains("张三"));
        pickHospital(form, R.id.bed_choose_hospital_department);
        clickSlot(form, DateFragment2.class, R.id.date_morning2);
        clickSlot(form, DateFragment5.class, R.id.date_afternoon3);
        ((EditText) form.findViewById(R.id.bed_input_illness)).setText("冠心病");
        ((EditText) form.findViewById(R.id.bed_input_phone)).setText(mobile);
        return form;
    }

    static void submitBed(HospitalBedActivity form) {
        form.findViewById(R.id.hospital_bed_order_button).performClick();
        // The success alert must be confirmed with its positive button, and that confirmation is
        // what finishes the form.
        waitFor(() -> dialogSays("预约信息提交成功"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
    }

    @Test
    public void bedBookingWithPickedHospitalAndDoctorIsStored() {
        String mobile = "13700020002";
        MainActivity main = home(mobile);
        HospitalBedActivity form = bedForm(main, mobile);
        // The hospital name on the form shows that the pick went through both list screens back to
        // it.
        assertTrue(shown(form), shown(form).contains("北京协和示范医院"));
        form.findViewById(R.id.bed_choose_doctor).performClick();
        DoctorListActivity doctors = next(form, DoctorListActivity.class);
        ListView list = doctors.findViewById(R.id.doctor_list_listview);
        waitFor(() -> list.getAdapter() != null);
        clickRow(list, 0);
        deliver(form, doctors);
        submitBed(form);
        JsonObject order = lastOrder(mobile);
        // The bed booking is stored as type "3", with the picked doctor and the typed illness.
        assertEquals("3", order.get("type").getAsString());
        assertEquals("王建国", order.get("doctor_name").getAsString());
        assertEquals("冠心病", order.get("disease").getAsString());
    }

    @Test
    public void aTypedDoctorNameIsSubmittedAndANewVisitAsksForTheHospitalAgain() {
        String mobile = "13700020003";
        MainActivity main = home(mobile);
        HospitalBedActivity form = bedForm(main, mobile);
        ((EditText) form.findViewById(R.id.bed_choose_doctor_edittext)).setText("李医生");
        submitBed(form);
        assertEquals("李医生", lastOrder(mobile).get("doctor_name").getAsString());

        // A second visit builds a new form instance, so the earlier hospital pick is not carried
        // over. The toast is read straight after the click, which shows the check runs at once,
        // before any request.
        HospitalBedActivity again = tile(main, "35", HospitalBedActivity.class);
        again.findViewById(R.id.hospital_bed_order_button).performClick();
        assertEquals("请选择医院，科室", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 16 ----

    /** Sets the number wheel of the open number dialog one step on per drag, then confirms. */
    static void pickNumber(int steps) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = dialog.findViewById(R.id.pickerview);
        for (int i = 0; i < steps; i++) {
            // Each drag moves the touch 40 pixels up within 20 ms of event time, which counts as
            // one step of the wheel. With zero steps the wheel keeps its first value.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 60, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 60, 0));
        }
        // The positive button confirms the wheel's current value into the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
    }

    /** The lodging form's hospital picker, answered with its first hospital. */
    private static void pickFirstHospital(HospitalAccommodationActivity form) {
        form.findViewById(R.id.hospital_accommodation_hospital_layout).performClick();
        HospitalListActivity hospitals = next(form, HospitalListActivity.class);
        ListView rows = hospitals.findViewById(R.id.pop_listview);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        clickRow(rows, 0);
        deliver(form, hospitals);
    }

    @Test
    public void lodgingNeedsAHospitalThenStoresNightsAndPersons() {
        String mobile = "13700020004";
        MainActivity main = home(mobile);
        HospitalAccommodationActivity form = tile(main, "44", HospitalAccommodationActivity.class);
        form.findViewById(R.id.hospital_accommodation_button).performClick();
        // Submitting before a hospital is chosen is refused at once with the choose-hospital
        // toast.
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

        pickFirstHospital(form);
        clickSlot(form, DateFragment2.class, R.id.date_morning3);
        form.findViewById(R.id.hospital_accommodation_days_layout).performClick();
        // Worked example: the wheel starts at 1, so two steps give 3 nights, and zero steps on the
        // persons wheel keep 1 person.
        pickNumber(2);
        form.findViewById(R.id.hospital_accommodation_persons_layout).performClick();
        pickNumber(0);
        assertTrue(shown(form), shown(form).contains("3 天") && shown(form).contains("1 人"));
        // The submit button must be laid out below the persons field, not over it.
        assertTrue(form.findViewById(R.id.hospital_accommodation_button).getTop() > form.findViewById(R.id.hospital_accommodation_persons_layout).getTop());
        form.findViewById(R.id.hospital_accommodation_button).performClick();
        waitFor(() -> dialogSays("预约信息提交成功"));
        JsonObject order = lastOrder(mobile);
        assertEquals("5", order.get("type").getAsString());
        assertEquals("3", order.get("stay_days").getAsString());
        // Stored as type "5", with 3 nights and a total of 540 for one person, which is 180 per
        // night.
        assertEquals("540", order.get("total_amount").getAsString());
    }

    @Test
    public void lodgingAndEscortFormsTellAnUnreachableBackend() {
        String mobile = "13700020012";
        MainActivity main = home(mobile);
        HospitalAccommodationActivity form = tile(main, "44", HospitalAccommodationActivity.class);
        pickFirstHospital(form);
        clickSlot(form, DateFragment3.class, R.id.date_afternoon6);
        form.findViewById(R.id.hospital_accommodation_days_layout).performClick();
        pickNumber(0);
        form.findViewById(R.id.hospital_accommodation_persons_layout).performClick();
        pickNumber(0);
        // Every field is filled before the backend goes down, so the only failure is the submit
        // itself.
        backendDown();
        form.findViewById(R.id.hospital_accommodation_button).performClick();
        waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(spinnerGone());

        // The toast count is taken because the same network text is already the latest toast.
        int toasts = ShadowToast.shownToastCount();
        // Opening the escort tile with the backend down fails while the form loads, before
        // anything can be filled.
        tile(main, "45", ServiceActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // Neither failed call stored anything, so the user has no order at all.
        assertEquals(null, lastOrder(mobile));
    }

    // ---- job 17 ----

    @Test
    public void escortWithCarIsConfirmedAndPaidThroughAlipay() {
        String mobile = "13700020005";
        MainActivity main = home(mobile);
        ServiceActivity form = tile(main, "45", ServiceActivity.class);
        // The first price shows 200 without a decimal. After the hospital pick it shows as 200.0.
        waitFor(() -> shown(form).contains("服务费：200 元") && shown(form).contains("张三"));
        pickHospital(form, R.id.service_hospital_department);
        waitFor(() -> shown(form).contains("服务费：200.0 元"));
        ((ToggleButton) form.findViewById(R.id.service_switch)).setChecked(true);
        assertTrue(shown(form).contains("服务费：250.0 元"));
        clickSlot(form, DateFragment3.class, R.id.date_afternoon1);
        ((EditText) form.findViewById(R.id.service_person_phone_show)).setText("1370002");
        form.findViewById(R.id.find_service_register).performClick();
        assertEquals("请填写正确的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.service_person_phone_show)).setText(mobile);
        form.findViewById(R.id.find_service_register).performClick();

        ServiceCheckActivity check = waitForNext(form, ServiceCheckActivity.class);
        // The confirmation screen shows 250 as the total and 200 as the service price. The 50
        // difference is stored as car_fee.
        waitFor(() -> shown(check).contains("￥250"));
        assertEquals("￥200", textOf(check.findViewById(R.id.service_check_order_service_price_show)).trim());
        assertTrue(shown(check), shown(check).contains("北京协和示范医院") && shown(check).contains("张三"));
        JsonObject order = lastOrder(mobile);
        assertEquals("2", order.get("type").getAsString());
        assertEquals("50", order.get("car_fee").getAsString());
        // Paying through Alipay with the stored order number moves the order to status "2".
        payThroughAlipay(check.findViewById(R.id.service_check_order_now_register), order.get("order_no").getAsString());
        assertEquals("2", lastOrder(mobile).get("status").getAsString());
    }

    // ---- job 18 ----

    @Test
    public void criticalIllnessCareCountsDaysAndCouponThenChargesThroughWechat() {
        String mobile = "13700020006";
        MainActivity main = home(mobile);
        // Built with its controller: the form reads the picked hospital when it resumes.
        Intent intent = clickTile(main, "42");
        assertEquals(FindServiceInputListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FindServiceInputListActivity> controller =
                Robolectric.buildActivity(FindServiceInputListActivity.class, intent).setup();
        FindServiceInputListActivity form = controller.get();
        waitFor(() -> shown(form).contains("张三"));
        // Pausing before the pick and resuming after it makes the form's resume step run once the
        // hospital result has been delivered.
        controller.pause();
        pickHospital(form, R.id.find_service_hospital_layout);
        controller.resume();
        clickSlot(form, DateFragment2.class, R.id.date_afternoon5);
        ((EditText) form.findViewById(R.id.find_service_person_phone_show)).setText(mobile);
        ((EditText) form.findViewById(R.id.find_service_days)).setText("0");
        form.findViewById(R.id.find_service_register).performClick();
        assertEquals("请填写护理天数", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.find_service_days)).setText("3");
        // Worked example: 3 days at 300 a day gives 900.0. After the 30 coupon the total is 870.0.
        waitFor(() -> shown(form).contains("服务费：900.0 元"));
        pickCoupon(form, R.id.find_service_discount_layout);
        assertTrue(shown(form).contains("服务费：870.0 元"));
        ((EditText) form.findViewById(R.id.find_service_input_illness)).setText("术后护理");
        form.findViewById(R.id.find_service_register).performClick();

        FindServiceCheckOrderActivity check = waitForNext(form, FindServiceCheckOrderActivity.class);
        waitFor(() -> shown(check).contains("￥870"));
        // The confirmation screen shows 870 as the total and 900 as the service price. The stored
        // order has type "4" and 3 days.
        assertEquals("￥900", textOf(check.findViewById(R.id.service_check_order_service_price_show)).trim());
        assertTrue(shown(check), shown(check).contains("北京协和示范医院") && shown(check).contains("张三"));
        JsonObject order = lastOrder(mobile);
        assertEquals("4", order.get("type").getAsString());
        assertEquals("3", order.get("stay_days").getAsString());
        // The pay choices are read from the parent of the WeChat box, one per line, in the order
        // WeChat, Alipay, balance.
        assertEquals("微信\n支付宝\n余额\n", textOf((View) check.findViewById(R.id.wechat_box).getParent()));
        // The Alipay box shows pay_focus before any click, so Alipay is chosen unless the user
        // changes it.
        assertEquals(R.drawable.pay_focus, shadowOf(((ImageView) check.findViewById(R.id.alipay_box)).getDrawable()).getCreatedFromResId());
        check.findViewById(R.id.wechat_box).performClick();
        check.findViewById(R.id.service_check_order_now_register).performClick();
        // After choosing WeChat the stored pay_method turns "wx" while the status stays "1".
        waitFor(() -> "wx".equals(lastOrder(mobile).get("pay_method").getAsString()));
        assertEquals("1", lastOrder(mobile).get("status").getAsString());
    }

    // ---- job 19 ----

    /** Pays the order of a check screen through Alipay, which the stand-in leaves unpaid. */
    static void payUnpaid(Activity check) {
        // Alipay is chosen first, so a screen that defaults to another method still pays this way.
        // The cancel toast is the expected end.
        check.findViewById(R.id.alipay_box).performClick();
        check.findViewById(R.id.service_check_order_now_register).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    static TestActivity checkUps(MainActivity main) {
        TestActivity hub = tile(main, "33", TestActivity.class);
        // The hub's loading dialog must close before its buttons are clicked.
        waitFor(BookingTest::spinnerGone);
        return hub;
    }

    @Test
    public void routineCheckUpAtAHospitalFromTheList() {
        String mobile = "13700020007";
        MainActivity main = home(mobile);
        TestActivity hub = checkUps(main);
        hub.findViewById(R.id.test_normal).performClick();
        ScreenHospitalActivity hospitals = next(hub, ScreenHospitalActivity.class);
        RecyclerView list = hospitals.findViewById(R.id.screen_hospital_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out for the same reason as in pickCoupon: its rows exist
        // only after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        TestInputListActivity form = next(hospitals, TestInputListActivity.class);
        waitFor(() -> shown(form).contains("服务费：500元") && shown(form).contains("张三"));
        // The form checks for a missing check-up date itself and shows that toast at once.
        form.findViewById(R.id.find_service_register).performClick();
        assertEquals("请选择体检日期", ShadowToast.getTextOfLatestToast());
        clickSlot(form, DateFragment2.class, R.id.date_morning4);
        ((EditText) form.findViewById(R.id.test_person_phone_show)).setText(mobile);
        form.findViewById(R.id.find_service_register).performClick();

        TestCheckActivity check = waitForNext(form, TestCheckActivity.class);
        waitFor(() -> shown(check).contains("￥500"));
        // With no coupon the routine check-up total and service price are both 500.
        assertEquals("￥500", textOf(check.findViewById(R.id.service_check_order_service_price_show)).trim());
        JsonObject order = lastOrder(mobile);
        assertEquals("6", order.get("type").getAsString());
        // The hospital name is read from the stored order, so this holds whichever hospital the
        // list puts first.
        assertTrue(shown(check), shown(check).contains(order.get("hospital_name").getAsString()));
        payUnpaid(check);
    }

    @Test
    public void highEndCheckUpPackageWithCoupon() {
        String mobile = "13700020008";
        MainActivity main = home(mobile);
        TestActivity hub = checkUps(main);
        hub.findViewById(R.id.test_high).performClick();
        HighTestActivity packages = next(hub, HighTestActivity.class);
        // The second package button opens a web page that shows the package price and its own
        // register button.
        packages.findViewById(R.id.high_test_2).performClick();
        WebViewBtonActivity page = next(packages, WebViewBtonActivity.class);
        waitFor(() -> shown(page).contains("服务费：6000元"));
        page.findViewById(R.id.service_check_order_now_register).performClick();
        HighTestInputListActivity form = next(page, HighTestInputListActivity.class);
        assertTrue(shown(form), shown(form).contains("至尊高端体检套餐") && shown(form).contains("张三"));
        pickCoupon(form, R.id.test_discount_layout);
        // Worked example: the 6000 package less the 30 coupon gives 5970.0.
        assertTrue(shown(form), shown(form).contains("服务费：5970.0 元"));
        clickSlot(form, DateFragment3.class, R.id.date_afternoon2);
        ((EditText) form.findViewById(R.id.test_person_phone_show)).setText(mobile);
        form.findViewById(R.id.find_service_register).performClick();

        HighTestCheckActivity check = waitForNext(form, HighTestCheckActivity.class);
        waitFor(() -> shown(check).contains("￥5970"));
        // The stored order has type "7" and the package name shown on the form.
        assertEquals("￥6000", textOf(check.findViewById(R.id.service_check_order_service_price_show)).trim());
        JsonObject order = lastOrder(mobile);
        assertEquals("7", order.get("type").getAsString());
        assertEquals("至尊高端体检套餐", order.get("name").getAsString());
        payUnpaid(check);
    }

    @Test
    public void overseasCheckUpPageBooksADoctorThroughItsBridge() throws Exception {
        String mobile = "13700020009";
        MainActivity main = home(mobile);
        TestActivity hub = checkUps(main);
        hub.findViewById(R.id.test_overseas).performClick();
        WebViewFromAndroid2JSActivity3 page = next(hub, WebViewFromAndroid2JSActivity3.class);
        // The user's uid is read from the backend's users table and must appear as the page's
        // query parameter.
        String uid = backend.row("users", "mobile", mobile).get("uid").getAsString();
        WebView web = page.findViewById(R.id.me_money_webview);
        assertEquals(backend.baseUrl() + "page/test_overseas.html?uid=" + uid, shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("jsCourier");
        // getMethod finds only public methods. setAccessible is still needed because invoking a
        // public method through reflection fails when its class cannot be reached from this
        // package.
        Method send = bridge.getClass().getMethod("sendHTML", String.class);
        send.setAccessible(true);
        // Five values are sent one per call, in order. The third, "11", comes back as the
        // doctor_id extra.
        for (String value : new String[] {"1", "101", "11", "2026-12-21", "1"}) {
            send.invoke(bridge, value);
        }
        // getNextStartedActivity consumes the intent that the last call started.
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDoctorActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("11", booking.getStringExtra("doctor_id"));
        // The page finishes after handing off to the doctor booking screen.
        assertTrue(page.isFinishing());
    }

    // ---- job 20 ----

    @Test
    public void homeVisitNeedsAnAddressThenIsOrderedAndListedWithItsDetail() {
        String mobile = "13700020010";
        MainActivity main = home(mobile);
        VisiteMedicineActivity categories = tile(main, "34", VisiteMedicineActivity.class);
        waitFor(() -> shown(categories).contains("上门护理") && shown(categories).contains("上门取药"));
        LinearLayout tiles = categories.findViewById(R.id.item_visite_layout1);
        tiles.getChildAt(0).performClick();
        VisitemedicineListActivity services = next(categories, VisitemedicineListActivity.class);
        ListView list = services.findViewById(R.id.visite_listview);
        waitFor(() -> list.getAdapter() != null);
        // Rows 1 and 2 are built as detached views only to read their text. Row 2 is the one
        // clicked below.
        String rows = textOf(list.getAdapter().getView(1, null, list)) + textOf(list.getAdapter().getView(2, null, list));
        assertTrue(rows, rows.contains("打针输液") && rows.contains("伤口换药"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        VisiteMedicineDetailActivity detail = next(services, VisiteMedicineDetailActivity.class);
        String loaded = shadowOf((WebView) detail.findViewById(R.id.visite_medicine_detail_webview)).getLastLoadedUrl();
        // The detail page's URL carries id=802 for the service in row 2.
        assertTrue(loaded, loaded.contains("id=802"));
        detail.findViewById(R.id.visite_medicine_bton).performClick();
        // The detail's button finishes the detail screen and opens the order form.
        assertTrue(detail.isFinishing());
        VisiteMedicineSubmitActivity form = next(detail, VisiteMedicineSubmitActivity.class);
        waitFor(() -> shown(form).contains("￥100"));

        ((EditText) form.findViewById(R.id.create_time)).setText("2026-12-30 10:00");
        form.findViewById(R.id.submit_bton).performClick();
        // Without a saved address the submit is refused with the address toast.
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        // The address screen is built on its own rather than from the form. Waiting for it to
        // finish makes sure the address is saved before the manager lists it.
        CreateAddressActivity create = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.add_person_name_input)).setText("张三");
        ((EditText) create.findViewById(R.id.add_person_phone_input)).setText(mobile);
        ((EditText) create.findViewById(R.id.add_detail_input)).setText("北京市东城区示范路8号");
        create.findViewById(R.id.creaate_bton).performClick();
        waitFor(create::isFinishing);
        form.findViewById(R.id.addre_layout).performClick();
        AddressManagerActivity addresses = next(form, AddressManagerActivity.class);
        ListView addressList = addresses.findViewById(R.id.addre_mana_listview);
        // The wait needs more than two rows, and position 1 is then picked. The assertion after
        // deliver() checks that this row carries the new address.
        waitFor(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() > 2);
        addressList.performItemClick(addressList.getAdapter().getView(1, null, addressList), 1, 1);
        deliver(form, addresses);
        assertTrue(shown(form).contains("北京市东城区示范路8号"));
        // Alipay is chosen, so submitting ends in the cancel-payment toast and the order stays
        // unpaid.
        form.findViewById(R.id.pay_alipay).performClick();
        form.findViewById(R.id.submit_bton).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder(mobile);
        // The stored order has type "15" and the address text picked from the manager.
        assertEquals("15", order.get("type").getAsString());
        assertEquals("北京市东城区示范路8号", order.get("address_desc").getAsString());

        // The orders screen is built fresh and lists the new order at position 1 once more than
        // two rows are loaded.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView orderList = orders.findViewById(R.id.order_listview);
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() > 2);
        orderList.performItemClick(orderList.getAdapter().getView(1, null, orderList), 1, 1);
        VisiteMedicineOrderDetailActivity shownOrder = next(orders, VisiteMedicineOrderDetailActivity.class);
        // The detail view is read only after it shows the stored order number, so its fields come
        // from that order.
        waitFor(() -> shown(shownOrder).contains(order.get("order_no").getAsString()));
        assertTrue(shown(shownOrder), shown(shownOrder).contains("待付款") && shown(shownOrder).contains("支付宝"));
        assertEquals("2026-12-30 10:00", textOf(shownOrder.findViewById(R.id.order_create_time)).trim());
        assertEquals("上门护理", textOf(shownOrder.findViewById(R.id.order_service_type)).trim());
        // Paying again from the order detail gives the same cancel toast and closes the detail
        // screen.
        shownOrder.findViewById(R.id.pay_bton).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()) && shownOrder.isFinishing());
    }
}
