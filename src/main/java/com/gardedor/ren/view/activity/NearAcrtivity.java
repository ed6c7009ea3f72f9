/*
 * Shows hospitals near the user's current position in a paged list with pull-to-refresh and
 * load-more. The location helper is started in initView, and its fix in onLocationListener stores
 * the coordinates and asks NearPNet for the first page. onHospitalList rebuilds the adapter from a
 * reply, and updateList appends a further page to the held list. mHospitalList, mLat, mLon and
 * mPage_index are shared by all these callbacks. Every reply or error hides the progress dialog
 * and sets the list's loading state back to IDLE.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.FindFamousDoctorPNet;
import com.gardedor.ren.presenter.net.NearPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.NearAdapter;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IHospitalList;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
附近医院页面
* */
public class NearAcrtivity extends BaseActivity implements View.OnClickListener, IHospitalList, BDLocationUtil.ILocationListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is the same list instance handed to NearAdapter in onHospitalList. updateList appends
     * to it and onItemClick indexes into it, so rows and positions stay aligned.
     */
    List<HospitalBean> mHospitalList = new ArrayList<>();
    FindFamousDoctorPNet mFindFamousDoctorPNet;
    NearPNet mNearPNet;
    ImageView mEmptyImg;
    RelativeLayout mEmptyLayout;
    NearAdapter mNearAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AsiaRecyclerView mAsiaRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * A 1-based page number: it starts at 1, each scroll to the end adds one (1 → 2 → 3), and
     * onRefresh resets it to 1.
     */
    int mPage_index = 1;
    /**
     * Both coordinates stay 0 until the first location fix, so a refresh before that sends 0, 0 as
     * the position.
     */
    double mLat = 0;
    double mLon = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_near);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // The dialog stays up until the first list, an error or a location failure arrives.
        setProgressDialogShow(true);
        mSwipeRefreshLayout = $(R.id.near_swf);
        mAsiaRecyclerView = $(R.id.near_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAsiaRecyclerView.setHasFixedSize(true);
        mAsiaRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAsiaRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
        // This is the load-more path. It advances the page and asks update for it, using the
        // coordinates from the last fix rather than waiting for a new one.
        mAsiaRecyclerView.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mPage_index += 1;
                mNearPNet.update(mLat, mLon, "2", mPage_index);
                setProgressDialogShow(true);
            }
        });
        mEmptyLayout = $(R.id.empty_layout);
        mEmptyImg = $(R.id.well_doctor_empty);

        // The location lookup feeds onLocationListener, which triggers the first request.
        // locationFail only hides the dialog and leaves the list empty.
        BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
        bd.start();
        bd.setILocationListener(this);
        mNearPNet = new NearPNet(mActivity, this);

    }

    @Override
    public void onClick(View v) {

    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("附近");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from page 1 and reloads with getData, the same call the
        // location fix uses, instead of update.
        mPage_index = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mNearPNet.getData(mLat, mLon, "2", "");
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(mActivity, HospitalDetailActivity2.class);
        // The position indexes mHospitalList, the list the current adapter was built from. The
        // chosen bean is passed to the detail screen as an intent extra.
        intent.putExtra("hospital_detail", mHospitalList.get(position));
        startActivity(intent);
    }

    @Override
    public void onError(String errorString) {
        // A message is shown only for non-empty error text, but the cleanup below runs for every
        // error so the spinner, dialog and loading state are released.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGetAddress(String province, String city, String district, String street, String streetNumber) {

    }

    @Override
    public void locationFail() {
        setProgressDialogShow(false);
    }

    @Override
    public void onLocationListener(double lat, double lon) {
        // The coordinates are kept for later refresh and load-more requests, and each new fix also
        // triggers a fresh first-page request.
        mLat = lat;
        mLon = lon;
        mNearPNet.getData(lat, lon, "2", "");
    }

    @Override
    public void onHospitalList(List<HospitalBean> list) {
        // Both branches build a new adapter, which drops any rows added by load-more. An empty
        // reply clears the held list so onItemClick cannot index stale entries, and it shows a
        // notice instead.
        if (list.size() > 0) {
            mHospitalList = list;
            mNearAdapter = new NearAdapter(mHospitalList, mActivity,this);
            mNearAdapter.setOnItemClickListener(this);
            mAsiaRecyclerView.setAdapter(mNearAdapter);
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        } else {
            mHospitalList.clear();
            mNearAdapter = new NearAdapter(mHospitalList, mActivity,this);
            mNearAdapter.setOnItemClickListener(this);
            mAsiaRecyclerView.setAdapter(mNearAdapter);
            ToastUtils.showLong(mActivity, "附近没有医院~_~");
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void updateList(List<HospitalBean> list) {
        // Rows are appended only for a non-empty page. An empty page means the end was reached: it
        // shows a notice and leaves the list unchanged. The swipe spinner is not touched because
        // this path starts from scrolling, not from pull-to-refresh.
        if (list.size() > 0) {
            mHospitalList.addAll(list);
            mNearAdapter.notifyDataSetChanged();
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        } else {
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            ToastUtils.showLong(mActivity, "没有更多的医院了~_~");
        }
        setProgressDialogShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for analytics is paired with the matching end and pause calls
        // in onPause.
        MobclickAgent.onPageStart("NearAcrtivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NearAcrtivity");
        MobclickAgent.onPause(this);
    }
}
