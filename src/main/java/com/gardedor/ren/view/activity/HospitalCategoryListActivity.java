/*
 * Shows the hospital categories for a city code passed in the Intent and returns the one the user
 * taps. initView shows a progress dialog and starts HospitalCategoryPNet.getCategoryList, which
 * answers through getHospitalCategoryList or onError; pull-to-refresh repeats the same request. A
 * tap sets CATEGORY_RESLUT_CODE with the category name and row index, then finishes.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.net.HospitalCategoryPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.imp.IHospitalCategoryList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalCategoryListActivity extends BaseActivity implements IHospitalCategoryList, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key under which the caller passes the city code.
     */
    public static final String HOSPITAL_CATEGORY_LIST = "hospital_category";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_ID = "category_id";
    /**
     * Result code set on a pick, for the caller to test in onActivityResult.
     */
    public static final int CATEGORY_RESLUT_CODE = 0x1001;
    String mCityCode = "";
    MyListView mMyListView;
    List<String> mCategoryList = new ArrayList<>();
    TextAdapter2 mHospitalCategoryAdapter;
    HospitalCategoryPNet mHospitalCategoryPNet;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_hospital_category_list);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is then passed to the
        // category request.
        mCityCode = intent.getStringExtra(HOSPITAL_CATEGORY_LIST);
    }

    @Override
    public void initView() {
        // The dialog stays up until a reply; both getHospitalCategoryList and onError hide it.
        setProgressDialogShow(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.hospital_category_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMyListView = (MyListView) $(R.id.hospital_category_listview);
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The id is the row index as a string, so "0" is the prepended all-types row and
                // server entries are shifted by one.
                mHospitalCategoryAdapter.setSelectedPosition(position);
                Intent intent = new Intent();
                intent.putExtra(CATEGORY_NAME, mCategoryList.get(position));
                intent.putExtra(CATEGORY_ID, position + "");
                setResult(CATEGORY_RESLUT_CODE, intent);
                finish();
            }
        });
        mHospitalCategoryPNet = new HospitalCategoryPNet(mActivity, this);
        mHospitalCategoryPNet.getCategoryList(mCityCode);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("医院类型");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The same request as on first load; both callbacks stop the refresh spinner.
        mSwipeRefreshLayout.setRefreshing(true);
        mHospitalCategoryPNet.getCategoryList(mCityCode);
    }

    @Override
    public void onError(String str) {
        // Any non-empty message shows a generic network toast; the dialog and spinner are stopped
        // either way.
        if (!str.isEmpty())
            ToastUtils.showLong(mActivity, "请检查网络");
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getHospitalCategoryList(List<String> list) {
        if (list.size() > 0) {
            // The returned list itself gets the all-types entry at index 0 and is then used
            // directly, e.g. [A, B] becomes [all, A, B] and A returns id "1". An empty reply keeps
            // any earlier adapter and shows a no-types toast.
            list.add(0, "全部类型");
            mCategoryList = list;
            mHospitalCategoryAdapter = new TextAdapter2(mCategoryList, mActivity);
            mMyListView.setAdapter(mHospitalCategoryAdapter);
            mHospitalCategoryAdapter.setSelectedPosition(0);
        } else {
            ToastUtils.showLong(mActivity, "没有类型");
        }
        setProgressDialogShow(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking start here and are ended by the matching calls in onPause.
        MobclickAgent.onPageStart("HospitalCategoryListActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HospitalCategoryListActivity");
        MobclickAgent.onPause(this);

    }
}
