/*
 * Robolectric tests that open the search, hospital detail, star doctor and doctor booking screens
 * and check what each one refuses: a search with no hits, taps made while logged out, and a
 * booking form with no patient or a short phone number. Each test builds an activity, waits for
 * its asynchronous results with waitFor, then checks the latest toast, the next started activity
 * or the backend's recorded requests. Booking forms are reached through the doctor web page's JS
 * bridge rather than built directly.
 */
package com.gardedor.ren.hospital;

import static com.gardedor.ren.hospital.HospitalJobsTest.addPatient;
import static com.gardedor.ren.hospital.HospitalJobsTest.js;
import static com.gardedor.ren.hospital.HospitalJobsTest.nextMonday;
import static com.gardedor.ren.hospital.HospitalJobsTest.requestsTo;
import static com.gardedor.ren.hospital.HospitalJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.baidu.location.LocationClient;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.view.activity.HospitalDetailActivity2;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.OrderDoctorActivity;
import com.gardedor.ren.view.activity.SearchActivity;
import com.gardedor.ren.view.activity.StarDoctorActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the hospital and doctor jobs rest on: what needs a login, what the booking form
 * refuses, a search without hits. Each screen is built from the intent the app fires for it.
 */
public class HospitalRulesTest extends AppTestCase {

    /**
     * Firing IME_ACTION_SEARCH on the box acts like the keyboard's search key, so the search runs
     * through the box's editor action handling and not through a button.
     */
    private static void search(SearchActivity screen, String word) {
        EditText box = screen.findViewById(R.id.search_edittext);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Each call takes the next started intent off Robolectric's queue. The empty string stands for
     * "nothing started", so an assertEquals against a class name fails with a readable message
     * instead of a NullPointerException.
     */
    private static String startedFrom(android.app.Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? "" : i.getComponent().getClassName();
    }

    /** The booking form as the doctor page's bridge opens it, for doctor 11 (王建国), with its prices. */
    private static OrderDoctorActivity bookingForm(String date, String dayTime) {
        OrderDoctorActivity form = openBookingForm(date, dayTime);
        // The per-day price text appears only once the price request has been answered, so callers
        // get a form whose prices have loaded.
        waitFor(() -> textOf(form.findViewById(R.id.service_service_content)).contains("元/天"));
        return form;
    }

    /** The booking form for doctor 11 as it opens, its prices still asked for. */
    private static OrderDoctorActivity openBookingForm(String date, String dayTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewFromAndroid2JSActivity.class);
        intent.putExtra("webview_url", "11");
        WebViewFromAndroid2JSActivity page = Robolectric.buildActivity(WebViewFromAndroid2JSActivity.class, intent).setup().get();
        // The five values go through sendHTML one at a time in this order. Only the date and the
        // day-time slot vary between tests.
        for (String v : new String[]{"1", "101", "11", date, dayTime}) {
            js(page, "sendHTML", v);
        }
        return next(page, OrderDoctorActivity.class);
    }

    @Test
    public void aSearchWithoutHitsShowsTheFailureImageAndCancelClearsThenCloses() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "无此医院");
        // The search answers asynchronously, so the visibility checks wait for the no-result
        // toast.
        waitFor(() -> "没有找到相应的结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_failure).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_content_list).getVisibility());

        // The first cancel tap only empties the box and leaves the screen open. A second tap on
        // the now empty box finishes the screen.
        screen.findViewById(R.id.search_cancel).performClick();
        assertEquals("", textOf(screen.findViewById(R.id.search_edittext)).trim());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.search_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void doctorsAndRegistrationAskForALoginFirst() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "王建国");
        ListView results = screen.findViewById(R.id.search_content_list);
        // The doctor's name is expected to match exactly one row. Tapping it while logged out must
        // start the login screen.
        waitFor(() -> rows(results) == 1);
        clickRow(results, 0);
        assertEquals(LoginActivity.class.getName(), startedFrom(screen));

        LocationClient.setLocation(39.92, 116.42);
        HospitalBean hospital = new HospitalBean();
        hospital.id = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalDetailActivity2.class);
        intent.putExtra("hospital_detail", hospital);
        HospitalDetailActivity2 detail = Robolectric.buildActivity(HospitalDetailActivity2.class, intent).setup().get();
        ListView children = detail.findViewById(R.id.child_department);
        // The test waits for both child departments to load, then taps the second one.
        waitFor(() -> children.getCount() == 2);
        clickRow(children, 1);
        assertEquals(LoginActivity.class.getName(), startedFrom(detail));

        StarDoctorActivity star = Robolectric.buildActivity(StarDoctorActivity.class).setup().get();
        ListView stars = star.findViewById(R.id.star_doctor_listview);
        waitFor(() -> rows(stars) == 6);
        // With header views present, the adapter positions count the headers too, so the first
        // doctor row sits at getHeaderViewsCount().
        int pos = stars.getHeaderViewsCount();
        stars.getAdapter().getView(pos, null, stars).findViewById(R.id.doctor_good_layout).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(star));
        // The favourite tap must be stopped before any request goes out, so no fav call with an
        // empty uid is recorded.
        assertEquals(0, requestsTo("doctor/fav?uid=&"));
    }

    @Test
    public void theBookingFormWantsAPatientAndAnElevenDigitPhone() {
        String mobile = "13700010012";
        login(mobile);
        OrderDoctorActivity form = bookingForm(nextMonday(), "1");
        form.findViewById(R.id.find_service_register).performClick();
        // With no patient on the account, register is refused with a toast before any other check.
        assertEquals("请选择就诊患者", ShadowToast.getTextOfLatestToast());

        addPatient(mobile, "李四");
        // The form is opened again after the patient is added so it loads the new patient list.
        OrderDoctorActivity again = bookingForm(nextMonday(), "1");
        waitFor(() -> textOf(again.findViewById(R.id.find_service_person_name)).contains("李四"));
        ((EditText) again.findViewById(R.id.find_service_person_phone_show)).setText("1370001001");
        // The number has ten digits, one short of eleven, so the phone check must reject it.
        again.findViewById(R.id.find_service_register).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        String uid = backend.row("users", "mobile", mobile).get("uid").getAsString();
        // Both the refusal and the absence of a submitOrder request for this user's uid are
        // checked, and the form must stay open.
        assertTrue(backend.requests().stream().noneMatch(r -> r.endsWith("submitOrder/?uid=" + uid)));
        assertFalse(again.isFinishing());
    }

    /** The escort switched on before the prices arrive is left out of the amount the coupons are offered for. */
    @Test
    public void anEscortSwitchedOnBeforeThePricesIsLeftOutOfTheCouponAmount() {
        login("13700010014");
        OrderDoctorActivity form;
        synchronized (backend) { // the backend answers once the switch is on
            form = openBookingForm(nextMonday(), "1");
            ((ToggleButton) form.findViewById(R.id.order_doctor_service_switch)).setChecked(true);
        }
        // After the lock is released the backend answers and the prices arrive with the switch
        // already on.
        waitFor(() -> textOf(form.findViewById(R.id.service_service_content)).contains("元/天"));
        form.findViewById(R.id.find_service_discount_layout).performClick();
        // The amount handed to the coupon screen under the extra "amout_total" must not include
        // the escort price.
        assertEquals("300.0", shadowOf(form).getNextStartedActivity().getStringExtra("amout_total"));
    }
}
