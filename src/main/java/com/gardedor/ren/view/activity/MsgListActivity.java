/*
 * Shows system notifications as a paged list. The first page loads on creation and on
 * pull-to-refresh, and the next page loads when AsiaRecyclerView reports its last item visible.
 * MsgListPNet delivers pages through the IMsgList callbacks: a first page replaces the list and
 * adapter, and later pages are appended. mPage_index holds the page last requested. Tapping a
 * message's content reads a target id from its JSON payload and opens an order detail or a web
 * page, depending on the message type.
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
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.presenter.net.MsgListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.MsgListAdapter;
import com.gardedor.ren.view.imp.IMsgList;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, IMsgList, SwipeRefreshLayout.OnRefreshListener {
    /**
     * getMessageList replaces this with the received list and builds the adapter on it;
     * getMoreMsgList then appends into that same object before notifying the adapter.
     */
    List<MessageBean> mMessageList = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    AsiaRecyclerView mAsiaRecyclerView;
    MsgListAdapter mMsgListAdapter;
    LinearLayoutManager mLinearLayoutManager;
    MsgListPNet mMsgListPNet;
    /**
     * One-based; refresh sets it back to 1.
     */
    int mPage_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_msg_list);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // Dialog for the initial load; whichever callback answers closes it.
        setProgressDialogShow(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.msg_list_swf);
        mAsiaRecyclerView = (AsiaRecyclerView) $(R.id.msg_list_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAsiaRecyclerView.setHasFixedSize(true);
        mAsiaRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAsiaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The callbacks set loadingStatus back to IDLE after a page arrives or fails.
        mAsiaRecyclerView.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                setProgressDialogShow(true);
                // The page is incremented before the request; onError rolls it back when a page
                // fails, but an empty page leaves it raised.
                mPage_index++;
                mMsgListPNet.getMoreMsgList(mPage_index);
            }
        });
        // Created after the listener is registered. The listener reads this field, so a load-more
        // firing before this line would find it null.
        mMsgListPNet = new MsgListPNet(mActivity,this);
        mMsgListPNet.getMsgList();
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("系统通知");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Back to page one; the reply rebuilds the adapter through getMessageList.
        mPage_index = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mMsgListPNet.getMsgList();
    }

    @Override
    public void onError(String errorString) {
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        // Rolls back the increment made for a failed load-more, never going below 1: a failed
        // request for page 3 leaves the index at 2, and a failed first page leaves it at 1.
        if (mPage_index > 1) {
            mPage_index -= 1;
        }
    }

    @Override
    public void getMessageList(List<MessageBean> list) {
        // An empty first page keeps the previous list and adapter and shows a toast; loadingStatus
        // is not reset in that branch.
        if (list.size()>0){
            mMessageList = list;
            mMsgListAdapter = new MsgListAdapter(mMessageList,mActivity,this);
            mAsiaRecyclerView.setAdapter(mMsgListAdapter);
            mMsgListAdapter.setOnItemClickListener(this);
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        }else {
            ToastUtils.showLong(mActivity,"您还没有消息~_~|");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {

        // The clicked view's tag holds its MessageBean.
        MessageBean mb = (MessageBean) v.getTag();

       switch (v.getId()){
           case R.id.item_msg_content:
            // Type "1" expects json_data shaped like {"dd":{"content":{"id":...}}}; the id is
            // wrapped in an OrderBean and passed under "order_detail". Malformed JSON is caught
            // and nothing opens.
            if ("1".equals(mb.type)){ // 订单
                // 转orderID
                try {
                    JSONObject jsonObject = new JSONObject(mb.json_data);
                    JSONObject d = jsonObject.optJSONObject("dd");
                    JSONObject value = d.optJSONObject("content");
                    String order_id = value.optString("id");
                    OrderBean order = new OrderBean();
                    order.order_id = order_id;
                    Intent intent = new Intent(mActivity,OrderDetailActivity.class);
                    intent.putExtra("order_detail",order);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if ("2".equals(mb.type)){
                try {
                    JSONObject jsonObject = new JSONObject(mb.json_data);
                    JSONObject d = jsonObject.optJSONObject("dd");
                    JSONObject value = d.optJSONObject("content");
                    String public_id = value.optString("id");
                    Intent intent = new Intent(mActivity,WebViewActivity2.class);
                    intent.putExtra(WebViewActivity2.WEBACTIVITY_TAG,public_id);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if ("3".equals(mb.type)){ // 其他

            }
                break;
       }
    }

    @Override
    public void getMoreMsgList(List<MessageBean> list) {
        // Appends only when the page is non-empty. An empty page shows a toast and leaves both
        // loadingStatus and the raised page index as they were.
        if (list.size()>0){
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            mMessageList.addAll(list);
            mMsgListAdapter.notifyDataSetChanged();
        }else {
            ToastUtils.showLong(mActivity,"您没有更多消息了~_~|");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session timing, ended again in onPause.
        MobclickAgent.onPageStart("MsgListActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MsgListActivity"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
