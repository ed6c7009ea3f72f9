/*
 * Shows the user's coupons in a pull-to-refresh, paged list. When the activity is opened with
 * IS_SHOW_DIALOG set to "1", the user can pick one coupon to hand back to the caller. Requests go
 * through CouponListPNet, which answers through the ICouponList callbacks: getCouponList replaces
 * the first page and builds a new adapter, while updateCouponList appends a later page.
 * mPage_index is the shared paging cursor: a refresh resets it to 1, the last-item listener raises
 * it, and onError lowers it again when a later page fails. Each callback hides the refresh spinner
 * and the progress dialog that the request started.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.presenter.net.CouponListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.CouponListAdapter;
import com.gardedor.ren.view.imp.ICouponList;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵列表
 */
public class CouponListActivity extends BaseActivity implements OnItemClickListener,ICouponList, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String COUPON_LIST_TAG = "coupon_list_tag";
    public static final String IS_SHOW_DIALOG = "is_show_dialog";
    public static final int COUPON_LIST_RESLUT_CODE = 201;
    public static final String AMOUT_TOTAL = "amout_total";
    /**
     * Selection mode read from the intent; only "1" makes item taps return a coupon. It is null
     * when the extra is absent, which the "1".equals checks tolerate.
     */
    String mIsShowDialog = "";
    String mAmoutTotal = "";

    LinearLayout mEmptyLayout;
    ImageView mEmptyImg;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AsiaRecyclerView mAsiaRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    CouponListAdapter mAdapter;

    CouponListPNet mCouponListPNet;

    List<CouponBean> mCouponList = new ArrayList<>();

    /**
     * 1-based number of the last page requested. Page 1 always goes through getCouponList, and
     * later pages go through updateCouponList.
     */
    int mPage_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_coupon_list);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mIsShowDialog = getIntent().getStringExtra(IS_SHOW_DIALOG);
        mAmoutTotal = getIntent().getStringExtra(AMOUT_TOTAL);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mEmptyLayout = $(R.id.coupon_list_empty);
        mEmptyImg = $(R.id.coupon_list_empty_img);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);

        mSwipeRefreshLayout = $(R.id.coupon_list_swf);
        mAsiaRecyclerView = $(R.id.coupon_list_recyclerview);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAsiaRecyclerView.setHasFixedSize(true);
        mAsiaRecyclerView.setLayoutManager(mLinearLayoutManager);
        /**上拉加载*/
        mAsiaRecyclerView.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Bumps the page before asking for it. If the request fails, onError takes the
                // bump back, so after page 2 fails the next scroll asks for page 2 again rather
                // than page 3.
                mPage_index += 1;
                mCouponListPNet.updateCouponList(mPage_index,mAmoutTotal);
            }
        });
        Log.d("TAG", "total::" + mAmoutTotal + " show::" + mIsShowDialog);

        // The presenter is created after the scroll listener is registered, and the listener reads
        // mCouponListPNet only when it fires. The first page is fetched with the order total from
        // the intent, and the progress dialog stays up until a callback hides it.
        mCouponListPNet = new CouponListPNet(mActivity, this);
        mCouponListPNet.getCouponList(mAmoutTotal);
        setProgressDialogShow(true);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("诊疗金");
        LinearLayout backBton = (LinearLayout) findViewById(R.id.title_back_layout);
        backBton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText("如何获取？");
        rightText.setBackgroundResource(R.drawable.main_icon_press_bg);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEBACTIVITY_TAG, "http://shop.example/index/instruction");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging at 1 and reloads the first page, which getCouponList answers
        // by replacing the adapter.
        mPage_index = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mCouponListPNet.getCouponList(mAmoutTotal);
        setProgressDialogShow(true);
    }

    @Override
    public void onError(String errorString) {
        // The toast is skipped for an empty error string, and the empty-state layout is shown only
        // when the first page fails.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        // A failed later page only undoes the page bump and keeps the current list on screen.
        // Falling through instead swaps the whole list for the failure image.
        if (mPage_index > 1) {
            mPage_index -= 1;
            return;
        }

        mEmptyLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        Glide.with(mActivity).load(R.drawable.failure).into(mEmptyImg);
    }

    @Override
    public void getCouponList(List<CouponBean> right, List<CouponBean> wrong) {
        // Only the right list is displayed. A non-empty first page becomes mCouponList, the same
        // list object given to the new adapter, so later appends in updateCouponList change the
        // list that adapter was built with. An empty result replaces the list with the empty
        // layout and tells the user they have no coupons.
        if (right.size() > 0) {
            mCouponList.clear();
            mCouponList = right;
            mAdapter = new CouponListAdapter(right, mActivity, this);
            mAsiaRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;

            mEmptyLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            Glide.with(mActivity).load(R.drawable.failure).into(mEmptyImg);
            ToastUtils.showLong(mActivity, "您还没有诊疗金~_~");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // In mode "1", tapping a coupon whose is_can_use is "1" returns that bean with
        // COUPON_LIST_RESLUT_CODE under COUPON_LIST_TAG and closes the screen. A coupon whose
        // is_can_use is "0" only shows a toast, and any other value or mode leaves the screen as
        // it is.
        if ("1".equals(mIsShowDialog)) {
            if ("1".equals(mCouponList.get(position).is_can_use)) {
                ToastUtils.showLong(mActivity, "您在使用 " + mCouponList.get(position).amount + " 元的红包");
                Intent intent = new Intent();
                intent.putExtra(COUPON_LIST_TAG, mCouponList.get(position));
                setResult(COUPON_LIST_RESLUT_CODE, intent);
                finish();
            } else if ("0".equals(mCouponList.get(position).is_can_use)) {
                ToastUtils.showLong(mActivity, "您此单还不能使用当前红包");
            }

        } else if ("2".equals(mIsShowDialog)) {

        }
    }

    @Override
    public void updateCouponList(List<CouponBean> right, List<CouponBean> wrong) {
        // A non-empty page is appended to mCouponList and the list is redrawn. An empty page
        // leaves the list unchanged and reports that there are no more coupons. mPage_index is not
        // lowered here, so further scrolls ask for still higher pages.
        if (right.size()>0) {
            mCouponList.addAll(right);
            mAdapter.notifyDataSetChanged();
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        } else {
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            ToastUtils.showLong(mActivity, "没有更多诊疗金了~_~");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }
    /**
     * Page start and end are reported to the analytics agent under this screen's name, paired
     * across onResume and onPause.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CouponListActivity");
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponListActivity");
        MobclickAgent.onPause(this);
    }
}
