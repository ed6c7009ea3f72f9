/*
 * Shows a paged list of doctors that the user can narrow by city, hospital and department, pick
 * from, and pass on to MeetingActivity as an array of doctor ids. FindFamousDoctorPNet loads the
 * list on create, on a swipe refresh and after each filter pick; load more asks it for further
 * pages. getDoctorList replaces the rows and updateDoctorList appends to them. Each filter list is
 * fetched on a tap and shown in a drop-down popup; tapping an item stores the filter id and starts
 * a fresh load. Picks are kept as row indices and beans in two parallel lists, which every
 * non-empty full load moves to the head of the new rows. The next button needs a logged-in user
 * and at least two picks.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.AsiaPopupWindow1;
import com.gardedor.ren.custom.AsiaPopupWindow1_1;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.FindFamousDoctorPNet;
import com.gardedor.ren.presenter.net.MeetingCityListPNet;
import com.gardedor.ren.presenter.net.MeetingDepartmentPNet;
import com.gardedor.ren.presenter.net.MeetingHospitalListPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.imp.ICityList;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.gardedor.ren.view.imp.IHospitalList;
import com.gardedor.ren.view.imp.IMeetingDepartmentList;
import com.gardedor.ren.view.imp.IPopupISClick;
import com.gardedor.ren.view.vh.DocMeetingDoctorVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for swipe refresh, clicks and the city, hospital, department and
 * doctor-list callbacks, so the filter ids, caches and picks below are read and changed only from
 * those callbacks.
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class MeetingDoctorActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, IFindFamouceDoctor,
        View.OnClickListener, IPopupISClick, ICityList, IHospitalList, IMeetingDepartmentList {

    /**
     * 刷新
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * listview
     */
    PullToRefreshListView mPullToRefreshListView;
    /**
     * 适配器
     */
    FHBaseAdapter<DoctorBean> mFHBaseAdapter;
    /**
     * 指定专家的位置
     */
    List<String> mPositionList = new ArrayList<>();
    /**
     * 指定的指定的专家列表
     */
    List<DoctorBean> mDoctorBeanList = new ArrayList<>();
    /**
     * 专家列表
     */
    List<DoctorBean> mDoctorList = new ArrayList<>();
    /**
     * 下一步
     */
    Button mNextBton;
    /**
     * 设置已选择时 传递
     */
    public static final String DOCTOR_ARRAY_TAG = "doctor_array_tag";
    /**
     * 城市列表
     */
    List<CityBean> mCityList = new ArrayList<>();
    /**
     * 医院列表
     */
    List<HospitalBean> mHospitalList = new ArrayList<>();
    /**
     * 科室列表
     */
    List<DepartmentBean> mDepartmentList = new ArrayList<>();
    /**
     * 城市code
     */
    String mCityIDStr = "";
    /**
     * 城市名称
     */
    String mCityStr = "";
    /**
     * 医院
     */
    String mHospitalStr = "";
    /**
     * 医院ID
     */
    String mHospitalIDStr = "";
    /**
     * 科室ID
     */
    String mDepartmentIDStr = "";
    /**
     * 科室
     */
    String mDepartmentStr = "";
    /**
     * 地址布局
     */
    RelativeLayout mAddressLayout;
    /**
     * 地址
     */
    TextView mAddressTV;
    /**
     * 地址图片
     */
    ImageView mIconImg1;
    /**
     * 医院图片
     */
    ImageView mIconImg2;
    /**
     * 科室图片
     */
    ImageView mIconImg3;
    /**
     * 医院布局
     */
    RelativeLayout mHospitalLayout;
    /**
     * 医院
     */
    TextView mHospitalTV;
    /**
     * 科室布局
     */
    LinearLayout mDepartmentLayout;
    /**
     * 科室
     */
    TextView mDepartmentTV;
    /**
     * 切换地区
     */
    LinearLayout mLocationLayout;
    // City popup; a new one is built each time the address bar opens it.
    AsiaPopupWindow1 mAsiaPopupWindow1;
    /**
     * 地区列表
     */
    MyListView mMyListView;
    /**
     * 医院列表
     */
    MyListView mHospitalMyListView;
    /**
     * 科室左侧
     */
    MyListView mDepartmentParentMyListView;
    /**
     * 科室右侧
     */
    MyListView mDepartmentChildMyListView;
    /**
     * 医院popup
     */
    AsiaPopupWindow1 mHospitalPopupWindow1;
    /**
     * 科室 popup
     */
    AsiaPopupWindow1_1 mAsiaPopupWindow1_1;
    // One instance serves full loads through getData and page loads through updateList, and is
    // built with this activity as its callback target.
    FindFamousDoctorPNet mFindFamousDoctorPNet;
    // Child departments keyed by parent department name, taken whole from getDepartmentList; the
    // left column of the department popup looks children up by that name.
    Map<String, List<DepartmentBean>> mChildMap = new HashMap<>();

    // One-based page number: full loads set it to 1, and load more raises it before it asks.
    int mPage_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // The layout must be set before initView looks up views with $.
        setContentView(R.layout.activity_doc_meeting_doctor);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        mLocationLayout = $(R.id.location_layout);
        mLocationLayout.setOnClickListener(this);

        mSwipeRefreshLayout = $(R.id.doc_meeting_swf);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The dialog opened here stays up until getDoctorList or onError closes it.
        setProgressDialogShow(true);
        mPullToRefreshListView = $(R.id.doc_meeting_listview);
        // Pull-down refresh on the list is off because refresh comes from the SwipeRefreshLayout
        // around it; only the load-more footer is used.
        mPullToRefreshListView.setPullRefreshEnable(false);
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setXListViewListener(listViewListener);
        // One 30 by 30 pixel LayoutParams object is shared by all three arrow icons.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(30, 30);
        mIconImg1 = $(R.id.address_image1);
        mIconImg1.setLayoutParams(rl);
        mIconImg1.setImageResource(R.drawable.icon_down_meetiing);
        mIconImg2 = $(R.id.address_image2);
        mIconImg2.setLayoutParams(rl);
        mIconImg2.setImageResource(R.drawable.icon_down_meetiing);
        mIconImg3 = $(R.id.address_image3);
        mIconImg3.setImageResource(R.drawable.icon_down_meetiing);
        mIconImg3.setLayoutParams(rl);
        mAddressLayout = $(R.id.title_button_first);
        mAddressLayout.setOnClickListener(this);
        mHospitalLayout = $(R.id.title_button_second);
        mHospitalLayout.setOnClickListener(this);
        mDepartmentLayout = $(R.id.title_button_third);
        mDepartmentLayout.setOnClickListener(this);

        mAddressTV = $(R.id.title_button_first_address_text);
        mAddressTV.setText("地区");
        mHospitalTV = $(R.id.title_button_second_address);
        mHospitalTV.setText("医院");
        mDepartmentTV = $(R.id.title_button_third_address);
        mDepartmentTV.setText("科室");
        mNextBton = $(R.id.next_bton);
        mNextBton.setOnClickListener(this);
        mFindFamousDoctorPNet = new FindFamousDoctorPNet(mActivity, this);
        // The first load sends 0, 0 as latitude and longitude with empty filters and gets the first
        // page; load more asks for the pages of ten after it. Later full loads reuse the same call
        // with whichever filters are set.
        mFindFamousDoctorPNet.getData(0, 0,
                mCityIDStr, "",
                mDepartmentIDStr, mHospitalIDStr);
    }

    // The back area only finishes this activity and sends no result.
    private void initTitle() {
        ImageView backImg = $(R.id.title_left_img);
        backImg.setImageResource(R.drawable.back);
        TextView backText = $(R.id.title_left_text);
        backText.setText("返回");
        TextView titleText = $(R.id.title_middle_title);
        titleText.setText("指定医生");
        LinearLayout mTitleBackLayout = $(R.id.title_back_layout);
        mTitleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingDoctorActivity.this.finish();
            }
        });
    }

    // Setting the page to 1 makes the next load more ask for page 2 again, not one past the last
    // page shown before the refresh.
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mPage_index = 1;
        mFindFamousDoctorPNet.getData(0, 0,
                mCityIDStr, "",
                mDepartmentIDStr, mHospitalIDStr);
    }

    /**
     * 设置刷新
     */
    private void setRefresh() {
        // Called after each filter pick, so the list reloads from page 1 with the new city,
        // hospital or department id.
        mPage_index = 1;
        // The spinner change is posted to the view's queue rather than made at once; the request
        // below is sent straight away.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mFindFamousDoctorPNet.getData(0, 0,
                mCityIDStr, "",
                mDepartmentIDStr, mHospitalIDStr);
    }

    @Override
    public void onError(String errorString) {
        // An empty error text shows no toast, but the spinner, load-more footer and progress
        // dialog are always closed, so a failed load never leaves them running.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mPullToRefreshListView.stopLoadMore();
        setProgressDialogShow(false);
    }

    /**
     * pull to refresh的listener监听
     */
    PullToRefreshListView.IXListViewListener listViewListener = new PullToRefreshListView.IXListViewListener() {
        // Left empty since setPullRefreshEnable(false) turned this gesture off.
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Raised before the request, so after a full load the first load more asks for page 2,
            // the next for page 3.
            mPage_index++;
            mFindFamousDoctorPNet.updateList(mCityIDStr, "",
                    mDepartmentIDStr, mHospitalIDStr,
                    mPage_index, 10);
        }
    };

    @Override
    public void getDoctorList(List<DoctorBean> list) {
        // An empty result clears the list the adapter already holds rather than replacing it, so
        // the old rows disappear but for the chosen doctors; a first empty load leaves no adapter
        // and only shows the toast.
        if (list.size() > 0) {
            // The result list itself becomes the adapter's data; later inserts, removals and
            // appends change it in place.
            mDoctorList = list;
            if (mDoctorBeanList.size() > 0) {
                // Example: picks [X, Y] and new rows [X, P, Q]. At i 0, X equals row 0, so it is
                // removed and put back, giving [X, P, Q]; at i 1, Y differs from P and is
                // inserted, giving [X, Y, P, Q] with positions "0" and "1".
                for (int i = 0; i < mDoctorBeanList.size(); i++) {
                    if (mDoctorBeanList.get(i).equals(mDoctorList.get(i))) {
                        mDoctorList.remove(mDoctorList.get(i));
                    }
                    mDoctorList.add(i, mDoctorBeanList.get(i));
                    mPositionList.set(i, i + ""); // the chosen doctor now sits at row i
                    Log.d("TAG", "pos::" + i + " id:" + mDoctorBeanList.get(i).job_name);
                }
            }
            // A new adapter is set on every non-empty full load. This activity is passed along,
            // and its onClick handles the avatar and choose-button ids of each row.
            mFHBaseAdapter = new FHBaseAdapter<>(mActivity, mDoctorList, DocMeetingDoctorVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        } else {
            // With no adapter yet, no list has ever been shown, so there is nothing to clear.
            if (mFHBaseAdapter != null) {
                mDoctorList.clear();
                // Chosen doctors stay listed at the head, as after a non-empty load, so the
                // stored positions keep pointing at them.
                for (int i = 0; i < mDoctorBeanList.size(); i++) {
                    mDoctorList.add(mDoctorBeanList.get(i));
                    mPositionList.set(i, i + "");
                }
                mFHBaseAdapter.notifyDataSetChanged();
            }
            // Shown on every empty full load, whether or not an adapter existed.
            ToastUtils.showLong(mActivity, "还没有医生呢");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void updateDoctorList(List<DoctorBean> list) {
        // Appending at the end leaves the stored pick positions pointing at the same rows.
        if (list.size() > 0) {
            mDoctorList.addAll(list);
            mFHBaseAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showLong(mActivity, "没有更多医生了");
        }
        // The footer is stopped in both branches, so an empty page ends the load-more state too.
        mPullToRefreshListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a toast; changing region is not wired up here.
            case R.id.location_layout:
                // 切换地区
                ToastUtils.showLong(mActivity, "目前只开放北京，敬请期待!");
                break;
            case R.id.next_bton:
                //下一步
                SPUtils sp = new SPUtils(mActivity);
                // An empty user id from SPUtils counts as logged out and leads to the login
                // screen; the picks stay as they are for the return.
                if (TextUtils.isEmpty(sp.getUID())) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Moving on needs at least two chosen doctors, the same threshold that enables
                    // the button below; with one or none nothing starts and the list stays.
                    if (mPositionList.size() > 1) {
                        // popActivity is called on this activity before MeetingActivity starts.
                        ActivityManager.getInstance().popActivity(this);
                        String[] arr = new String[mPositionList.size()];
                        for (int i = 0; i < mPositionList.size(); i++) {
                            // Positions are stored as decimal strings of list indices; a full
                            // reload moves the chosen doctors to the top and updates them.
                            arr[i] = mDoctorList
                                    .get(Integer.valueOf(mPositionList.get(i))).doctor_id;
                        }
                        Intent intent = new Intent(mActivity, MeetingActivity.class);
                        // The ids go in the order of mPositionList, which is ascending row order.
                        intent.putExtra(DOCTOR_ARRAY_TAG, arr);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.doc_meeting_avatar_layout://头像
                // The avatar view's tag holds the row's DoctorBean, whose doctor_id goes out under
                // the "webview_url" extra.
                DoctorBean db = (DoctorBean) v.getTag();

                Intent intent = new Intent(mActivity, WebViewFromAndroid2JSActivity.class);
                intent.putExtra("webview_url", db.doctor_id);
                startActivity(intent);
                break;
            case R.id.doc_meeting_choose_bton:// 选择按钮
                ImageView img = (ImageView) v;
                // The choose button's tag holds its row index into mDoctorList as an int.
                int pos = (int) v.getTag();
                // The pick is kept on the bean's isChoose flag, so it stays with the DoctorBean
                // object through reloads.
                if (mDoctorList.get(pos).isChoose) {
                    mDoctorList.get(pos).isChoose = false;
                    img.setImageResource(R.drawable.icon_meeting_unpressed);
                } else {
                    mDoctorList.get(pos).isChoose = true;
                    img.setImageResource(R.drawable.icon_meeting_pressed);
                }
                // Both pick lists are rebuilt by scanning every row, so they stay the same length
                // and in row order. Example: picks on rows 3 and 7 give positions "3" and "7" and
                // turn the button on.
                mPositionList.clear();
                mDoctorBeanList.clear();
                for (int i = 0; i < mDoctorList.size(); i++) {
                    if (mDoctorList.get(i).isChoose) {
                        mPositionList.add(i + "");
                        mDoctorBeanList.add(mDoctorList.get(i));
                    }
                }
                // Two or more picks turn the next button green and clickable; one or none grey it
                // out.
                if (mPositionList.size() > 1) {
                    mNextBton.setClickable(true);
                    mNextBton.setBackgroundResource(R.drawable.color_44b181_bg);
                } else {
                    mNextBton.setClickable(false);
                    mNextBton.setBackgroundResource(R.drawable.color_dddddd_bg);
                }
                break;
            case R.id.title_button_first://地址
                // Logs the size of the cached city list.
                com.umeng.socialize.utils.Log.e("TAG", "list:" + mCityList.size());

                // Cities are fetched once; after a non-empty answer they stay cached, and later
                // taps open the popup with no request.
                if (mCityList.size() > 0) {
                    mAddressTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
                    mIconImg1.setImageResource(R.drawable.icon_up_meeting);
                    initPopupwindow(v);
                } else {
                    setProgressDialogShow(true);
                    // The fixed code string is passed as sent; getCityList opens the popup once
                    // the list comes back.
                    new MeetingCityListPNet(mActivity, this).getData("110100");
                }
                break;
            case R.id.title_button_second:
                //医院
                if (mHospitalList.size() > 0) {
                    if (TextUtils.isEmpty(mCityIDStr)) {
                        mHospitalTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
                        mIconImg2.setImageResource(R.drawable.icon_up_meeting);
                        hospitalPopup(v);
                    } else {
                        setProgressDialogShow(true);
                        MeetingHospitalListPNet hp = new MeetingHospitalListPNet(mActivity, this);
                        hp.getData(mCityIDStr);
                    }
                } else {
                    setProgressDialogShow(true);
                    MeetingHospitalListPNet hp = new MeetingHospitalListPNet(mActivity, this);
                    hp.getData(mCityIDStr);
                }
                break;
            case R.id.title_button_third:
                //科室
                if (mDepartmentList.size() > 0) {
                    if (TextUtils.isEmpty(mHospitalIDStr)) {
                        MeetingDepartmentPNet dp = new MeetingDepartmentPNet(mActivity, this);
                        dp.getData(mCityIDStr, mHospitalIDStr);
                    } else {
                        if (TextUtils.isEmpty(mCityIDStr) && TextUtils.isEmpty(mHospitalIDStr)) {
                            mDepartmentTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
                            mIconImg3.setImageResource(R.drawable.icon_up_meeting);
                            departmentPopup(v);
                        } else {
                            if (TextUtils.isEmpty(mCityIDStr) && TextUtils.isEmpty(mHospitalIDStr)) {
                                if (!TextUtils.isEmpty(mCityIDStr) && !TextUtils.isEmpty(mHospitalIDStr)) {
                                    MeetingDepartmentPNet dp = new MeetingDepartmentPNet(mActivity, this);
                                    dp.getData(mCityIDStr, mHospitalIDStr);
                                }
                            } else {
                                MeetingDepartmentPNet dp = new MeetingDepartmentPNet(mActivity, this);
                                dp.getData(mCityIDStr, mHospitalIDStr);
                            }
                        }
                    }
                } else {
                    MeetingDepartmentPNet dp = new MeetingDepartmentPNet(mActivity, this);
                    dp.getData(mCityIDStr, mHospitalIDStr);
                }

                break;
        }
    }

    /**
     * 地区popup
     *
     * @param asDropDownView
     */
    private void initPopupwindow(View asDropDownView) {
        // The popup, list view and adapter are built again on each opening, and the highlight
        // starts on "全部" whatever city is chosen now.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_listview2, null);
        mMyListView = (MyListView) view.findViewById(R.id.pop_listview);
        mAsiaPopupWindow1 = new AsiaPopupWindow1(mActivity, view,
                asDropDownView, this, mMyListView, 0);
        mAsiaPopupWindow1.show();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            list.add(mCityList.get(i).name);
        }
        // "全部" takes row 0, so row p stands for mCityList entry p - 1. Example: cities [A, B] show
        // as ["全部", A, B], and tapping row 2 sets the code of B.
        list.add(0, "全部");
        final TextAdapter2 adapter = new TextAdapter2(list, mActivity);
        mMyListView.setAdapter(adapter);
        adapter.setSelectedPosition(0);
        // The interceptor goes through the static mPopupWindow field once show() has run. Any
        // touch puts the label colour and down arrow back, and returning false lets the popup
        // handle the touch as usual.
        AsiaPopupWindow1.mPopupWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mAddressTV.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
                mIconImg1.setImageResource(R.drawable.icon_down_meetiing);
                return false;
            }
        });
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears the city filter by setting an empty code, which getData receives in
                // its city slot.
                if (position == 0) {
                    mAddressTV.setText("地区");
                    mCityIDStr = "";
                } else {
                    mAddressTV.setText(mCityList.get(position - 1).name);
                    mCityIDStr = mCityList.get(position - 1).code;
                }

                adapter.setSelectedPosition(position);
                mAsiaPopupWindow1.dismiss();
                // setRefresh sets the page index back to 1, as onRefresh does.
                setRefresh();
            }
        });
    }

    /**
     * 医院Popup
     *
     * @param asDropDownView
     */
    private void hospitalPopup(View asDropDownView) {
        // Built the same way as the city popup: new views each time, "全部" on row 0, highlight
        // reset to it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_listview2, null);
        mHospitalMyListView = (MyListView) view.findViewById(R.id.pop_listview);
        mHospitalPopupWindow1 = new AsiaPopupWindow1(mActivity, view,
                asDropDownView, this, mHospitalMyListView, 0);
        mHospitalPopupWindow1.show();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mHospitalList.size(); i++) {
            list.add(mHospitalList.get(i).name);
        }
        list.add(0, "全部");
        final TextAdapter2 adapter = new TextAdapter2(list, mActivity);
        mHospitalMyListView.setAdapter(adapter);
        adapter.setSelectedPosition(0);

        mHospitalMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 clears the hospital id; row p takes hospital p - 1, its id as the filter
                // and its name as the label.
                if (position == 0) {
                    mHospitalIDStr = "";
                    mHospitalTV.setText("医院");
                } else {
                    mHospitalIDStr = mHospitalList.get(position - 1).id;
                    mHospitalTV.setText(mHospitalList.get(position - 1).name);
                }

                adapter.setSelectedPosition(position);
                mHospitalPopupWindow1.dismiss();
                setRefresh();
            }
        });
        // Same label and arrow reset as the city popup, here for the hospital bar.
        AsiaPopupWindow1.mPopupWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHospitalTV.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
                mIconImg2.setImageResource(R.drawable.icon_down_meetiing);
                return false;
            }
        });
    }

    /**
     * 科室Popup
     *
     * @param asDropDownView
     */
    private void departmentPopup(View asDropDownView) {
        // Two columns: parents on the left with "全部" on top, children on the right for the parent
        // picked last.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_2listview2, null);
        mDepartmentParentMyListView = (MyListView) view.findViewById(R.id.pop_listview_left);
        mDepartmentChildMyListView = (MyListView) view.findViewById(R.id.pop_listview_right);
        mAsiaPopupWindow1_1 = new AsiaPopupWindow1_1(mActivity, view,
                asDropDownView, this, mDepartmentParentMyListView,
                mDepartmentChildMyListView, 0);
        mAsiaPopupWindow1_1.show();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            list.add(mDepartmentList.get(i).name);
        }
        list.add(0, "全部");
        final TextAdapter2 adapter = new TextAdapter2(list, mActivity);
        mDepartmentParentMyListView.setAdapter(adapter);
        adapter.setSelectedPosition(0);

        // Before any parent is tapped, the right column shows only "全部".
        List<String> cListStr = new ArrayList<>();
        cListStr.add(0, "全部");
        final TextAdapter2 cAdapter = new TextAdapter2(cListStr, mActivity);
        mDepartmentChildMyListView.setAdapter(cAdapter);
        cAdapter.setSelectedPosition(0);

        mDepartmentParentMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> cListStr = new ArrayList<>();
                if (position == 0) {
                    cListStr.clear();
                    // The "all" parent gives mChildList a fresh empty list, leaving the lists held
                    // in mChildMap untouched.
                    mChildList = new ArrayList<>();
                    cListStr.add(0, "全部");
                } else {
                    // The child list is found by the parent's name in mChildMap. No "全部" row is
                    // added on the right for a real parent, so child row p stands for mChildList
                    // entry p, not p - 1.
                    mChildList = mChildMap.get(mDepartmentList.get(position - 1).name);
                    for (int i = 0; i < mChildList.size(); i++) {
                        cListStr.add(mChildList.get(i).name);
                    }
                }
                // Tapping a parent only moves the highlight and refills the right column; the
                // filter changes only when a child is tapped.
                adapter.setSelectedPosition(position);
                TextAdapter2 cAdapter = new TextAdapter2(cListStr, mActivity);
                mDepartmentChildMyListView.setAdapter(cAdapter);
                cAdapter.setSelectedPosition(0);
            }
        });
        mDepartmentChildMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On row 0 with children loaded, a first child named "全部" clears the department
                // id; any other first child becomes the filter. An empty mChildList, as after the
                // "全部" parent, clears it too.
                if (position == 0) {
                    if (mChildList.size() > 0) {
                        if ("全部".equals(mChildList.get(position).name)) {
                            mDepartmentTV.setText("全部");
                            mDepartmentIDStr = "";
                            mAsiaPopupWindow1_1.dismiss();
                            setRefresh();
                        } else {
                            mDepartmentTV.setText(mChildList.get(position).name);
                            mDepartmentIDStr = mChildList.get(position).id;
                            mAsiaPopupWindow1_1.dismiss();
                            setRefresh();
                        }
                    } else {
                        mDepartmentTV.setText("全部");
                        mDepartmentIDStr = "";
                        mAsiaPopupWindow1_1.dismiss();
                        setRefresh();
                    }
                } else {
                    // Row p maps straight onto mChildList entry p, whose id becomes the department
                    // filter before the reload.
                    mDepartmentTV.setText(mChildList.get(position).name);
                    mDepartmentIDStr = mChildList.get(position).id;
                    mAsiaPopupWindow1_1.dismiss();
                    setRefresh();
                }
            }
        });
        // Same label and arrow reset as the other popups, set through the static field of
        // AsiaPopupWindow1_1.
        AsiaPopupWindow1_1.mPopupWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDepartmentTV.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
                mIconImg3.setImageResource(R.drawable.icon_down_meetiing);
                return false;
            }
        });
    }

    // Left empty; picks in the popups are handled by the item listeners set in each popup method.
    @Override
    public void onClick(boolean isClick, int index) {

    }

    @Override
    public void getCityList(List<CityBean> list) {
        // A non-empty answer replaces the cache and opens the popup under the address bar; an
        // empty one leaves the cache empty, so the next tap asks again.
        if (list.size() > 0) {
            mCityList = list;
            mAddressTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
            mIconImg1.setImageResource(R.drawable.icon_up_meeting);
            initPopupwindow(mAddressLayout);
        }
        // Closed in both cases, matching the dialog opened before the city request.
        setProgressDialogShow(false);
    }

    @Override
    public void onHospitalList(List<HospitalBean> list) {
        // A non-empty answer replaces the hospital cache and opens the popup under the hospital
        // bar; an empty one changes nothing but the dialog.
        if (list.size() > 0) {
            mHospitalList = list;
            mHospitalTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
            mIconImg2.setImageResource(R.drawable.icon_up_meeting);
            hospitalPopup(mHospitalLayout);
        }
        setProgressDialogShow(false);
    }

    // Left empty; hospitals are only loaded whole through onHospitalList.
    @Override
    public void updateList(List<HospitalBean> list) {

    }

    // Children of the parent department picked last; rows of the right column map onto it by
    // index.
    List<DepartmentBean> mChildList = new ArrayList<>();

    @Override
    public void getDepartmentList(List<DepartmentBean> list, Map<String, List<DepartmentBean>> childList) {
        // The parent list and child map are replaced together, so every name in the new parent
        // list is looked up in the new map. An empty answer changes nothing and opens no popup.
        if (list.size() > 0) {
            mDepartmentList = list;
            mChildMap = childList;
            mDepartmentTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
            mIconImg3.setImageResource(R.drawable.icon_up_meeting);
            departmentPopup(mDepartmentLayout);
        }
    }

}
