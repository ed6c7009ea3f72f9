/*
 * Shows a grid of feature entries fetched from FunMorePNet. initView shows the progress dialog,
 * wires item clicks and sends the request. getMainData uses only topModeList, binding it to a
 * MainFunAdapter and keeping it in mModeList so a click can look up its entry by position. Both
 * callbacks hide the dialog.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.presenter.net.FunMorePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.Go2OtherActivity;
import com.gardedor.ren.view.adapter.MainFunAdapter;
import com.gardedor.ren.view.imp.IMainNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部功能
 */
public class FunMoreActivity extends BaseActivity implements IMainNew {

    GridView mGridView;// 首页模块列表
    /**
     * Replaced by topModeList rather than copied, so click positions index the same list the
     * adapter shows.
     */
    List<MainModelBean> mModeList=new ArrayList<>();
    Go2OtherActivity mGo2OtherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_more_fun);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);
        mGridView =(GridView) $(R.id.fun_gridview);
        //设置监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the tapped entry's type and web_url; the middle argument is always an
                // empty string.
                mGo2OtherActivity.switchActivity(mModeList.get(position).type, "", mModeList.get(position).web_url);
            }
        });
        // Created before any data arrives, so it exists before the grid has items to tap.
        mGo2OtherActivity=new Go2OtherActivity(mActivity);

        FunMorePNet fp=new FunMorePNet(mActivity,this);
        fp.getData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        //返回按钮
        LinearLayout backLayout=(LinearLayout) $(R.id.left_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //中间的文字
        TextView mCenterText =(TextView) $(R.id.mall_title_text);
        mCenterText.setText("更多");
        //右侧的文字
        LinearLayout mRightLayout =(LinearLayout) $(R.id.right_layout);
        // This screen has no right-hand title action.
        mRightLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity,errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getMainData(List<FocusPicBean> picList,  List<MainModelBean> topModeList, List<MainModelBean> centerModeList, List<DepartmentBean> hotDepartmentList, List<HospitalBean> hospitalList) {
        // A null or empty list keeps the current grid and shows a toast; the other four lists are
        // ignored here.
        if (topModeList!=null&&topModeList.size()>0){
            mModeList=topModeList;
            MainFunAdapter adapter=new MainFunAdapter(topModeList,mActivity);
            mGridView.setAdapter(adapter);
        }else {
            ToastUtils.showLong(mActivity,"没有新功能了");
        }
        setProgressDialogShow(false);
    }
}
