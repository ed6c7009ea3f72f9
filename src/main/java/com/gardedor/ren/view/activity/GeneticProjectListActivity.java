/*
 * Loads the list of genetic test projects into a pull-to-refresh list. initView shows the progress
 * dialog, binds the swipe layout and the list, then asks GeneticMainPNet for data. The reply
 * arrives in getData, which builds an adapter with TestProjectVH rows over the projects, or in
 * onError. Each of these two callbacks hides the dialog that initView showed.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GeneticBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GeneticMainPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IGeneticMain;
import com.gardedor.ren.view.vh.TestProjectVH;

import java.util.ArrayList;
import java.util.List;

public class GeneticProjectListActivity extends BaseActivity implements IGeneticMain, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    SwipeRefreshLayout mSwipeRefreshLayout;
    PullToRefreshListView mPullToRefreshListView;

    FHBaseAdapter<GeneticBean> mFHBaseAdapter;

    /**
     * getData replaces this list rather than filling it. It starts empty so the field is not null
     * before the first reply.
     */
    List<GeneticBean> mGeneticList = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_project_list);
        initView();
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);
        mSwipeRefreshLayout = $(R.id.addre_mana_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshListView = $(R.id.addre_mana_listview);
        mPullToRefreshListView.setXListViewListener(i);
        mPullToRefreshListView.setPullLoadEnable(true);
        // Pulling down is left to the surrounding SwipeRefreshLayout, while the list keeps its
        // load-more footer.
        mPullToRefreshListView.setPullRefreshEnable(false);
        GeneticMainPNet gp = new GeneticMainPNet(mActivity, this);
        gp.getData();
    }

    @Override
    public void onError(String errorString) {
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void getData(String top_title, String top_desc, String center_title, List<String> center_desc,List<GeneticBean> geneticList) {
        if (geneticList.size() > 0) {
            mGeneticList = geneticList;
            mFHBaseAdapter = new FHBaseAdapter<GeneticBean>(mActivity, mGeneticList, TestProjectVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        } else {
            ToastUtils.showLong(mActivity, "没有更多的项目了");
        }
        setProgressDialogShow(false);
    }
    PullToRefreshListView.IXListViewListener i = new PullToRefreshListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
        }
    };

    @Override
    public void onClick(View v) {

    }
}
