/*
 * Lists limited-time sale goods with a live countdown for each item. It loads page one with
 * MallRushPNet and appends pages when the last item becomes visible. On the first non-empty load a
 * ShopThread starts and posts message 1 to mHandler every second. The handler runs on the main
 * thread and rewrites each GoodsBean's diff_time from currentDateTime and the item's
 * promote_end_date. It then advances currentDateTime by one second and refreshes the adapter. The
 * loop ends once every item has ended or onDestroy sets isExit.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.MallRushPNet;
import com.gardedor.ren.utils.DateTimeUtil;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.MallRushAdapter;
import com.gardedor.ren.view.imp.IMallRush;
import com.gardedor.ren.view.imp.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MallRushActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    OnItemClickListener,IMallRush,View.OnClickListener{

  AsiaRecyclerView mAsiaRecyclerView;
  MallRushAdapter mMallRushAdapter;
  SwipeRefreshLayout  mSwipeRefreshLayout;
  MallRushPNet mMallRushPNet;
  /**
   * Replaced by each non-empty getData and appended to by getMoreData. The adapter and the
   * countdown handler both read it.
   */
  List<GoodsBean> mGoodsList=new ArrayList<>();
  /**
   * 1-based page number: onRefresh resets it and onLastItemVisible advances it.
   */
  int page_index=1;
  ShopThread mShopThread=null;
  /**
   * Set once every item's countdown has reached zero or the screen is destroyed; it stops all
   * ShopThread loops and is never cleared.
   */
  private volatile boolean isExit = false;


    /**
     * Created during activity construction on the main thread, so the no-argument constructor
     * binds it to the main looper. That lets handleMessage touch views and mGoodsList without
     * locking.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int shopEndCount = 0;
                for (int i = 0; i < mGoodsList.size(); i++) {

                    // promote_end_date must parse as a long, or Long.valueOf throws
                    // NumberFormatException. A remaining-time result of "0" counts as ended and is
                    // replaced by a fixed label.
                    long endTime = Long.valueOf(mGoodsList.get(i).promote_end_date);
                    String end = TimeUtils.getDetailTime(endTime);

                    String remainDateTime = DateTimeUtil.getRemainTime(currentDateTime, end);
                    if (remainDateTime.equals("0")) {
                        shopEndCount++;
                        remainDateTime="活动已结束";
                    }

                    mGoodsList.get(i).diff_time = remainDateTime;

                }

                // Example: with three items of which two have ended, ticking goes on. Once all
                // three read "0", the loop stops after its current sleep.
                if (shopEndCount == mGoodsList.size()) {
                    isExit = true;
                }
                // Advanced after use, so the first tick shows the time remaining at load and each
                // later tick shows one second less.
                currentDateTime = DateTimeUtil.getDateAddOneSecond(currentDateTime);
                mMallRushAdapter.notifyDataSetChanged();




            }
        }
    };
  /**
   * Current time as a yyyy-MM-dd HH:mm:ss string. getData sets it before starting the thread, and
   * getMoreData resets it.
   */
  private String currentDateTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  @Override public void onDestroy() {
    // isExit is set first, so the interrupt, which wakes the sleep, ends the loop. Removing
    // pending message 1 keeps a queued tick from running after destroy.
    isExit = true;
    if (mShopThread != null) {
      mShopThread.interrupt();
    }
    mHandler.removeMessages(1);
    super.onDestroy();
  }

  @Override public void init() {
    setContentView(R.layout.activity_rush_more);
    initTitle();
    initView();
  }

  @Override public void initView() {
    mSwipeRefreshLayout=(SwipeRefreshLayout)$(R.id.mall_rush_swf);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
    mAsiaRecyclerView=(AsiaRecyclerView)$(R.id.mall_rush_rv);
    final LinearLayoutManager ll=new LinearLayoutManager(mActivity);
    mAsiaRecyclerView.setLayoutManager(ll);
    mAsiaRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mAsiaRecyclerView.setHasFixedSize(true);
    mAsiaRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));


      // Each call advances page_index before asking for the next page; getMoreData or onError
      // hides the dialog afterwards.
      mAsiaRecyclerView.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
          @Override
          public void onLastItemVisible() {
              page_index=page_index+1;
              mMallRushPNet.getMoreData(page_index);
              setProgressDialogShow(true);

          }
      });


    mMallRushPNet =new MallRushPNet(mActivity,this);
    mMallRushPNet.getData();

  }

  private void initTitle(){
    LinearLayout backLayout=(LinearLayout)$(R.id.left_layout);
    backLayout.setOnClickListener(this);
    TextView title=(TextView)$(R.id.mall_title_text);
    title.setText("限时抢购");
    LinearLayout rightLayout=(LinearLayout)$(R.id.right_layout);
    rightLayout.setVisibility(View.GONE);
  }

  /**
   * Resets paging state, hides the spinner and fetches the first page again.
   */
  @Override public void onRefresh() {
      page_index=1;
      mMallRushPNet.getData();
      // getData marks the list END on an empty page, and this puts it back to IDLE.
      mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
      mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void onError(String errorString) {
    if (!TextUtils.isEmpty(errorString)){
      ToastUtils.showLong(mActivity,errorString);
    }
    setProgressDialogShow(false);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.left_layout) {
      finish();
    }
  }

  @Override public void onItemClick(View view, int position) {
    Intent intent=new Intent(mActivity,GoodsDetailActivity.class);
    intent.putExtra(GoodsDetailActivity.GOODS_TAG,mGoodsList.get(position));
    startActivity(intent);
  }
  @Override public void getData(List<GoodsBean> list) {
    if (list.size()>0){
        mGoodsList=list;

        // The adapter is rebuilt on every non-empty load; the thread is set up only on the first.
        mMallRushAdapter=new MallRushAdapter(mGoodsList,mActivity,this);
        mAsiaRecyclerView.setAdapter(mMallRushAdapter);
        mMallRushAdapter.setOnItemClickListener(this);
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        // Later loads reuse the running thread, which reads whatever mGoodsList holds at each
        // tick.
        if(mShopThread==null) {

            // Seeds the countdown clock from the device time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long time = new Long(System.currentTimeMillis());

            String d = formatter.format(time);
            currentDateTime = d;
            mShopThread = new ShopThread();
            mShopThread.start();
        }

    }else {
      // On an empty page mGoodsList keeps its previous contents, and the list is marked END.
      ToastUtils.showLong(mActivity,"没有抢购商品");

      mMallRushAdapter=new MallRushAdapter(mGoodsList,mActivity,this);
      mAsiaRecyclerView.setAdapter(mMallRushAdapter);
      mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
    }
    mSwipeRefreshLayout.setRefreshing(false);
    setProgressDialogShow(false);
  }
  @Override public void getMoreData(List<GoodsBean> list) {
    if (list.size()>0){
        mGoodsList.addAll(list);
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        mMallRushAdapter.notifyDataSetChanged();

        // Reseeds the clock from the device time whenever a page is appended, so drift from the
        // one-second ticks does not build up.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long time = new Long(System.currentTimeMillis());

        String d = formatter.format(time);
        currentDateTime = d;

    }else {
        ToastUtils.showLong(mActivity,"没有更多抢购商品了");
        mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
    }
    mSwipeRefreshLayout.setRefreshing(false);
    setProgressDialogShow(false);
  }

    private class ShopThread extends Thread {

        public void run() {
            // isExit is volatile, so this thread sees a value set on the main thread. An interrupt
            // only cuts the sleep short, and the loop then re-checks the flag.
            while (!isExit) {
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d("TAG", "结束");

        }
    }
}
