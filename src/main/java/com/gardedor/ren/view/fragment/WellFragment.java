/*
 * Shows a paged list of doctors that can be filtered by hospital, department and job title, with
 * FindFamousDoctorPNet doing the fetching. The presenter reports back through getDoctorList for a
 * first page, updateDoctorList for a further page and onError for a failure. Several actions
 * request the first page with getData: the initial load, a choice in the job-title popup, a
 * hospital or department picked in another activity, and a swipe refresh. Pull-to-load-more
 * requests the next page with updateList. Every request reads the shared filter fields, and the
 * callbacks reset or advance mPage_index. Tapping a row opens a web view for that doctor.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.custom.AsiaPopupWindow1;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.FindFamousDoctorPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.DepartmentListActivity;
import com.gardedor.ren.view.activity.HospitalListActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.gardedor.ren.view.imp.IPopupISClick;
import com.gardedor.ren.view.vh.WellDoctorVH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams lint is suppressed because init and showPop inflate layouts with a null parent.
 */
@SuppressLint("InflateParams")
public class WellFragment extends BaseFragment implements IPopupISClick, IFindFamouceDoctor,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    SwipeRefreshLayout mSwipeRefreshLayout;

    PullToRefreshListView mPullToRefreshListView;

    ImageView mEmptyImg;

    RelativeLayout mEmptyLayout;

    LinearLayout mJobNameLayout;

    TextView mAddressText;

    TextView mHospitalText;

    TextView mJobNameText;

    View mView;

    FindFamousDoctorPNet mFindFamousDoctorPNet;

    AsiaPopupWindow1 mAsiaPopupWindow1;

    FHBaseAdapter<DoctorBean> mDoctorAdapter;

    /**
     * getDoctorList replaces this list and updateDoctorList appends to it. Item clicks index into
     * it, so it must stay the same list the adapter was built with.
     */
    List<DoctorBean> mDoctorList = new ArrayList<DoctorBean>();

    /**
     * Each filter starts as an empty string and is sent in that state until the user makes a
     * selection.
     */
    String mHospitalID = "";

    String mHospitalName = "";

    String mDepartmentID = "";

    String mDepartmentName = "";

    /**
     * Holds the code string set by the job-title popup, such as "43" or "68". It is empty when all
     * titles are chosen.
     */
    String mJobName = "";

    public static final int ADDRESS_CODE = 0X100;

    public static final int HOSPITAL_CODE = 0X101;

    public static final int DEPARTMENT_CODE = 0X102;

    /**
     * Number of the last page loaded. Load-more asks for one past it: after the first page it is
     * 1, so the request is for page 2.
     */
    int mPage_index = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init inflates a fresh mView and wires all listeners, so the view hierarchy is rebuilt on
        // every call.
        init();

        return mView;
    }

    @Override
    public void init() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.activity_well_doctor, null);

        initTitle(); //初始化标题栏

        initView(); //初始化布局

    }

    @Override
    public void initView() {
        /**
         * 先加载进度条
         */
        setProgressDialogShow(true);

        RelativeLayout addressLayout = (RelativeLayout) mView.findViewById(R.id.title_button_first);
        addressLayout.setOnClickListener(this);

        RelativeLayout hospitalLayout = (RelativeLayout) mView
                .findViewById(R.id.title_button_second);
        hospitalLayout.setOnClickListener(this);

        mJobNameLayout = (LinearLayout) mView.findViewById(R.id.title_button_third);
        mJobNameLayout.setOnClickListener(this);

        mAddressText = (TextView) mView.findViewById(R.id.title_button_first_address_text);
        mAddressText.setText("医院");

        mHospitalText = (TextView) mView.findViewById(R.id.title_button_second_address);
        mHospitalText.setText("科室");

        mJobNameText = (TextView) mView.findViewById(R.id.title_button_third_address);
        mJobNameText.setText("职称");


        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.famous_doctor_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3,
                R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mPullToRefreshListView = (PullToRefreshListView) mView
                .findViewById(R.id.famous_doctor_listview);
        // Enables pulling past the end, which calls onLoadMore on mIXListViewListener.
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setXListViewListener(mIXListViewListener);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, WebViewFromAndroid2JSActivity.class);
                // Click positions are offset by one, so position 1 reads mDoctorList index 0. The
                // doctor's id is sent under the "webview_url" key.
                intent.putExtra("webview_url", mDoctorList.get(position - 1).doctor_id);

                startActivity(intent);
            }
        });

        mEmptyLayout = (RelativeLayout) mView.findViewById(R.id.empty_layout);
        mEmptyImg = (ImageView) mView.findViewById(R.id.well_doctor_empty);

        // The presenter's callbacks below use the views found above, so it is created last. It
        // then loads the first page with the empty filters.
        mFindFamousDoctorPNet = new FindFamousDoctorPNet(mActivity, this);
        mFindFamousDoctorPNet.getData(0, 0, "",mJobName, mDepartmentID, mHospitalID);

    }

    private void initTitle() {

        TextView titleTv = (TextView) mView.findViewById(R.id.title_middle_title);
        titleTv.setText("口碑医生");

    }

    @Override
    public void onClick(View v) {
        // Handles the three title-bar buttons and the six popup items. The popup items can only be
        // clicked after showPop has set mAsiaPopupWindow1.
        switch (v.getId()) {
            case R.id.job_all:
                mJobName = "";
                mJobNameText.setText("全部职称");

                mAsiaPopupWindow1.dismiss();

                // Each job-title choice keeps the current hospital and department and fetches from
                // the first page again.
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            case R.id.job_archiater:
                mJobName = "43";
                mJobNameText.setText("主任医师");

                mAsiaPopupWindow1.dismiss();

                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            case R.id.job_fu_archiater:
                mJobName = "42";
                mJobNameText.setText("副主任医师");

                mAsiaPopupWindow1.dismiss();

                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            case R.id.job_zhuzhiyishi:
                mJobName = "41";
                mJobNameText.setText("主治医师");

                mAsiaPopupWindow1.dismiss();
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);

                break;
            case R.id.job_professor:
                mJobName = "68";
                mJobNameText.setText("教授");

                mAsiaPopupWindow1.dismiss();
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            case R.id.job_fu_professor:
                mJobName = "69";
                mJobNameText.setText("副教授");

                mAsiaPopupWindow1.dismiss();
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            case R.id.title_button_first:
                Intent intent = new Intent(mActivity, HospitalListActivity.class);
                // Both pickers use request code 4. onActivityResult tells them apart by result
                // code instead.
                startActivityForResult(intent, 4);
                break;
            case R.id.title_button_second:
                Intent intent2 = new Intent(mActivity, DepartmentListActivity.class);
                // Passes the current hospital id to the department picker; it is still empty if no
                // hospital has been chosen.
                intent2.putExtra(DepartmentListActivity.HOSPITAL_ID, mHospitalID);
                startActivityForResult(intent2, 4);
                break;
            case R.id.title_button_third:
                showPop(); // 显示PopWindow

                break;
            default:
                break;
        }
    }


    /**
     * The list's own refresh callback is left empty. Pull-down refresh goes through
     * mSwipeRefreshLayout and this class's onRefresh.
     */
    PullToRefreshListView.IXListViewListener mIXListViewListener = new PullToRefreshListView.IXListViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

            setProgressDialogShow(true);

            // The page index is raised only when the load-more result arrives, so a failed
            // load-more asks for the same page again.

            mFindFamousDoctorPNet.updateList("", mJobName, mDepartmentID, mHospitalID, mPage_index + 1, 10);

        }
    };

    /**
     * Builds a new popup on each call, anchored to mJobNameLayout. Every item routes its click to
     * onClick.
     */
    private void showPop() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_job, null);

        TextView allText = (TextView) view.findViewById(R.id.job_all);
        allText.setOnClickListener(this);

        TextView archiaterText = (TextView) view.findViewById(R.id.job_archiater);
        archiaterText.setOnClickListener(this);

        TextView fuArchiaterText = (TextView) view.findViewById(R.id.job_fu_archiater);
        fuArchiaterText.setOnClickListener(this);

        TextView zhuzhiyishi = (TextView) view.findViewById(R.id.job_zhuzhiyishi);
        zhuzhiyishi.setOnClickListener(this);

        TextView professor = (TextView) view.findViewById(R.id.job_professor);
        professor.setOnClickListener(this);

        TextView fuProfessor = (TextView) view.findViewById(R.id.job_fu_professor);
        fuProfessor.setOnClickListener(this);


        mAsiaPopupWindow1 = new AsiaPopupWindow1(mActivity, view, mJobNameLayout, this, view, 3);
        mAsiaPopupWindow1.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Result 2 carries a hospital and 3 a
        // department, and any other result is ignored. For example, a hospital pick sets
        // mHospitalID and the title label, then reloads.
        switch (resultCode) {
            case 2:
                mHospitalID = data.getStringExtra(HospitalListActivity.HOSPITAL_ID);
                mHospitalName = data.getStringExtra(HospitalListActivity.HOSPITAL_NAME);

                mAddressText.setText(mHospitalName);

                // 显示加载条
                setProgressDialogShow(true);

                // 重新加载数据
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);

                break;
            // A department result changes only the department filter and keeps the chosen hospital
            // and job title.
            case 3:
                mDepartmentID = data.getStringExtra(DepartmentListActivity.DEPARTMENT_ID);
                mDepartmentName = data.getStringExtra(DepartmentListActivity.DEPARTMENT_NAME);

                mHospitalText.setText(mDepartmentName);

                // 显示加载条
                setProgressDialogShow(true);

                // 重新加载数据
                mFindFamousDoctorPNet.getData(0, 0, "", mJobName, mDepartmentID, mHospitalID);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Restarts paging before the first-page request. getDoctorList resets the index again when
        // the result arrives.
        mPage_index = 1;

        mSwipeRefreshLayout.setRefreshing(true);

        mFindFamousDoctorPNet.getData(0, 0, "",mJobName, mDepartmentID, mHospitalID);
    }

    @Override
    public void onError(String errorString) {
        // The toast appears only for a non-empty message. Progress and both refresh indicators are
        // stopped in every case, so none is left spinning.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);

        stopList();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDoctorList(List<DoctorBean> doctorList) {
        // A first page (a filter change or a refresh) restarts paging.
        mPage_index = 1;

        // A non-empty first page replaces the list and creates a new adapter. An empty one hides
        // the list and shows the empty image instead.
        if (doctorList.size() > 0) {

            // Keeps the presenter's list object itself, so later addAll calls change that same
            // list.
            mDoctorList = doctorList;

            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);

            mDoctorAdapter = new FHBaseAdapter<DoctorBean>(mActivity, mDoctorList,
                    WellDoctorVH.class, this);

            mPullToRefreshListView.setAdapter(mDoctorAdapter);

        } else {

            // The list is cleared rather than replaced, so mDoctorList still refers to the list
            // the current adapter holds.
            mDoctorList.clear();

            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);

            Glide.with(mActivity)
                    .load(R.drawable.failure)
                    .into(mEmptyImg);

            ToastUtils.showLong(mActivity, "没有医生了~_~");
        }

        // 关闭加载条
        setProgressDialogShow(false);

        // 停止刷新
        stopList();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateDoctorList(List<DoctorBean> doctorList) {

        // The index advances on every load-more result, even an empty one. For example, at 2 an
        // empty page 3 sets it to 3, and the next pull asks for page 4.
        mPage_index++;

        if (doctorList.size() > 0) {

            mDoctorList.addAll(doctorList);

            // Requires an adapter created by an earlier non-empty getDoctorList.
            mDoctorAdapter.notifyDataSetChanged();

        } else {
            ToastUtils.showLong(mActivity, "没有更多医生了~_~");
        }

        setProgressDialogShow(false);

        stopList();
    }

    /**
     * Stops both the footer load-more and the header refresh states, because either one may have
     * started the request.
     */
    private void stopList() {
        mPullToRefreshListView.stopLoadMore();
        mPullToRefreshListView.stopRefresh();
    }

    /**
     * The popup's selection callback is empty here, because item clicks are handled in
     * onClick(View).
     */
    @Override
    public void onClick(boolean isClick, int index) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Begins page tracking for analytics, which pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("WellFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WellFragment");
    }
}
