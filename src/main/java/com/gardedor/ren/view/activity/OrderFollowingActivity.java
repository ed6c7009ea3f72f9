/*
 * Shows the tracking entries of one order in a pull-to-refresh list. The order arrives as a
 * Serializable extra under ORDER_FOLLOWING, and initView shows a progress dialog and asks
 * OrderFollowingPNet for the list by order_id, while a swipe repeats the same request. Results
 * come back through getFollowingLIist or onError, and both stop the refresh spinner and hide the
 * dialog. Without an order no request is sent, and a toast is shown instead.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.Following;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.net.OrderFollowingPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IOrderFollowing;
import com.gardedor.ren.view.vh.OrderFollowingVH;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 订单追踪
 */
public class OrderFollowingActivity extends BaseActivity implements View.OnClickListener,IOrderFollowing,SwipeRefreshLayout.OnRefreshListener{

    ListView mListView;//列表
    FHBaseAdapter<Following> mAdapter;//适配器
    OrderFollowingPNet mOrderFollowingPNet;
    OrderBean mOrderBean=null;
    public static final String ORDER_FOLLOWING="order_following";
    SwipeRefreshLayout  mSwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_order_following);
        // Must run before initView, which decides from mOrderBean whether to request the list.
        initIntent();
        initTitle();
        initView();
    }
    private void initIntent(){
         Intent intent=getIntent();
        mOrderBean=(OrderBean)intent.getSerializableExtra(ORDER_FOLLOWING);
    }
    @Override
    public void initView() {
        // Closed by getFollowingLIist or onError, or at once below when there is no order.
        setProgressDialogShow(true);
        mSwipeRefreshLayout=(SwipeRefreshLayout)$(R.id.order_following_swf);
        mListView=(ListView)$(R.id.order_following_listview);
        // The spinner cycles through these four colours while refreshing.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.color1,
                R.color.color2,
                R.color.color3,
                R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mOrderFollowingPNet=new OrderFollowingPNet(mActivity,this);
        if(mOrderBean!=null){
            mOrderFollowingPNet.getFollowingList(mOrderBean.order_id);
        }else {
            setProgressDialogShow(false);
            ToastUtils.showLong(mActivity,"暂时没有订单消息");
        }
    }
    private void initTitle(){
        ImageView backImg     =(ImageView)findViewById(R.id.title_left_img);
        backImg.setImageResource(R.drawable.back);

        TextView backText     =(TextView)findViewById(R.id.title_left_text);
        backText.setText("返回");


        TextView titleMiddle  =(TextView)findViewById(R.id.title_middle_title);
        titleMiddle.setText("订单追踪");


        LinearLayout backL =(LinearLayout)findViewById(R.id.title_back_layout);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Same null check as initView; the spinner is stopped at once when no request can be made.
        if(mOrderBean!=null){
            mOrderFollowingPNet.getFollowingList(mOrderBean.order_id);
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.showLong(mActivity,"暂时没有订单消息");
        }
    }

    @Override
    public void onError(String errorString) {
        // An empty error string skips the toast, but the spinner and the dialog are cleared either
        // way.
        if(!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void getFollowingLIist(List<Following> list) {
        // An empty list keeps the current adapter, so earlier rows stay on screen; a non-empty one
        // gets a new adapter that uses OrderFollowingVH for rows and this activity as listener.
        if(list.size()>0){
            mAdapter=new FHBaseAdapter<Following>(mActivity,list,OrderFollowingVH.class,this);
            mListView.setAdapter(mAdapter);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("OrderFollowingActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderFollowingActivity");
        MobclickAgent.onPause(this);
    }
}
