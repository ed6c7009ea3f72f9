/*
 * Shows the user's orders in a paged, pull-to-refresh list and routes taps to detail, payment,
 * comment or cancel actions. The first page is requested when the view is built. Each time the
 * last item scrolls into view, the page counter is raised and the next page is requested, while
 * pull-to-refresh resets the counter to 1. Results arrive through the IOrderList callbacks, which
 * replace or append to mOrderList, and onError clears the spinners. A cancel records the tapped
 * order in mOrderBean so onSuccess can remove that same order once the request reports success.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.presenter.net.CancelOrderPNet;
import com.gardedor.ren.presenter.net.OrderListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.OrderListAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.imp.ISuccess;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面Activity
 */
public class OrderListActivity extends BaseActivity implements ISuccess,
        OnItemClickListener, View.OnClickListener, IOrderList, SwipeRefreshLayout.OnRefreshListener {
    AsiaRecyclerView mAsiaRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    OrderListAdapter mOrderListAdapter;
    OrderListPNet mOrderListPNet;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last order whose row button was tapped. onSuccess removes this entry, so it must still point
     * at the cancelled order when the result arrives.
     */
    OrderBean mOrderBean = null;
    List<OrderBean> mOrderList = new ArrayList<>();

    /**
     * Page number of the most recent request, starting at 1. It is raised before each load-more
     * request and reset to 1 on refresh.
     */
    int mPage_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_order_list);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // The progress dialog is shown before the first request, and getOrderList or onError hides
        // it again.
        setProgressDialogShow(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.order_list_swf);
        mAsiaRecyclerView = (AsiaRecyclerView) $(R.id.order_list_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAsiaRecyclerView.setHasFixedSize(true);
        mAsiaRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAsiaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAsiaRecyclerView
                .setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // The page is raised before the request so it asks for the next one; for
                        // example, with page 1 shown this requests page 2.
                        setProgressDialogShow(true);
                        mPage_index++;
                        mOrderListPNet.getMoreOrderList(mPage_index, "");
                    }
                });
        // The presenter is given this activity as its callback target. The same empty string is
        // passed to both the first-page and load-more requests.
        mOrderListPNet = new OrderListPNet(mActivity, this);
        mOrderListPNet.getOrderList("");
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img))
                .setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单列表");
        ((LinearLayout) findViewById(R.id.title_back_layout))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next load-more request ask for page 2 rather than
        // continue from the old count.
        mPage_index = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mOrderListPNet.getOrderList("");
        setProgressDialogShow(true);
    }

    @Override
    public void onError(String errorString) {
        // An empty error string hides the spinners without a toast, and any other text shows the
        // same network hint.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getOrderList(List<OrderBean> list) {
        // A non-empty first page replaces the list and builds a fresh adapter over it, so a
        // refresh drops pages appended earlier. An empty result keeps what was shown and only
        // shows the no-orders toast.
        if (list.size() > 0) {
            mOrderList = list;
            mOrderListAdapter = new OrderListAdapter(mOrderList, mActivity, this);
            mAsiaRecyclerView.setAdapter(mOrderListAdapter);
            mOrderListAdapter.setOnItemClickListener(this);
            // Returning to IDLE lets a later last-item event request another page.
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        } else {
            ToastUtils.showLong(mActivity, "您还没有订单");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Row buttons carry their OrderBean as the view tag. It is kept in mOrderBean so the
        // cancel result can find the same order.
        mOrderBean = (OrderBean) v.getTag();
        switch (v.getId()) {
            case R.id.order_now_pay:  //进入支付界面
                // Status "1" opens the order detail with the whole order, and status "4" opens
                // commenting with only the doctor id. Any other status does nothing.
                if ("1".equals(mOrderBean.status)) {
                    Intent intent = new Intent(mActivity, OrderDetailActivity2.class);
                    intent.putExtra("order_tag", mOrderBean);
                    startActivity(intent);
                } else if ("4".equals(mOrderBean.status)) {
                    Intent intent = new Intent(mActivity, CommentActivity.class);
                    intent.putExtra("conmment_tag", mOrderBean.doctor_id);
                    startActivity(intent);
                }
                break;
            case R.id.order_delete: //删除
                // The cancel result comes back through onSuccess, which hides the dialog shown
                // below.
                CancelOrderPNet cp = new CancelOrderPNet(mActivity, this);
                cp.cancel(mOrderBean.id);
                setProgressDialogShow(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void getMoreOrderList(List<OrderBean> list) {
        if (list.size() > 0) {
            // The new page is appended to mOrderList, the list the adapter was built with, and the
            // adapter is asked to redraw.
            mOrderList.addAll(list);
            mOrderListAdapter.notifyDataSetChanged();
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        } else {
            // The state goes back to IDLE even when the page comes back empty, so scrolling to the
            // end can ask again.
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            ToastUtils.showLong(mActivity, "没有更多订单了");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mOrderList, the list the current adapter was built with.
        OrderBean ob = mOrderList.get(position);
        Intent intent = new Intent();
        // Status "1" opens OrderDetailActivity2 under "order_tag". Every other status opens
        // OrderDetailActivity under "order_detail".
        if ("1".equals(ob.status)) {
            intent.setClass(mActivity,OrderDetailActivity2.class);
            intent.putExtra("order_tag",ob);
            startActivity(intent);
        } else {
            intent.setClass(mActivity, OrderDetailActivity.class);
            intent.putExtra("order_detail", ob);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // On false nothing changes here, and the progress dialog shown by the cancel stays up.
        if (isSuccess) {
            ToastUtils.showLong(mActivity, "操作成功");
            // Removes the order tapped in onClick, found by the reference stored there.
            mOrderList.remove(mOrderBean);
            mOrderListAdapter.notifyDataSetChanged();
            setProgressDialogShow(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired, so each visible period opens in onResume and closes
        // in onPause.
        MobclickAgent.onPageStart("OrderListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderListActivity");
        MobclickAgent.onPause(this);
    }
}
