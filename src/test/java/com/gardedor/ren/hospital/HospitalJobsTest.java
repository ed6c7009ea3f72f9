/*
 * Runs the hospital and doctor screens under Robolectric and checks their lists against the test
 * backend's data. Each test starts from MainActivity or from an activity built directly. Static
 * helpers do what a test has to do by hand. layout gives RecyclerViews a size, so rows bind and
 * scrolling reaches the paging. row reads a bound row's text, and returnTo carries a picker's
 * result back to the screen that started it. js calls the doctor page's JavaScript bridge by
 * reflection. After each tap, waitFor polls until the asynchronous lists load, and toasts are read
 * to confirm end-of-list and refusal messages.
 */
package com.gardedor.ren.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.gardedor.ren.AppTestCase;
import com.baidu.location.LocationClient;
import com.gardedor.ren.R;
import com.gardedor.ren.custom.AsiaPopupWindow1;
import com.gardedor.ren.view.activity.AddressListActivity;
import com.gardedor.ren.view.activity.DepartmentListActivity2;
import com.gardedor.ren.view.activity.DepartmentListActivity;
import com.gardedor.ren.view.activity.FindFamousDoctorActivity;
import com.gardedor.ren.view.activity.HospitalCategoryListActivity;
import com.gardedor.ren.view.activity.HospitalDetailActivity2;
import com.gardedor.ren.view.activity.HospitalListActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.NearAcrtivity;
import com.gardedor.ren.view.activity.OrderDetailActivity2;
import com.gardedor.ren.view.activity.OrderDoctorActivity;
import com.gardedor.ren.view.activity.RegisterOrderActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.SearchActivity;
import com.gardedor.ren.view.activity.StarDoctorActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Jobs 10-13 (hospitals and doctors), each from the app's start or from the intent the app fires:
 * search with history, hospital screening and details, doctor lists and pickers, booking a doctor.
 */
public class HospitalJobsTest extends AppTestCase {

    /** The launcher to MainActivity (as StartTest does), with a fix in Beijing. */
    static MainActivity startApp() {
        // The empty lambda leaves the started screen untouched; the other values fix the location
        // and the reverse-geocoded city.
        return startApp(39.92, 116.42, "北京市", "北京市", "东城区", screen -> { });
    }

    /** The view of a tab of MainActivity ("main", "well", "news", "me"). */
    static View tab(MainActivity main, String tag) {
        android.support.v4.app.FragmentTabHost host = main.findViewById(R.id.main_tab_host);
        host.setCurrentTabByTag(tag);
        // Switching the tab only queues the fragment transaction; running the pending transactions
        // makes the fragment and its view exist before they are looked up by the same tag.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Opens the well tab's title popup and picks the title with the given id. */
    static void pickTitle(View well, int titleId) {
        well.findViewById(R.id.title_button_third).performClick();
        // The popup the title button opened is reached through AsiaPopupWindow1's static
        // mPopupWindow.
        AsiaPopupWindow1.mPopupWindow.getContentView().findViewById(titleId).performClick();
    }

    /** The text a list shows in row i of its data (header rows not counted). */
    static String row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        // Adding the header count maps a data index to an adapter position; with one header, data
        // row 0 is adapter position 1.
        return textOf(a.getView(i + list.getHeaderViewsCount(), null, list));
    }

    /** Lays a view out at 480 x 300 px, as a screen would. */
    static void layout(View v) {
        // Measuring and laying out let the RecyclerView create and place its rows for the current
        // scroll position, and clickRow and scrollToEnd rely on that.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 300);
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text a RecyclerView shows in row i. */
    static String row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // Builds and binds a new holder instead of looking for a child view, so rows that are off
        // screen can be read too.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return textOf(h.itemView);
    }

