/*
 * Exercises the group-consultation flow end to end with Robolectric: doctor list and filters, the
 * form with its time, photos and case, the recommendation path, and payment. Screens are opened
 * from the intent the previous screen queued, and results travel back through back/deliver, which
 * pause the parent, hand over the result and resume it, the same order Android uses. lay gives
 * lists and grids a fixed large size so every row exists as a child view before rows are tapped or
 * read. Most steps wait on asynchronous requests and then compare the screen text with the rows
 * the backend stored for the logged-in mobile.
 */
package com.gardedor.ren.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.custom.AsiaPopupWindow1;
import com.gardedor.ren.custom.PickerView;
import com.gardedor.ren.custom.carusel.ui.FeatureCoverFlow;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.ChooseCaseActivity;
import com.gardedor.ren.view.activity.ChooseDefaultCaseActivity;
import com.gardedor.ren.view.activity.ChooseHospitalActivity;
import com.gardedor.ren.view.activity.ChoosePictureStyleActivity;
import com.gardedor.ren.view.activity.ChooseStyleActivity;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.DocMeetingActivity;
import com.gardedor.ren.view.activity.DoctorMienActivity;
import com.gardedor.ren.view.activity.IllCaseContentActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.MeetingActivity;
import com.gardedor.ren.view.activity.MeetingDoctorActivity;
import com.gardedor.ren.view.activity.MeetingTimeActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.PayMeetingActivity;
import com.gardedor.ren.view.activity.RecommandDoctorActivity;
import com.google.gson.JsonObject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Group consultation (job 21): from the home tile through the doctor list, the form with its time,
 * photos and case, to the payment screen, against the stand-in backend.
 */
public class MeetingTest extends AppTestCase {

    // ---- helpers ----

    /** The main screen with a location fix, its home tiles loaded. */
    static MainActivity home() {
        // The location and reverse-geocoded address are set before the activity is built, because
        // the main screen reads them while it is being created.
        LocationClient.setLocation(31.23, 121.47);
        GeoCoder.setAddress("上海市", "上海市", "黄浦区", "南京东路", "1号");
        // setup() takes the activity through create, start and resume, so its loading requests are
        // already under way when the test starts waiting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consultation tile's label shows that the home tiles have loaded.
        waitFor(() -> textOf(main.getWindow().getDecorView()).contains("专家会诊"));
        return main;
    }

