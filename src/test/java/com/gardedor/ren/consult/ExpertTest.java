/*
 * Drives the paid expert-question flow through Robolectric, from the home grid to an order waiting
 * for payment. expertScreen finds the tile by its visible text and builds the expert screen from
 * the intent the main screen queued. fee switches to the paid tab and returns the fragment's root
 * view, and pickNewPatient walks the patient list and add-patient screens, then hands the chosen
 * patient back. The tests check the order screen, the stored order and its payment status through
 * lastOrder, or that each validation toast stops submission before any order is stored.
 */
package com.gardedor.ren.consult;

import static com.gardedor.ren.consult.MeetingTest.back;
import static com.gardedor.ren.consult.MeetingTest.home;
import static com.gardedor.ren.consult.MeetingTest.lay;
import static com.gardedor.ren.consult.MeetingTest.open;
import static com.gardedor.ren.consult.MeetingTest.row;
import static com.gardedor.ren.consult.MeetingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.AddPersonActivity;
import com.gardedor.ren.view.activity.ExportAnswerQustionActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.PersonListActivity;
import com.gardedor.ren.view.activity.ReplyOrderActivity;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.gardedor.ren.view.fragment.FeeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Expert questions (job 22): the home tile signs in to IM and opens the free and paid tabs; the
 * paid form creates an order that the confirmation screen pays.
 */
public class ExpertTest extends AppTestCase {

    /** Taps the home tile "询问药师", which signs in to IM and opens the expert screen. */
    static ActivityController<ExportAnswerQustionActivity> expertScreen() {
        MainActivity main = home();
        GridView tiles = main.findViewById(R.id.fun_gridview);
        // A GridView creates no child views until it is measured and laid out, so without this
        // step getChildAt would return null.
        lay(tiles);
        int i = 0;
        // The loop has no upper bound and relies on a tile with this text being among the laid-out
        // children.
        while (!textOf(tiles.getChildAt(i)).contains("询问药师")) {
            i++;
        }
        // The index is passed as both position and id, so the grid's item listener receives that
        // tile as if it had been tapped.
        tiles.performItemClick(tiles.getChildAt(i), i, i);
        // The tile signs in to IM before it starts the screen, so the test waits for the queued
        // intent; peek leaves the intent in place for open to consume.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(main, ExportAnswerQustionActivity.class);
    }

    /**
     * Taps the paid tab, then searches the attached fragments for the FeeFragment and returns its
     * root view, so callers never receive null; if no such fragment is attached it fails with an
     * AssertionError.
     */
    static View fee(ExportAnswerQustionActivity screen) {
        screen.findViewById(R.id.fee_layout).performClick();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no paid tab");
    }

    /** Adds a patient in the patient list and picks it for the paid form. */
    static void pickNewPatient(ActivityController<ExportAnswerQustionActivity> screen, View form) {
        form.findViewById(R.id.name_layout).performClick();
        ActivityController<PersonListActivity> people = open(screen.get(), PersonListActivity.class);
        // The right-hand title button of the patient list opens the add-patient form.
        people.get().findViewById(R.id.title_right_layout).performClick();
        AddPersonActivity add = open(people.get(), AddPersonActivity.class).get();
        type(add, R.id.add_person_input_name, "王五");
        type(add, R.id.add_person_input_id, "110101198001010011");
        add.findViewById(R.id.add_person_sex_layout).performClick();
        // The sex field opens an AlertDialog, and the first radio button in it is chosen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_radio_button_up).performClick();
        type(add, R.id.add_person_input_phone, "13700030302");
        add.findViewById(R.id.add_person_ok).performClick();
        // Saving runs asynchronously, so the test waits until the add screen finishes before it
        // returns to the list.
        waitFor(add::isFinishing);
        // Cycling the list through pause and resume runs its resume-time work again, so the new
        // patient is expected to appear in the adapter.
        people.pause().resume();
        ListView list = people.get().findViewById(R.id.person_list_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Tapping the icon of the first row picks that patient, and the list then finishes with a
        // result.
        row(list, 0).findViewById(R.id.item_person_list_icon).performClick();
        waitFor(() -> people.get().isFinishing());
        // back hands the list's result code and intent to the expert screen, which fills the
        // patient into the paid form.
        back(screen, people.get());
    }

    @Test
    public void paidQuestionFromTheHomeTileCreatesAnOrderToPay() {
        // lastOrder later looks orders up by this same mobile, so each test logs in with its own
        // number to keep results apart.
        login("13700030301");
        ActivityController<ExportAnswerQustionActivity> screen = expertScreen();
        assertTrue(shown(screen.get()).contains("药师在线解答")); // the free tab comes first
        screen.get().findViewById(R.id.nofee_info_layout).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        View form = fee(screen.get());
        // The paid tab loads its price asynchronously, so the form is filled only after the fee
        // text appears.
        waitFor(() -> textOf(form).contains("￥20"));
        pickNewPatient(screen, form);
        assertTrue(textOf(form).contains("王五"));
        type(screen.get(), R.id.reply_mobile_name, "13700030302");
        form.findViewById(R.id.reply_submit).performClick();
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        ReplyOrderActivity order = open(screen.get(), ReplyOrderActivity.class).get();
        assertTrue(shown(order).contains("咨询费：20元") && shown(order).contains("王五"));
        // The order is read back from the backend, independently of what the confirmation screen
        // shows.
        JsonObject stored = lastOrder("13700030301");
        assertEquals("11", stored.get("type").getAsString());
        assertEquals("王五", stored.get("family_name").getAsString());

        // The test waits for the membership line to load before it taps pay, so the pay button
        // acts on a fully loaded screen.
        waitFor(() -> shown(order).contains("非会员"));
        order.findViewById(R.id.service_check_order_now_register).performClick();
        // Payment ends with the cancel-payment toast, after which the stored status is still "1".
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", lastOrder("13700030301").get("status").getAsString());
    }

    @Test
    public void paidFormNeedsAMobileAndAPatient() {
        login("13700030311");
        ExportAnswerQustionActivity screen = expertScreen().get();
        View submit = fee(screen).findViewById(R.id.reply_submit);
        // The checks run in a fixed order: mobile missing, then mobile malformed (a ten-digit
        // number here), then patient missing; each step fixes only the field the previous toast
        // named.
        submit.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.reply_mobile_name, "1370003031");
        submit.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.reply_mobile_name, "13700030311");
        submit.performClick();
        assertEquals("请选择患者信息", ShadowToast.getTextOfLatestToast());
        // Running pending tasks for 100 ms means the null check would also catch an order request
        // that was sent late.
        advance(100);
        assertNull(lastOrder("13700030311"));
    }
}