    /** Scrolls row i into view and taps it. */
    static void clickRow(RecyclerView list, int i) {
        // Scrolling only records the position; the layout that follows places the row, so its
        // holder can be found. If row i is not laid out, findViewHolderForAdapterPosition yields
        // null and the click throws.
        list.scrollToPosition(i);
        layout(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Scrolls to the last row, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(count(list) - 1);
        // The layout after the scroll is what brings the last row on screen.
        layout(list);
    }

    /** Hands the result a picker set back to the screen that started it. */
    static void returnTo(Activity from, Activity picker) {
        // A picker that sets a result finishes itself; its own start intent, result code and data
        // are then delivered to the starter, as a real return would deliver them.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** The JS bridge the doctor page offers to its web page, called as the page would. */
    static Object js(WebViewFromAndroid2JSActivity page, String method, String... args) {
        // The bridge is the object the page registered on its WebView under the name jsCourier.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.me_money_webview)).getJavascriptInterface("jsCourier");
        try {
            // With no arguments a no-argument method is looked up; with arguments the lookup is
            // for a method taking one String.
            Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
            // setAccessible lets the call go through even when the bridge's class is not public.
            m.setAccessible(true);
            return m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so the test fails at the call.
            throw new AssertionError(e);
        }
    }

    /** A patient for the user (as the person screens would add one), posted to the backend. */
    static void addPatient(String mobile, String name) {
        try {
            // The stored uid for the mobile goes into the query string.
            String uid = backend.row("users", "mobile", mobile).get("uid").getAsString();
            // Posts straight to the backend's operatorUserFamily endpoint, not through the app, so
            // the patient exists before the booking form loads.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl()
                    + "user/operatorUserFamily?uid=" + uid).openConnection();
            c.setDoOutput(true);
            // The name is URL-encoded as UTF-8 because it is Chinese text in a form body.
            c.getOutputStream().write(("user_name=" + URLEncoder.encode(name, "UTF-8")
                    + "&identity_card=110101199001011234&sex=1").getBytes(StandardCharsets.UTF_8));
            // Reading the response code sends the request; any code but 200 fails the test.
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Monday of next week, a morning doctors 11 and 13 work. */
    static String nextMonday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        // Setting DAY_OF_WEEK stays in the calendar's current week, whose first day depends on the
        // locale. With weeks starting on Sunday, a Saturday run gives two days ahead and a Sunday
        // run eight.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // The yyyy-MM-dd text is compared later with the date the booking form shows.
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    static long requestsTo(String path) {
        // Counts every logged request whose text contains the path, so a path that is part of a
        // longer one counts for both.
        return backend.requests().stream().filter(r -> r.contains(path)).count();
    }

    // ---- job 10 ----

    @Test
    public void searchShowsHospitalsAndDoctorsPagesOnAndKeepsTheWords() {
        MainActivity main = startApp();
        tab(main, "main").findViewById(R.id.input_search_content).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.search_edittext);
        ListView results = search.findViewById(R.id.search_content_list);

        box.setText("示范");
        // The keyboard's search action is what runs the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds ten results, with 王建国 first; loading more adds an eleventh, a
        // hospital.
        waitFor(() -> rows(results) == 10);
        assertTrue(row(results, 0), row(results, 0).contains("王建国"));
        loadMore(results);
        waitFor(() -> rows(results) == 11);
        assertTrue(row(results, 10), row(results, 10).contains("广州妇儿示范医院"));

        clickRow(results, 10);
        HospitalDetailActivity2 detail = next(search, HospitalDetailActivity2.class);
        waitFor(() -> textOf(detail.findViewById(R.id.item_main_hospital_name)).contains("广州妇儿示范医院"));

        // the word is kept: a new search screen offers it, and a tap searches it again
        tab(main, "main").findViewById(R.id.input_search_content).performClick();
        SearchActivity again = next(main, SearchActivity.class);
        ListView history = again.findViewById(R.id.search_history_list);
        EditText box2 = again.findViewById(R.id.search_edittext);
        // Focus on the box is what brings up the history list.
        box2.requestFocus();
        waitFor(() -> history.getAdapter() != null && rows(history) == 1);
        // The history holds the one word searched before.
        assertEquals("示范\n", row(history, 0));
        clickRow(history, 0);
        ListView results2 = again.findViewById(R.id.search_content_list);
        waitFor(() -> rows(results2) == 10);
        // A tap on the history word searches it again, and the history list hides while the
        // results show.
        assertEquals(View.GONE, history.getVisibility());

        // clearing empties the list and the stored words
        ListAdapter a = history.getAdapter();
        // The last item of the history list is the entry that clears it.
        a.getView(a.getCount() - 1, null, history).findViewById(R.id.search_history_layout).performClick();
        assertEquals(0, rows(history));
        tab(main, "main").findViewById(R.id.input_search_content).performClick();
        SearchActivity third = next(main, SearchActivity.class);
        third.findViewById(R.id.search_edittext).requestFocus();
        // With no stored words the new screen sets no adapter on its history list, rather than an
        // empty one.
        assertEquals(null, ((ListView) third.findViewById(R.id.search_history_list)).getAdapter());
    }

    // ---- job 11 ----

    @Test
    public void hospitalScreeningPagesSortsAndFiltersByTypeAndCity() {
        MainActivity main = startApp();
        tab(main, "main").findViewById(R.id.main_add_more).performClick();
        ScreenHospitalActivity screen = next(main, ScreenHospitalActivity.class);
        RecyclerView list = screen.findViewById(R.id.screen_hospital_recyclerview);
        waitFor(() -> count(list) == 10);
        // The first row spans the list's full width.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);

        // by distance from the fix in Beijing: 协和, 朝阳, 安康, 海淀, then other cities
        screen.findViewById(R.id.title_button_second).performClick();
        // This popup entry orders the hospitals by distance here, as the checks on rows 2 and 3
        // show.
        AsiaPopupWindow1.mPopupWindow.getContentView().findViewById(R.id.job_fu_archiater).performClick();
        waitFor(() -> count(list) == 10 && row(list, 2).contains("北京安康体检中心"));
        assertTrue(row(list, 3).contains("北京海淀中医医院"));
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);

        // type 综合医院: 5 hospitals, and no more on the next page
        screen.findViewById(R.id.title_button_third).performClick();
        HospitalCategoryListActivity types = next(screen, HospitalCategoryListActivity.class);
        ListView typeList = types.findViewById(R.id.hospital_category_listview);
        // Five entries, with 全部类型 at row 0; row 1 sets the title to 综合医院.
        waitFor(() -> rows(typeList) == 5);
        assertEquals("全部类型\n", row(typeList, 0));
        clickRow(typeList, 1);
        returnTo(screen, types);
        waitFor(() -> count(list) == 5);
        assertEquals("综合医院", textOf(screen.findViewById(R.id.title_button_third_address)).trim());
        scrollToEnd(list);
        // Five hospitals fit in one page, so asking for more brings only the end toast and no new
        // rows.
        waitFor(() -> "没有更多医院了~_~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, count(list));

        // city 北京市 on top: 协和 and 朝阳
        screen.findViewById(R.id.title_button_first).performClick();
        AddressListActivity cities = next(screen, AddressListActivity.class);
        ListView cityList = cities.findViewById(R.id.pop_listview_right1);
        waitFor(() -> cityList.getCount() > 0);
        // Row 0 of the city list is taken, which leaves two hospitals.
        clickRow(cityList, 0);
        returnTo(screen, cities);
        waitFor(() -> count(list) == 2);
        assertTrue(row(list, 0).contains("北京协和示范医院") && row(list, 1).contains("北京朝阳示范医院"));
    }

    @Test
    public void hospitalDetailsShowDepartmentsThatLeadToRegistration() {
        login("13700010002");
        MainActivity main = startApp();
        tab(main, "main").findViewById(R.id.main_add_more).performClick();
        ScreenHospitalActivity screen = next(main, ScreenHospitalActivity.class);
        RecyclerView list = screen.findViewById(R.id.screen_hospital_recyclerview);
        waitFor(() -> count(list) == 10);
        clickRow(list, 0);
        HospitalDetailActivity2 detail = next(screen, HospitalDetailActivity2.class);
        ListView parents = detail.findViewById(R.id.parent_department);
        ListView children = detail.findViewById(R.id.child_department);
        // Six parent departments; the child list first shows the first parent's children.
        waitFor(() -> parents.getCount() == 6);
        assertEquals("北京协和示范医院", textOf(detail.findViewById(R.id.item_main_hospital_name)).trim());
        assertEquals("心血管内科\n", row(children, 0));
        // Choosing parent 1 swaps in its three children.
        clickRow(parents, 1);
        assertEquals(3, children.getCount());
        assertEquals("普外科\n", row(children, 2));

        clickRow(children, 2);
        // The child tap's intent is checked, not run; its extras carry the department and the
        // hospital, each by id and by name.
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegisterOrderActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("203", booking.getStringExtra("department_id"));
        assertEquals("普外科", booking.getStringExtra("department_name"));
        assertEquals("1", booking.getStringExtra("hospital_id"));
        assertEquals("北京协和示范医院", booking.getStringExtra("hospital_name"));

        detail.findViewById(R.id.hospital_detail__bton_detail).performClick();
        // The detail button shows the scrolling description.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hospital_detail_scroll).getVisibility());
        assertTrue(textOf(detail.findViewById(R.id.hospital_detail_info)).contains("学科齐全"));
    }

    // ---- job 12 ----

    @Test
    public void wellTabNarrowsDoctorsByHospitalDepartmentAndTitle() {
        MainActivity main = startApp();
        View well = tab(main, "well");
        ListView doctors = well.findViewById(R.id.famous_doctor_listview);
        // Eight doctors before any filter.
        waitFor(() -> rows(doctors) == 8);

        well.findViewById(R.id.title_button_first).performClick();
        HospitalListActivity hospitals = next(main, HospitalListActivity.class);
        ListView hospitalList = hospitals.findViewById(R.id.pop_listview);
        // The picker lists eleven hospitals; row 0, 北京协和示范医院, leaves two doctors.
        waitFor(() -> hospitalList.getCount() == 11);
        clickRow(hospitalList, 0);
        returnTo(main, hospitals);
        waitFor(() -> rows(doctors) == 2);
        assertEquals("北京协和示范医院", textOf(well.findViewById(R.id.title_button_first_address_text)).trim());

        well.findViewById(R.id.title_button_second).performClick();
        DepartmentListActivity departments = next(main, DepartmentListActivity.class);
        // The department picker gets the chosen hospital's id, 1.
        assertEquals("1", departments.getIntent().getStringExtra("hospital_id"));
        ListView childList = departments.findViewById(R.id.pop_listview_right1);
        waitFor(() -> childList.getCount() == 3);
        // Row 1 of the right-hand list leaves one doctor, 李淑芬.
        clickRow(childList, 1);
        returnTo(main, departments);
        waitFor(() -> rows(doctors) == 1 && row(doctors, 0).contains("李淑芬"));

        pickTitle(well, R.id.job_archiater);
        // job_archiater (titled 主任医师, as the next test shows) leaves no doctor in that department,
        // so a toast comes and the empty layout shows.
        waitFor(() -> "没有医生了~_~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, well.findViewById(R.id.empty_layout).getVisibility());
        pickTitle(well, R.id.job_fu_archiater);
        // Switching to job_fu_archiater brings back one doctor and hides the empty layout again.
        waitFor(() -> rows(doctors) == 1 && well.findViewById(R.id.empty_layout).getVisibility() == View.GONE);
        assertTrue(row(doctors, 0).contains("副主任医师"));

        clickRow(doctors, 0);
        WebViewFromAndroid2JSActivity page = next(main, WebViewFromAndroid2JSActivity.class);
        // The doctor page is keyed by docterId in its URL; 12 is the one doctor left.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.me_money_webview)).getLastLoadedUrl().endsWith("docterId=12"));
    }

    @Test
    public void aHospitalPickedAfterATitleKeepsTheTitleFilter() {
        MainActivity main = startApp();
        View well = tab(main, "well");
        ListView doctors = well.findViewById(R.id.famous_doctor_listview);
        waitFor(() -> rows(doctors) == 8);
        pickTitle(well, R.id.job_archiater);
        // The title alone leaves four of the eight doctors.
        waitFor(() -> rows(doctors) == 4);

        well.findViewById(R.id.title_button_first).performClick();
        HospitalListActivity hospitals = next(main, HospitalListActivity.class);
        ListView hospitalList = hospitals.findViewById(R.id.pop_listview);
        waitFor(() -> hospitalList.getCount() == 11);
        clickRow(hospitalList, 0);
        returnTo(main, hospitals);
        // The hospital pick keeps the title chosen before, so one doctor is left and the title
        // label is unchanged.
        waitFor(() -> rows(doctors) == 1 && row(doctors, 0).contains("王建国"));
        assertEquals("主任医师", textOf(well.findViewById(R.id.title_button_third_address)).trim());
    }

    /** 主治医师 lists the attending physicians, apart from the 副主任医师. */
    @Test
    public void wellTabListsAttendingPhysiciansUnderTheirTitle() {
        MainActivity main = startApp();
        View well = tab(main, "well");
        ListView doctors = well.findViewById(R.id.famous_doctor_listview);
        waitFor(() -> rows(doctors) == 8);
        pickTitle(well, R.id.job_zhuzhiyishi);
        // job_zhuzhiyishi leaves two doctors, each labelled 主治医师.
        waitFor(() -> rows(doctors) == 2);
        assertTrue(row(doctors, 0) + row(doctors, 1), row(doctors, 0).contains("主治医师") && row(doctors, 1).contains("主治医师"));
    }

    @Test
    public void findFamousDoctorFromAHotDepartmentNarrowsByCityHospitalAndDepartment() {
        MainActivity main = startApp();
        GridView hot = tab(main, "main").findViewById(R.id.main_department_gridview);
        waitFor(() -> hot.getCount() == 6);
        // Item 0 of the hot-department grid opens the doctor finder, titled with that department,
        // 内科.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        FindFamousDoctorActivity find = next(main, FindFamousDoctorActivity.class);
        RecyclerView list = find.findViewById(R.id.famous_doctor_recyclerview);
        waitFor(() -> count(list) == 3);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertEquals("内科", textOf(find.findViewById(R.id.title_button_third_address)).trim());

        find.findViewById(R.id.title_button_first).performClick();
        AddressListActivity cities = next(find, AddressListActivity.class);
        ListView provinces = cities.findViewById(R.id.pop_listview_left1);
        waitFor(() -> provinces.getCount() == 3);
        // Province 1, then city 0 in the right-hand list, leaves one doctor, 孙浩.
        clickRow(provinces, 1);
        clickRow((ListView) cities.findViewById(R.id.pop_listview_right1), 0);
        returnTo(find, cities);
        waitFor(() -> count(list) == 1 && row(list, 0).contains("孙浩"));

        find.findViewById(R.id.title_button_second).performClick();
        HospitalListActivity hospitals = next(find, HospitalListActivity.class);
        ListView hospitalList = hospitals.findViewById(R.id.pop_listview);
        // The hospital picker lists one hospital, 上海瑞和示范医院.
        waitFor(() -> hospitalList.getCount() == 1);
        assertEquals("上海瑞和示范医院\n", row(hospitalList, 0));
        clickRow(hospitalList, 0);
        returnTo(find, hospitals);

        find.findViewById(R.id.title_button_third).performClick();
        DepartmentListActivity departments = next(find, DepartmentListActivity.class);
        // The department picker gets the picked hospital's id, 5.
        assertEquals("5", departments.getIntent().getStringExtra("hospital_id"));
        ListView parents = departments.findViewById(R.id.pop_listview_left1);
        waitFor(() -> parents.getCount() == 6);
        clickRow(parents, 2);
        // Parent 2, then child 0, is 妇科, which narrows the list to 赵静.
        clickRow((ListView) departments.findViewById(R.id.pop_listview_right1), 0);
        returnTo(find, departments);
        waitFor(() -> count(list) == 1 && row(list, 0).contains("赵静"));
        assertEquals("妇科", textOf(find.findViewById(R.id.title_button_third_address)).trim());

        clickRow(list, 0);
        WebViewFromAndroid2JSActivity page = next(find, WebViewFromAndroid2JSActivity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.me_money_webview)).getLastLoadedUrl().endsWith("docterId=16"));
    }

    @Test
    public void departmentBrowserLeadsToTheDoctorsOfADepartment() {
        MainActivity main = startApp();
        GridView hot = tab(main, "main").findViewById(R.id.main_department_gridview);
        waitFor(() -> hot.getCount() == 6);
        // Item 5 of the grid opens the full department browser, not the finder that item 0 opens.
        hot.performItemClick(hot.getAdapter().getView(5, null, hot), 5, 5);
        DepartmentListActivity2 departments = next(main, DepartmentListActivity2.class);
        ListView parents = departments.findViewById(R.id.pop_listview_left1);
        waitFor(() -> parents.getCount() == 6);
        clickRow(parents, 3);
        // Picking a child department here goes straight to the finder, with that department as its
        // title.
        clickRow((ListView) departments.findViewById(R.id.pop_listview_right1), 0);
        FindFamousDoctorActivity find = next(departments, FindFamousDoctorActivity.class);
        assertEquals("小儿内科", textOf(find.findViewById(R.id.title_button_third_address)).trim());
        RecyclerView list = find.findViewById(R.id.famous_doctor_recyclerview);
        waitFor(() -> count(list) == 1 && row(list, 0).contains("刘芳"));
    }

    @Test
    public void starDoctorsAreListedAndAVoteCounts() {
        login("13700010003");
        // The like count is read before voting, so the expected values follow the stored data.
        int likes = backend.row("doctors", "id", "13").get("like_count").getAsInt();
        StarDoctorActivity star = Robolectric.buildActivity(StarDoctorActivity.class).setup().get();
        ListView list = star.findViewById(R.id.star_doctor_listview);
        waitFor(() -> rows(list) == 6);
        assertTrue(row(list, 2), row(list, 2).contains("张明") && row(list, 2).contains(String.valueOf(likes)));

        // getView takes adapter positions, so the header count is added to data row 2.
        int pos = 2 + list.getHeaderViewsCount();
        list.getAdapter().getView(pos, null, list).findViewById(R.id.doctor_good_layout).performClick();
        waitFor(() -> row(list, 2).contains(String.valueOf(likes + 1)));
        // getView builds a fresh row, so the second tap goes through a newly built view.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.doctor_good_layout).performClick();
        // A second vote is refused by toast, and the stored count stays one above the start.
        waitFor(() -> "您已经赞过这位医生".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes + 1), backend.row("doctors", "id", "13").get("like_count").getAsString());

        loadMore(list);
        // All six star doctors fit in one page; asking for more only shows the end toast.
        waitFor(() -> "没有更多明星医生了".equals(ShadowToast.getTextOfLatestToast()));
        clickRow(list, 0);
        WebViewFromAndroid2JSActivity page = next(star, WebViewFromAndroid2JSActivity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.me_money_webview)).getLastLoadedUrl().endsWith("docterId=11"));
    }

    @Test
    public void nearbyHospitalsComeNearestFirst() {
        // Set before the build, so distances are measured from Beijing.
        LocationClient.setLocation(39.92, 116.42);
        NearAcrtivity near = Robolectric.buildActivity(NearAcrtivity.class).setup().get();
        RecyclerView list = near.findViewById(R.id.near_recyclerview);
        // Eleven hospitals, nearest first, each with a distance in km.
        waitFor(() -> count(list) == 11);
        assertTrue(row(list, 0).contains("北京协和示范医院") && row(list, 0).contains("km"));
        assertTrue(row(list, 2).contains("北京安康体检中心"));
        clickRow(list, 2);
        HospitalDetailActivity2 detail = next(near, HospitalDetailActivity2.class);
        // The health centre's detail has one parent department.
        waitFor(() -> ((ListView) detail.findViewById(R.id.parent_department)).getCount() == 1);
        assertEquals("北京安康体检中心", textOf(detail.findViewById(R.id.item_main_hospital_name)).trim());
    }

    /** The next page of nearby hospitals repeats none of the first page's rows. */
    @Test
    public void nearbyHospitalsPageOnWithoutRepeats() {
        LocationClient.setLocation(39.92, 116.42);
        NearAcrtivity near = Robolectric.buildActivity(NearAcrtivity.class).setup().get();
        RecyclerView list = near.findViewById(R.id.near_recyclerview);
        waitFor(() -> count(list) == 11);
        scrollToEnd(list);
        // Waits for either outcome, a toast or more rows, so the checks after it can tell them
        // apart.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || count(list) > 11);
        assertEquals(11, count(list));
        assertEquals("没有更多的医院了~_~", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 13 ----

    /** For a logged-out visitor the doctor page's bridge hands its script uid 0. */
    @Test
    public void aDoctorPageGivesItsScriptUidZeroWhenLoggedOut() {
        MainActivity main = startApp();
        ListView doctors = tab(main, "well").findViewById(R.id.famous_doctor_listview);
        waitFor(() -> rows(doctors) == 8);
        clickRow(doctors, 0);
        WebViewFromAndroid2JSActivity page = next(main, WebViewFromAndroid2JSActivity.class);
        // js with no arguments calls the no-argument generateQueryCommon; its boxed result is
        // compared with the Long 0L.
        assertEquals(0L, js(page, "generateQueryCommon"));
    }

    @Test
    public void aDoctorPageBooksTheDoctorAndTheOrderWaitsForPayment() {
        String mobile = "13700010004";
        login(mobile);
        // The patient is added before the booking form opens, so the form can show 张三.
        addPatient(mobile, "张三");
        MainActivity main = startApp();
        ListView doctors = tab(main, "well").findViewById(R.id.famous_doctor_listview);
        waitFor(() -> rows(doctors) == 8);
        // Row 2 of the well list is the doctor the booking is made with, 张明 (id 13).
        clickRow(doctors, 2);
        WebViewFromAndroid2JSActivity page = next(main, WebViewFromAndroid2JSActivity.class);
        String uid = backend.row("users", "mobile", mobile).get("uid").getAsString();
        assertEquals(Long.valueOf(uid), js(page, "generateQueryCommon"));
        String day = nextMonday();
        // Five sendHTML calls are made in this order, one value each, with doctor 13 and next
        // Monday's date among them; after the last one the page has started OrderDoctorActivity.
        for (String v : new String[]{"2", "201", "13", day, "1"}) {
            js(page, "sendHTML", v);
        }
        OrderDoctorActivity form = next(page, OrderDoctorActivity.class);
        waitFor(() -> textOf(form.findViewById(R.id.find_service_person_name)).contains("张三")
                && textOf(form.findViewById(R.id.service_check_order_department_name)).contains("张明"));
        assertEquals(day, textOf(form.findViewById(R.id.doctor_date_show)).trim());
        assertEquals("三甲", textOf(form.findViewById(R.id.service_check_order_sanjia)).trim());
        ((EditText) form.findViewById(R.id.find_service_person_phone_show)).setText(mobile);
        ((EditText) form.findViewById(R.id.find_service_input_illness)).setText("胸闷");
        ((ToggleButton) form.findViewById(R.id.order_doctor_car_switch)).setChecked(true);
        // With the car switch on, the fee shown is 310 yuan.
        assertEquals("服务费：310 元", textOf(form.findViewById(R.id.service_check_order_fee)).trim());
        form.findViewById(R.id.find_service_register).performClick();
        // Submitting finishes the form once the order is created; the confirmation screen is what
        // it started.
        waitFor(form::isFinishing);

        OrderDetailActivity2 confirm = next(form, OrderDetailActivity2.class);
        waitFor(() -> textOf(confirm.findViewById(R.id.service_check_order_department_name)).contains("骨科-张明"));
        assertEquals("张三", textOf(confirm.findViewById(R.id.service_check_order_person_name_show)).trim());
        assertEquals("￥310", textOf(confirm.findViewById(R.id.service_check_order_total_price_show)).trim());
        // The user's first order is the one just created.
        JsonObject order = orders(mobile).get(0);
        assertEquals("13", order.get("doctor_id").getAsString());
        assertEquals("胸闷", order.get("disease").getAsString());
        assertEquals("310", order.get("total_amount").getAsString());

        confirm.findViewById(R.id.service_check_order_now_register).performClick();
        // The pay tap reaches diagnosis/payData while the confirmation screen stays open, and the
        // order keeps status 1.
        waitFor(() -> requestsTo("diagnosis/payData") > 0 && !confirm.isFinishing());
        assertEquals("1", backend.row("orders", "id", order.get("id").getAsString()).get("status").getAsString());
    }
}
