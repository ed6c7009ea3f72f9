/*
 * Lets the user choose one department of a hospital from a two-level list and returns the choice
 * to the caller. The hospital id comes from the intent, and DepartmentListPNet loads the parent
 * departments. getDepartmentList then fills the left pane and shows the first parent's children on
 * the right. Tapping a parent refills the right pane with its children, and tapping a child
 * returns its department_id and department_name with DEPARTMENT_RESULT_CODE and closes the screen.
 * Both string lists are handed to their adapters once, then cleared and refilled in place before
 * each notifyDataSetChanged.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.net.DepartmentListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.imp.IDepartmentList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表
 */
public class DepartmentListActivity extends BaseActivity implements IDepartmentList {

    public static final int DEPARTMENT_RESULT_CODE = 3;
    public static String HOSPITAL_ID = "hospital_id";//医院Id

    public static String DEPARTMENT_ID  = "department_id";
    public static String DEPARTMENT_NAME  = "department_name";

    MyListView mLeftListView;
    MyListView mRightListView;

    TextAdapter2 mParentAdapter;
    TextAdapter2 mChildAdapter;

    /**
     * Parent beans and their display names are kept at matching positions, so one row position
     * indexes both lists.
     */
    List<DepartmentBean> mParentDepartmentList = new ArrayList<>();
    List<String> mParentDepartmentStringList = new ArrayList<>();

    /**
     * Children of the currently selected parent. Positions in the right pane index into this list
     * when a child is returned.
     */
    List<DepartmentBean> mChildDepartment = new ArrayList<>();
    List<String> mChildDepartmentStringList = new ArrayList<>();

    String mHospitalID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化界面
     */
    @Override
    public void init() {
        setContentView(R.layout.pop_2listview1);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mHospitalID = getIntent().getStringExtra(HOSPITAL_ID);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // The progress dialog opens before the request and is closed by either callback. Both
        // panes start empty with position 0 selected until the response arrives.
        setProgressDialogShow(true);
        Log.d("TAG", "if_posi_deparment:89 h_id:" + mHospitalID);
        mLeftListView = $(R.id.pop_listview_left1);
        mParentAdapter = new TextAdapter2(mParentDepartmentStringList,mActivity);
        mLeftListView.setAdapter(mParentAdapter);
        mParentAdapter.setSelectedPosition(0);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mParentAdapter.setSelectedPosition(position);
                // Switching parents rebuilds the child names from that parent's list and resets
                // the right-hand selection to the first row.
                mChildDepartment = mParentDepartmentList.get(position).list;
                mChildDepartmentStringList.clear();
                for (int i =0; i < mChildDepartment.size(); i++) {
                    mChildDepartmentStringList.add(mChildDepartment.get(i).department_name);
                }
                mChildAdapter.setSelectedPosition(0);
                mChildAdapter.notifyDataSetChanged();
            }
        });
        mRightListView = $(R.id.pop_listview_right1);
        mChildAdapter = new TextAdapter2(mChildDepartmentStringList,mActivity);
        mRightListView.setAdapter(mChildAdapter);
        mChildAdapter.setSelectedPosition(0);
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChildAdapter.setSelectedPosition(position);
                Intent intent = new Intent();
                // The result carries the id and name of the tapped child from mChildDepartment.
                // That list stays in step with the names shown because both are rebuilt together.
                intent.putExtra(DEPARTMENT_ID,mChildDepartment.get(position).department_id);
                intent.putExtra(DEPARTMENT_NAME, mChildDepartment.get(position).department_name);
                setResult(DEPARTMENT_RESULT_CODE, intent);
                finish();
            }
        });
        DepartmentListPNet dp = new DepartmentListPNet(mActivity, this);
        dp.getDepartmentList(mHospitalID);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("科室列表");
        LinearLayout backBton = (LinearLayout) findViewById(R.id.title_back_layout);
        backBton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onError(String errorString) {
        // Only a non-empty error message produces the network toast; the lists stay as they were.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getDepartmentList(List<DepartmentBean> departmentBeens) {
        // A non-empty response replaces the parent list and preselects the children of entry 0,
        // matching the selection set in initView. An empty response only shows a toast and leaves
        // both panes as they were.
        if (departmentBeens.size() >0) {
            mParentDepartmentList = departmentBeens;
            mParentDepartmentStringList.clear();
            for (int i = 0; i < departmentBeens.size(); i++) {
                mParentDepartmentStringList.add(departmentBeens.get(i).department_name);
            }
            mParentAdapter.notifyDataSetChanged();
            mChildDepartment = mParentDepartmentList.get(0).list;
            mChildDepartmentStringList.clear();
            for (int i = 0; i < mChildDepartment.size(); i++) {
                mChildDepartmentStringList.add(mChildDepartment.get(i).department_name);
            }
            mChildAdapter.notifyDataSetChanged();

        } else {
            ToastUtils.showLong(mActivity, "没有相应的科室");
        }
        setProgressDialogShow(false);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DepartmentListActivity");
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DepartmentListActivity");
        MobclickAgent.onPause(this);
    }
}
