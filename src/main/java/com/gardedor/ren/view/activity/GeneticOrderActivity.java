/*
 * Lists the user's genetic testing orders: swipe-to-refresh reloads the first page and pulling up
 * loads further pages. GeneticOrderPNet returns the first page to getOrderList, which builds a new
 * adapter over that list. Later pages go to getMoreOrderList, which appends them to mOrderList and
 * notifies the adapter. page_index is shared: onRefresh resets it to 1 and the load-more listener
 * increments it before calling getMoreData. Tapping a row opens GeneticOrderDetailActivity with
 * that order's id.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GeneticOrderPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.vh.GeneticOrderVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 基因检测订单列表
 */
public class GeneticOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IOrderList, View.OnClickListener {

    SwipeRefreshLayout mSwipeRefreshLayout;

    PullToRefreshListView mPullToRefreshListView;

    GeneticOrderPNet mGeneticOrderPNet;
    List<OrderBean> mOrderList = new ArrayList<>();
    FHBaseAdapter<OrderBean> mFHBaseAdapter;
    /**
     * Number of the last page asked for, starting at 1; only getMoreData receives it, getData
     * takes no page.
     */
    int page_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.genetic_order_list);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.genetic_order_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mPullToRefreshListView = (PullToRefreshListView) $(R.id.genetic_order_listview);
        mPullToRefreshListView.setPullLoadEnable(true);
        // The list's own pull refresh is off; the SwipeRefreshLayout handles refresh and the list
        // handles only load-more.
        mPullToRefreshListView.setPullRefreshEnable(false);//设置成不刷新，只加载更多
        mPullToRefreshListView.setXListViewListener(mXListViewListener);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, GeneticOrderDetailActivity.class);
                // Subtracts one from the list position and wraps with modulo; with 5 orders,
                // position 3 gives (3 - 1) % 5 = 2, the third order.
                intent.putExtra("order_id", mOrderList.get((position - 1) % mOrderList.size()).order_id);
                startActivity(intent);
            }
        });

        mGeneticOrderPNet = new GeneticOrderPNet(mActivity, this);
        mGeneticOrderPNet.getData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ImageView left_icon = (ImageView) findViewById(R.id.title_left_img);
        left_icon.setImageResource(R.drawable.back);
        TextView left_text = (TextView) findViewById(R.id.title_left_text);
        left_text.setText("返回");
        TextView mTitleName = (TextView) findViewById(R.id.title_middle_title);
        mTitleName.setText("订单列表");
        //返回按钮
        LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.title_back_layout);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After this reset the next load-more asks for page 2.
        page_index = 1;
        mGeneticOrderPNet.getData();
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        // Every indicator is stopped because the error can come from either the first-page or the
        // load-more request.
        mSwipeRefreshLayout.setRefreshing(false);
        mPullToRefreshListView.stopLoadMore();
        setProgressDialogShow(false);
    }

    @Override
    public void getOrderList(List<OrderBean> list) {
        // The list must not be null; an empty first page keeps the current adapter and shows a
        // toast.
        if (list.size() > 0) {
            // The returned list itself becomes mOrderList, so later appends go into the list the
            // new adapter holds.
            mOrderList = list;
            mFHBaseAdapter = new FHBaseAdapter<OrderBean>(mActivity, mOrderList, GeneticOrderVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        } else {
            ToastUtils.showLong(mActivity, "还没有订单");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void getMoreOrderList(List<OrderBean> list) {
        if (list.size() > 0) {
            // Appending to the list the adapter holds lets notifyDataSetChanged show the new rows;
            // getOrderList must already have created the adapter.
            mOrderList.addAll(list);
            mFHBaseAdapter.notifyDataSetChanged();//此处实现的adapter是fhbaseAdapter
        } else {
            ToastUtils.showLong(mActivity, "没有更多订单了");
        }
        // Load-more is stopped whether or not rows arrived.
        mPullToRefreshListView.stopLoadMore();
    }

    //上拉加载更多
    PullToRefreshListView.IXListViewListener mXListViewListener = new PullToRefreshListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Incremented before the request, so the first load-more after page 1 asks for page 2.
            page_index++;
            mGeneticOrderPNet.getMoreData(page_index);
        }
    };

    @Override
    public void onClick(View v) {

    }
}