    /** The screen that {@code from} started last, as a controller built from the app's intent. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once; a second call for the same start fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the child from the app's own intent passes its extras to onCreate, just as real
        // navigation would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Returns a finished child's result to the screen that started it, which then resumes. */
    static void back(ActivityController<?> parent, Activity child) {
        // A child that has not called finish has set no final result, so the hand-back would carry
        // nothing.
        assertTrue(child.isFinishing());
        // The child's original intent serves as the request so that receiveResult can match it to
        // the startActivityForResult call and its request code.
        deliver(parent, child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void deliver(ActivityController<?> parent, Intent request, int code, Intent data) {
        // Pausing first, then receiving the result, then resuming gives the order Android uses,
        // where onActivityResult runs before onResume.
        parent.pause();
        shadowOf(parent.get()).receiveResult(request, code, data);
        parent.resume();
    }

    static void lay(View v) {
        // Exact 1080 by 8000 pixel specs make lists and grids create a child for every row that
        // fits in that height; rows below 8000 pixels would still have no view.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    /** The row view of a list item, after laying the list out tall enough to hold all rows. */
    static View row(ListView list, int position) {
        lay(list);
        // Converts an adapter position to a child index, e.g. position 2 with one header and first
        // visible position 0 gives child 3.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The text of all rows of the doctor list. */
    static String doctors(MeetingDoctorActivity md) {
        ListView list = md.findViewById(R.id.doc_meeting_listview);
        lay(list);
        return textOf(list);
    }

    /** Picks a row of the filter popup the doctor screen shows last. */
    static void pickInPopup(int listId, int position) {
        // mPopupWindow is a static field holding the most recently created popup, so this always
        // acts on whichever filter popup opened last.
        clickRow(AsiaPopupWindow1.mPopupWindow.getContentView().findViewById(listId), position);
    }

    /** Opens the consultation tile on the home screen and its "指定专家" doctor list. */
    static ActivityController<MeetingDoctorActivity> doctorList() {
        MainActivity main = home();
        // main1_layout is the consultation tile, which opens the screen offering the
        // specified-doctor list, the recommendation form and the banner.
        main.findViewById(R.id.main1_layout).performClick();
        DocMeetingActivity doc = open(main, DocMeetingActivity.class).get();
        doc.findViewById(R.id.zhiding_layout).performClick();
        ActivityController<MeetingDoctorActivity> md = open(doc, MeetingDoctorActivity.class);
        // The first doctor's name shows that the list has loaded, so later row positions refer to
        // real rows.
        waitFor(() -> shown(md.get()).contains("王建国"));
        return md;
    }

    static void choose(MeetingDoctorActivity md, int position) {
        // Chooses the doctor at that position by tapping the choose button inside its laid-out
        // row.
        row(md.findViewById(R.id.doc_meeting_listview), position)
                .findViewById(R.id.doc_meeting_choose_bton).performClick();
    }

    /** Chooses two doctors of the list and goes on to the form, which loads their price. */
    static ActivityController<MeetingActivity> form(int first, int second) {
        MeetingDoctorActivity md = doctorList().get();
        choose(md, first);
        choose(md, second);
        md.findViewById(R.id.next_bton).performClick();
        ActivityController<MeetingActivity> m = open(md, MeetingActivity.class);
        // The form loads the chosen doctors and their price after it opens, and this text shows
        // that the loading has finished.
        waitFor(() -> shown(m.get()).contains("一位专家"));
        return m;
    }

    /** Picks the first offered day in the time screen. */
    static String pickTime(ActivityController<MeetingActivity> m) {
        m.get().findViewById(R.id.time_layout).performClick();
        MeetingTimeActivity t = open(m.get(), MeetingTimeActivity.class).get();
        // Confirms the day the picker offers by default without turning any wheel.
        t.findViewById(R.id.time_ok).performClick();
        back(m, t);
        // The form shows the picked day in time_text once the time screen's result has been handed
        // back.
        return ((TextView) m.get().findViewById(R.id.time_text)).getText().toString();
    }

    /** Taps the add tile and picks a source in the chooser: style_face = album, style_online = camera. */
    static Intent pickSource(ActivityController<MeetingActivity> m, int source) {
        GridView grid = m.get().findViewById(R.id.case_gridview);
        lay(grid);
        // The add tile is always the grid's last item, e.g. two photos plus the add tile gives a
        // count of 3 and index 2.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        ChoosePictureStyleActivity style = open(m.get(), ChoosePictureStyleActivity.class).get();
        style.findViewById(source).performClick();
        // The chooser finishes with the chosen source, and once its result is handed back the form
        // starts the album picker or the camera.
        back(m, style);
        // The returned intent has been consumed here, so callers deliver its result themselves.
        return shadowOf(m.get()).getNextStartedActivity();
    }

    /** Adds photos from the album: the picker answers with the chosen images. */
    static void addPhotos(ActivityController<MeetingActivity> m, int n) {
        Intent picker = pickSource(m, R.id.style_face);
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        // Each image gets its own file in the cache dir (case0.png, case1.png and so on), so n
        // photos are n distinct files.
        for (int i = 0; i < n; i++) {
            photos.add(new PhotoModel(image(new File(m.get().getCacheDir(), "case" + i + ".png"))));
        }
        // The picker answers RESULT_OK with the chosen PhotoModel list under the "photos" extra.
        deliver(m, picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
    }

    /** Takes a photo: the camera writes the image where the app asked. */
    static void takePhoto(ActivityController<MeetingActivity> m) {
        Intent camera = pickSource(m, R.id.style_online);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera saves into the file named by EXTRA_OUTPUT and returns no data, so a real PNG is
        // written to that exact path for the form to read.
        image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        deliver(m, camera, Activity.RESULT_OK, null);
    }

    static String image(File f) {
        f.getParentFile().mkdirs();
        try {
            // Writes a 1600 by 1200 all-black RGB PNG; an IOException is rethrown as
            // AssertionError so the helper needs no throws clause.
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", f);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getPath();
    }

    /**
     * Sets the text directly, without key events, so TextWatchers fire but no IME or key listeners
     * are involved.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Fills the patient, submits and returns the payment screen the app opens. */
    static ActivityController<PayMeetingActivity> submit(ActivityController<MeetingActivity> m, String phone) {
        type(m.get(), R.id.patient_name_edit, "张三");
        type(m.get(), R.id.patient_mobile_edit, phone);
        type(m.get(), R.id.patient_case_edit, "胸闷气短");
        m.get().findViewById(R.id.next_bton).performClick();
        // Submission sends a request first, so the test waits until the form has queued the
        // payment screen's intent.
        waitFor(() -> shadowOf(m.get()).peekNextStartedActivity() != null);
        return open(m.get(), PayMeetingActivity.class);
    }

    static String doctorIds(JsonObject order) {
        StringBuilder sb = new StringBuilder();
        // Appends each doctor id followed by a comma, e.g. ids 11 and 12 give "11,12,", the
        // trailing comma included.
        order.getAsJsonArray("doctor_list").forEach(d -> sb.append(d.getAsJsonObject().get("id").getAsString()).append(','));
        return sb.toString();
    }

    // ---- the job ----

    @Test
    public void consultationGoesFromTheHomeTileToPayment() {
        login("13700030101");
        ActivityController<MeetingActivity> m = form(0, 1);
        String shown = shown(m.get());
        // The shown text is the assertion message, so a failure prints what was actually on
        // screen.
        assertTrue(shown, shown.contains("王建国") && shown.contains("李淑芬") && shown.contains("2000"));
        String time = pickTime(m);
        // Only the shape yyyy-MM-dd is checked, since the offered day depends on the current date.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2}"));
        // One album photo plus one camera photo makes the order's case_files count 2.
        addPhotos(m, 1);
        takePhoto(m);
        ActivityController<PayMeetingActivity> pay = submit(m, "13700030102");

        assertTrue(shown(pay.get()).contains("￥ 2000"));
        JsonObject order = lastOrder("13700030101");
        assertEquals("9", order.get("type").getAsString());
        assertEquals("11,12,", doctorIds(order));
        assertEquals("2", order.get("case_files").getAsString());
        assertEquals("胸闷气短", order.get("memo").getAsString());
        assertEquals("13700030102", order.get("mobile").getAsString());
        // The form also saves the entered mobile in SPUtils under PHONE_STORE.
        assertEquals("13700030102", new SPUtils(m.get()).getData(MeetingActivity.PHONE_STORE));

        // Alipay is preselected; the stand-in answers unpaid, so the order stays unpaid.
        pay.get().findViewById(R.id.pay_button).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", lastOrder("13700030101").get("status").getAsString());
    }

    @Test
    public void tenPhotosAreSentAsTenParts() {
        login("13700030111");
        ActivityController<MeetingActivity> m = form(0, 1);
        pickTime(m);
        // Ten album photos in one pick are expected to arrive as case_files "10".
        addPhotos(m, 10);
        submit(m, "13700030111");
        assertEquals("10", lastOrder("13700030111").get("case_files").getAsString());
    }

    @Test
    public void cityHospitalAndDepartmentFiltersNarrowTheDoctors() {
        login("13700030121");
        MeetingDoctorActivity md = doctorList().get();
        md.findViewById(R.id.title_button_first).performClick();
        // mPopupWindow is null until the first popup is created, so only the first wait on each
        // screen checks for null.
        waitFor(() -> AsiaPopupWindow1.mPopupWindow != null && AsiaPopupWindow1.mPopupWindow.isShowing());
        pickInPopup(R.id.pop_listview, 3); // 全部, 东城区, 西城区, 朝阳区
        // The list reloads asynchronously, and the disappearance of a doctor from another district
        // shows that the new list is in.
        waitFor(() -> !doctors(md).contains("王建国"));
        String shown = doctors(md);
        assertTrue(shown(md).contains("朝阳区"));
        assertTrue(shown, shown.contains("张明") && shown.contains("刘芳") && !shown.contains("陈志远"));

        md.findViewById(R.id.title_button_second).performClick();
        waitFor(() -> AsiaPopupWindow1.mPopupWindow.isShowing());
        // After the district filter, the hospital popup offers only hospitals of that district.
        assertTrue(textOf(AsiaPopupWindow1.mPopupWindow.getContentView()).contains("北京朝阳示范医院"));
        assertFalse(textOf(AsiaPopupWindow1.mPopupWindow.getContentView()).contains("北京协和示范医院"));
        pickInPopup(R.id.pop_listview, 1);
        waitFor(() -> shown(md).contains("北京朝阳示范医院"));

        md.findViewById(R.id.title_button_third).performClick();
        waitFor(() -> AsiaPopupWindow1.mPopupWindow.isShowing());
        // The department popup has two levels: the left list picks a category and the right list a
        // sub-department within it.
        pickInPopup(R.id.pop_listview_left, 3); // 全部, 内科, 外科, 儿科
        pickInPopup(R.id.pop_listview_right, 0); // 小儿内科
        // The list reloads again once a department is picked, dropping doctors who are not in it.
        waitFor(() -> !doctors(md).contains("张明"));
        assertTrue(shown(md).contains("小儿内科"));
        assertTrue(doctors(md).contains("刘芳"));
    }

    @Test
    public void chosenDoctorsAreSentAfterAFilterReload() {
        login("13700030131");
        MeetingDoctorActivity md = doctorList().get();
        // Doctors are chosen before the filter rebuilds the list, and the form must still receive
        // exactly these two.
        choose(md, 2); // 张明
        choose(md, 3); // 刘芳
        md.findViewById(R.id.title_button_second).performClick();
        waitFor(() -> AsiaPopupWindow1.mPopupWindow != null && AsiaPopupWindow1.mPopupWindow.isShowing());
        pickInPopup(R.id.pop_listview, 1); // 北京协和示范医院
        waitFor(() -> !doctors(md).contains("陈志远"));
        md.findViewById(R.id.next_bton).performClick();
        MeetingActivity m = open(md, MeetingActivity.class).get();
        waitFor(() -> shown(m).contains("一位专家"));
        String shown = shown(m);
        // The first doctor in the list was never chosen, so he must not reach the form.
        assertTrue(shown, shown.contains("张明") && shown.contains("刘芳") && !shown.contains("王建国"));
    }

    /** A filter without doctors keeps the chosen ones listed, and 下一步 goes on with them. */
    @Test
    public void chosenDoctorsGoOnAfterAFilterWithoutDoctors() {
        login("13700030231");
        MeetingDoctorActivity md = doctorList().get();
        choose(md, 0); // 王建国
        choose(md, 1); // 李淑芬
        md.findViewById(R.id.title_button_first).performClick();
        waitFor(() -> AsiaPopupWindow1.mPopupWindow != null && AsiaPopupWindow1.mPopupWindow.isShowing());
        pickInPopup(R.id.pop_listview, 2); // 西城区: only a hospital without doctors
        // An empty result is reported only by this toast; the earlier choices must survive it so
        // that 下一步 can go on.
        waitFor(() -> "还没有医生呢".equals(ShadowToast.getTextOfLatestToast()));
        md.findViewById(R.id.next_bton).performClick();
        MeetingActivity m = open(md, MeetingActivity.class).get();
        waitFor(() -> shown(m).contains("一位专家"));
        assertTrue(shown(m), shown(m).contains("王建国") && shown(m).contains("李淑芬"));
    }

    /** Opens the consultation tile's "帮我推荐" form, which loads the user's cases. */
    static ActivityController<RecommandDoctorActivity> recommendation() {
        MainActivity main = home();
        main.findViewById(R.id.main1_layout).performClick();
        DocMeetingActivity doc = open(main, DocMeetingActivity.class).get();
        doc.findViewById(R.id.doc_layout).performClick();
        ActivityController<RecommandDoctorActivity> rec = open(doc, RecommandDoctorActivity.class);
        // Matching on the uid followed by "&" keeps a uid that is a prefix of another from
        // matching the wrong request.
        String mine = "consultationPresentation?uid=" + new SPUtils(rec.get()).getUID() + "&";
        // backend.requests() records the URLs the app called, so the case request for this user
        // shows that the form finished loading.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.contains(mine)));
        return rec;
    }

    @Test
    public void recommendationSendsTheDescriptionWithTheSmsCode() {
        login("13700030191");
        RecommandDoctorActivity rec = recommendation().get();
        type(rec, R.id.people_num_edit, "1");
        rec.findViewById(R.id.get_code_bton).performClick();
        // The expert count is checked before any code is sent; fewer than two is refused.
        assertEquals("会诊至少需要两位专家", ShadowToast.getTextOfLatestToast());
        type(rec, R.id.people_num_edit, "3");
        type(rec, R.id.patient_mobile_edit, "13700030192");
        rec.findViewById(R.id.get_code_bton).performClick();
        waitFor(() -> "短信已发送，请注意查看".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from what the backend issued for that mobile.
        type(rec, R.id.input_code, backend.lastCode("13700030192"));
        type(rec, R.id.patient_name_edit, "李四");
        type(rec, R.id.patient_case_edit, "想找心内科专家会诊");
        rec.findViewById(R.id.next_bton).performClick();
        waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        // Three experts give the payment screen "￥ 3000", against "￥ 2000" for the two-doctor
        // form.
        assertTrue(shown(open(rec, PayMeetingActivity.class).get()).contains("￥ 3000"));
        JsonObject order = lastOrder("13700030191");
        assertEquals("10", order.get("type").getAsString());
        assertEquals("3", order.get("person_num").getAsString());
        assertEquals("想找心内科专家会诊", order.get("memo").getAsString());
    }

    @Test
    public void recommendationWithAWrongCodeShowsTheServerAnswer() {
        login("13700030221");
        RecommandDoctorActivity rec = recommendation().get();
        type(rec, R.id.people_num_edit, "2");
        type(rec, R.id.patient_mobile_edit, "13700030222");
        rec.findViewById(R.id.get_code_bton).performClick();
        waitFor(() -> "短信已发送，请注意查看".equals(ShadowToast.getTextOfLatestToast()));
        type(rec, R.id.patient_name_edit, "李四");
        // Types a code that always differs from the issued one by choosing between two fixed
        // six-digit values.
        type(rec, R.id.input_code, "000000".equals(backend.lastCode("13700030222")) ? "111111" : "000000");
        rec.findViewById(R.id.next_bton).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave no order for this user.
        assertNull(lastOrder("13700030221"));
    }

    @Test
    public void doctorGroupOpensFromTheBannerAndAsksForItsDoctors() {
        login("13700030201");
        MainActivity main = home();
        main.findViewById(R.id.main1_layout).performClick();
        DocMeetingActivity doc = open(main, DocMeetingActivity.class).get();
        ViewPager banner = doc.findViewById(R.id.meeting_viewpager);
        // The banner pages exist only after the adapter is set and the pager has added a child, so
        // both are awaited before the first page is tapped.
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        ActivityController<DoctorMienActivity> group = open(doc, DoctorMienActivity.class);
        FeatureCoverFlow flow = group.get().findViewById(R.id.mien_carusel);
        waitFor(() -> flow.getAdapter() != null);
        // Running pending tasks for 100 ms lets the cover flow finish adding its items before it
        // is laid out and read.
        advance(100);
        lay(flow);
        String doctors = textOf(flow);
        // The group's carousel lists only its own members, so a doctor from another group must be
        // absent.
        assertTrue(doctors, doctors.contains("王建国") && doctors.contains("李淑芬") && !doctors.contains("张明"));
        assertTrue(shown(group.get()).contains("心血管疾病、消化系统疾病"));

        group.get().findViewById(R.id.comment_layout).performClick();
        advance(100);
        WebView comments = group.get().findViewById(R.id.webview);
        // The comments tab loads the group comment page from the backend's base URL with this
        // group's id.
        assertEquals(backend.baseUrl() + "page/group_comment.html?grp_id=1", shadowOf(comments).getLastLoadedUrl());

        group.get().findViewById(R.id.submit_bton).performClick();
        RecommandDoctorActivity rec = open(group.get(), RecommandDoctorActivity.class).get();
        assertTrue(shown(rec).contains("会诊风采"));
        // The recommendation form opened from the group arrives with the expert count already
        // filled in as 2.
        assertEquals("2", ((EditText) rec.findViewById(R.id.people_num_edit)).getText().toString());
    }

    @Test
    public void timePickerOffersNoPastDayAfterVisitingAnotherYear() {
        login("13700030211");
        ActivityController<MeetingActivity> m = form(0, 1);
        m.get().findViewById(R.id.time_layout).performClick();
        MeetingTimeActivity t = open(m.get(), MeetingTimeActivity.class).get();
        PickerView year = t.findViewById(R.id.year_time);
        // Turns the year wheel forward one year and back again; the day offered afterwards must
        // still be today or later.
        drag(year, -1); // next year
        drag(year, 1);  // back to this year
        t.findViewById(R.id.time_ok).performClick();
        back(m, t);
        String time = ((TextView) m.get().findViewById(R.id.time_text)).getText().toString();
        // The JVM's current date and default time zone define today here.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Zero-padded yyyy-MM-dd strings sort in date order, so a plain string comparison works as
        // a date comparison.
        assertTrue(time + " is before " + today, time.compareTo(today) >= 0);
    }

    /** Drags a wheel by one entry: -1 to the next entry, 1 to the previous one. */
    static void drag(View wheel, int steps) {
        lay(wheel);
        // After lay the wheel is 8000 pixels high, so y is 4000 and one step is a quarter of the
        // height: steps -1 gives by = -2000, an upward drag.
        float y = wheel.getHeight() / 2f, by = steps * wheel.getHeight() / 4f;
        // Down, move and up share downTime 0 and x 100, with event times 0, 10 and 20, so the
        // wheel reads them as one slow drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y + by, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y + by, 0));
    }

    // ---- rules and errors ----

    @Test
    public void nextNeedsTwoDoctorsAndKeepsTheList() {
        login("13700030141");
        MeetingDoctorActivity md = doctorList().get();
        choose(md, 0);
        // One chosen doctor is too few, so 下一步 must start nothing and must leave the doctor list
        // open.
        md.findViewById(R.id.next_bton).performClick();
        assertNull(shadowOf(md).getNextStartedActivity());
        assertFalse(md.isFinishing());
    }

    @Test
    public void formRefusesMissingOrWrongFields() {
        login("13700030151");
        ActivityController<MeetingActivity> m = form(0, 1);
        View next = m.get().findViewById(R.id.next_bton);
        // The checks run in a fixed order: name missing, then a ten-digit mobile, then start time
        // missing; each step fixes only the field the last toast named.
        next.performClick();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        type(m.get(), R.id.patient_name_edit, "张三");
        type(m.get(), R.id.patient_mobile_edit, "1370003015");
        next.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(m.get(), R.id.patient_mobile_edit, "13700030151");
        next.performClick();
        assertEquals("请选择会诊开始时间", ShadowToast.getTextOfLatestToast());
        advance(100);
        // After pending tasks run, no order may exist for this user.
        assertNull(lastOrder("13700030151"));
    }

    /** Builds a case from the form: "重建病历", then name, description, style and hospital. */
    static void createCase(ActivityController<MeetingActivity> m, String name, boolean tryEmptyFirst) {
        m.get().findViewById(R.id.patient_case_layout).performClick();
        ChooseCaseActivity choose = open(m.get(), ChooseCaseActivity.class).get();
        // In the case chooser, style_online is the rebuild-case option and style_face opens the
        // patient's saved cases.
        choose.findViewById(R.id.style_online).performClick(); // 重建病历
        ActivityController<IllCaseContentActivity> ill = open(choose, IllCaseContentActivity.class);
        if (tryEmptyFirst) {
            // With tryEmptyFirst the empty form is submitted once, to check that a missing disease
            // name is refused.
            ill.get().findViewById(R.id.next_bton).performClick();
            assertEquals("请输入疾病名称", ShadowToast.getTextOfLatestToast());
        }
        type(ill.get(), R.id.ill_name_edit, name);
        type(ill.get(), R.id.ill_content_edit, "活动后胸痛半年");
        ill.get().findViewById(R.id.style_layout).performClick();
        ChooseStyleActivity style = open(ill.get(), ChooseStyleActivity.class).get();
        assertTrue(shown(style).contains("面诊") && shown(style).contains("远程会诊"));
        style.findViewById(R.id.style_online).performClick(); // 远程会诊
        // The style screen finishes with its choice, and the case form shows it once the result is
        // handed back.
        back(ill, style);
        ill.get().findViewById(R.id.hospital_layout).performClick();
        ChooseHospitalActivity hospital = open(ill.get(), ChooseHospitalActivity.class).get();
        waitFor(() -> shown(hospital).contains("北京朝阳示范医院"));
        // The second hospital row is picked, and the stored case later carries hospital_id "2".
        clickRow(hospital.findViewById(R.id.case_listview), 1);
        back(ill, hospital);
        assertTrue(shown(ill.get()).contains("远程会诊") && shown(ill.get()).contains("北京朝阳示范医院"));
        ill.get().findViewById(R.id.next_bton).performClick();
        // Saving is asynchronous, so the test waits until the case form finishes before it reads
        // the success toast.
        waitFor(() -> ill.get().isFinishing());
        assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
        // The case chooser must have finished after the new case came back; its result fills the
        // case into the consultation form.
        back(m, choose);
    }

    @Test
    public void newCaseIsSubmittedAndOfferedNextTime() {
        login("13700030161");
        ActivityController<MeetingActivity> m = form(0, 1);
        createCase(m, "冠心病", true);
        assertTrue(shown(m.get()).contains("冠心病"));
        pickTime(m);
        submit(m, "13700030161");
        // The order's case_id links to the stored case row, which is then checked field by field.
        String caseId = lastOrder("13700030161").get("case_id").getAsString();
        JsonObject stored = backend.row("cases", "case_id", caseId);
        assertEquals("冠心病", stored.get("disease_name").getAsString());
        assertEquals("活动后胸痛半年", stored.get("disease_desc").getAsString());
        // Picking 远程会诊 stores treatment_type "1", and hospital row 1 stores hospital_id "2".
        assertEquals("1", stored.get("treatment_type").getAsString());
        assertEquals("2", stored.get("hospital_id").getAsString());

        // A second form with another pair of doctors reaches the saved case through the
        // patient's-case chooser instead of rebuilding it.
        ActivityController<MeetingActivity> again = form(0, 2);
        again.get().findViewById(R.id.patient_case_layout).performClick();
        ChooseCaseActivity choose = open(again.get(), ChooseCaseActivity.class).get();
        choose.findViewById(R.id.style_face).performClick(); // 默认患者病历
        ChooseDefaultCaseActivity cases = open(choose, ChooseDefaultCaseActivity.class).get();
        assertTrue(shown(cases).contains("冠心病"));
        clickRow(cases.findViewById(R.id.case_listview), 0);
        back(again, choose);
        assertTrue(shown(again.get()).contains("冠心病"));
    }

    @Test
    public void aCaseFromAnEarlierFormIsNotSubmittedWithTheNextOne() {
        login("13700030171");
        ActivityController<MeetingActivity> first = form(0, 1);
        createCase(first, "胃炎", false);
        // The first form is left through the title back button without being submitted, so its
        // case must not leak into the next form.
        first.get().findViewById(R.id.title_back_layout).performClick();

        ActivityController<MeetingActivity> next = form(0, 1);
        assertFalse(shown(next.get()).contains("胃炎"));
        pickTime(next);
        submit(next, "13700030171");
        assertEquals("", lastOrder("13700030171").get("case_id").getAsString());
    }

    @Test
    public void balancePaymentUsesTheChosenCoupon() {
        login("13700030181");
        ActivityController<MeetingActivity> m = form(0, 1);
        pickTime(m);
        ActivityController<PayMeetingActivity> pay = submit(m, "13700030181");
        // The balance is set after the order exists and before the pay screen pays from it.
        backend.setBalance("13700030181", "5000");

        pay.get().findViewById(R.id.coupon_layout).performClick();
        CouponListActivity coupons = open(pay.get(), CouponListActivity.class).get();
        waitFor(() -> shown(coupons).contains("满200减30"));
        android.support.v7.widget.RecyclerView list = coupons.findViewById(R.id.coupon_list_recyclerview);
        lay(list);
        int i = 0;
        // The coupon row is found by its text; the loop has no bound and relies on that row being
        // laid out.
        while (!textOf(list.getChildAt(i)).contains("满200减30")) {
            i++;
        }
        list.getChildAt(i).performClick();
        back(pay, coupons);
        // The 2000 price less the 30 coupon discount shows 1970.
        assertTrue(shown(pay.get()).contains("1970"));

        // Balance payment is selected in place of the preselected Alipay, so paying completes
        // inside the app.
        pay.get().findViewById(R.id.pay_yu_e).performClick();
        pay.get().findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        open(pay.get(), OrderActivity.class);
        // The balance of 5000 less the 1970 paid leaves 3030.
        assertEquals("3030", backend.row("users", "mobile", "13700030181").get("balance").getAsString());
        JsonObject order = lastOrder("13700030181");
        // Status "2" after the balance payment, where cancelled payments leave it at "1".
        assertEquals("2", order.get("status").getAsString());
        assertEquals("1970", order.get("total_amount").getAsString());
    }
}
