/*
 * Lists the user's genetic samples with paging and actions on each row. One SampleListPNet serves
 * the first load, the pull-down refresh, the reload after an action and each load-more request. It
 * replies through getData for page one, getMoreData for later pages, or onError. Row clicks send
 * set-default or delete requests whose outcome arrives in onSuccess. page_index ties these
 * together: every reload resets it to 1, and it rises only when a later page adds rows.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.SampleBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.DeleteSamplePNet;
import com.gardedor.ren.presenter.net.SampleListPNet;
import com.gardedor.ren.presenter.net.SetDefaltSamplePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.ISampleList;
import com.gardedor.ren.view.imp.ISuccess;
import com.gardedor.ren.view.vh.GeneticSampleVH;

import java.util.ArrayList;
import java.util.List;

public class GeneticSampleListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ISampleList, View.OnClickListener, ISuccess {

    SwipeRefreshLayout mSwipeRefreshLayout;
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Created in initView and reused by onRefresh, onSuccess and the load-more listener, all of
     * which are wired up inside or after initView.
     */
    SampleListPNet mSampleListPNet;
    /**
     * Starts empty. getData replaces it with each non-empty first page, and getMoreData appends
     * later pages to it.
     */
    List<SampleBean> mSampleList = new ArrayList<>();
    FHBaseAdapter<SampleBean> mFHBaseAdapter;

    /**
     * The first getData call is made with no page number (page 1); loading more asks for the page
     * after this one.
     */
    int page_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_sample_list);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = $(R.id.sample_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshListView = $(R.id.sample_listview);
        // Load-more through the list footer is on, while pulling down is handled by the
        // SwipeRefreshLayout around the list.
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setPullRefreshEnable(false);
        mPullToRefreshListView.setXListViewListener(i);
        mSampleListPNet = new SampleListPNet(mActivity, this);
        mSampleListPNet.getData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("样本");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    PullToRefreshListView.IXListViewListener i = new PullToRefreshListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // The page number goes up only once the next page has returned rows, so a failed or
            // empty page is asked for again on the next load.
            mSampleListPNet.getMoreData(page_index + 1);
        }
    };

    @Override
    public void onRefresh() {
        // After a pull-down refresh the page is reset to 1, so the next load more asks for page 2.
        page_index = 1;
        // Turns the spinner on explicitly; getData or onError turns it off when the reply arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        mSampleListPNet.getData();
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        // Clears every loading indicator, because the failure may come from the first load, a
        // swipe refresh or a load-more request.
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mPullToRefreshListView.stopLoadMore();
    }

    @Override
    public void getData(List<SampleBean> list) {
        // A non-empty first page gets a new adapter over the returned list. An empty one clears
        // the current rows in place and notifies the old adapter if there is one. That way, a
        // reload after deleting the last sample shows an empty list instead of stale rows.
        if (list.size() > 0) {
            mSampleList = list;
            mFHBaseAdapter = new FHBaseAdapter<SampleBean>(mActivity, mSampleList, GeneticSampleVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        } else {
            mSampleList.clear();
            if (mFHBaseAdapter != null) {
                mFHBaseAdapter.notifyDataSetChanged();
            }
            ToastUtils.showLong(mActivity, "没有样本");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getMoreData(List<SampleBean> list) {
        if(list.size()>0){
            // Example: with page_index 1 the listener asked for page 2. Rows came back, so
            // page_index becomes 2 and the next load-more asks for page 3.
            page_index++;
            mSampleList.addAll(list);
            mFHBaseAdapter.notifyDataSetChanged();
        }else{
            ToastUtils.showLong(mActivity,"没有更多样本了");
        }
        // Stops the load-more footer whether or not rows were added; onError stops it too.
        mPullToRefreshListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Each clickable row view carries its SampleBean as its tag, and both actions send that
        // bean's sample_id.
        SampleBean sb = (SampleBean) v.getTag();
        switch (v.getId()) {
            case R.id.choose_defalut_img:
                SetDefaltSamplePNet sp = new SetDefaltSamplePNet(mActivity,this);
                // The outcome comes back through onSuccess, the same as for delete.
                sp.setSample(sb.sample_id);
                break;
            case R.id.delete_layout:
                DeleteSamplePNet dp = new DeleteSamplePNet(mActivity,this);
                dp.deleteSample(sb.sample_id);
                break;
        }

    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // A false result leaves the list as it is.
        if(isSuccess){
            ToastUtils.showLong(mActivity,"操作成功");
            // After a successful set-default or delete, the first page is reloaded.
            page_index = 1;
            mSampleListPNet.getData();
        }
    }
}
