/*
 * Shows a hospital's departments as two linked lists: parent departments on the left and the
 * chosen parent's sub-departments on the right. The hospital id comes from the launching intent
 * and is handed to a presenter, and getDepartmentList later fills both lists, starting the right
 * one from the first parent. Tapping a left row swaps the right list's contents. Tapping a right
 * row opens FindFamousDoctorActivity for that sub-department. Each side keeps a bean list for id
 * lookups and a parallel name list that its adapter displays, and the two must be rebuilt together
 * in the same order.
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
 *
 */
//左边主选择，右边子选择
public class DepartmentListActivity2 extends BaseActivity implements IDepartmentList {
	public static final int DEPARTMENT_RESULT_CODE = 3;
	public static String HOSPITAL_ID = "hospital_id";
	public static String DEPARTMENT_ID = "department_id";
	public static String DEPARTMENT_NAME = "department_name";
	MyListView mLeftListView;
	MyListView mRightListView;
	TextAdapter2 mParentAdapter;//适配器 父级
	TextAdapter2 mChildAdapter;//适配器 子级
	/**
	 * Row i of the left adapter is the name of bean i here, so click positions index this list
	 * directly.
	 */
	List<DepartmentBean> mParentDepartmentList = new ArrayList<DepartmentBean>();//父级 网络提交
	List<String> mParentDepartmentStringList = new ArrayList<>();//父级ui
	/**
	 * Points at the chosen parent's own child list rather than a copy; the right list's click
	 * handler reads ids from it.
	 */
	List<DepartmentBean> mChildDepartment = new ArrayList<DepartmentBean>();//子级 网络提交
	List<String> mChildDepartmentStringList = new ArrayList<>();//子级ui
	/**
	 * Becomes null if the launching intent has no HOSPITAL_ID extra.
	 */
	String mHospitalID = "";//医院编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void init() {
		// The layout must be set before initTitle and initView look up their views.
		setContentView(R.layout.pop_2listview1);
		initIntent();
		initTitle();
		initView();
	}
	
	private void initIntent() {
		mHospitalID = getIntent().getStringExtra(HOSPITAL_ID);
	}

	@Override
	public void initView() {
		Log.d("TAG", "h_id:" + mHospitalID);
		// Stays visible until getDepartmentList or onError hides it.
		setProgressDialogShow(true);
		//（第一个表）
		mLeftListView = (MyListView) $(R.id.pop_listview_left1);
		// The adapter holds this same list object, which is cleared and refilled in place, so
		// notifyDataSetChanged is enough to redraw.
		mParentAdapter = new TextAdapter2(mParentDepartmentStringList, mActivity);
		mLeftListView.setAdapter(mParentAdapter);
		// Row 0 is marked before any data arrives, matching getDepartmentList, which first shows
		// the children of parent 0.
		mParentAdapter.setSelectedPosition(0);//第一个是被选中的
		//第一个表的监听，点击了什么，第二个表的相应变化
		mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mParentAdapter.setSelectedPosition(position);
				mChildDepartment = mParentDepartmentList.get(position).list;
				mChildDepartmentStringList.clear();
				for(int i=0; i<mChildDepartment.size(); i++) {
					mChildDepartmentStringList.add(mChildDepartment.get(i).department_name);
				}
				// Selection goes back to the first child because the old index may not exist in
				// the new child list.
				mChildAdapter.setSelectedPosition(0);
				mChildAdapter.notifyDataSetChanged();
			}
			
		});
		//（第二个表）
		mRightListView = (MyListView) $(R.id.pop_listview_right1);
		mChildAdapter = new TextAdapter2(mChildDepartmentStringList, mActivity);
		mRightListView.setAdapter(mChildAdapter);
		mChildAdapter.setSelectedPosition(0);
		mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChildAdapter.setSelectedPosition(position);
				// The screen does not return a result here; it starts the doctor search for the
				// tapped sub-department.
				Intent intent = new Intent(mActivity, FindFamousDoctorActivity.class);
				intent.putExtra("department_id", mChildDepartment.get(position).department_id);
				intent.putExtra("deparmtent_name", mChildDepartment.get(position).department_name);
				startActivity(intent);
			}
			
		});
		//科室网络数据（逻辑层）
		DepartmentListPNet dp = new DepartmentListPNet(mActivity, this);
		// This activity is passed in as the IDepartmentList view, and only its getDepartmentList
		// and onError hide the progress dialog.
		dp.getDepartmentList(mHospitalID);
	}
	
	//创建title
	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("科室列表");
		//返回的监听
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onError(String errorString) {
		// A non-empty error shows a fixed network message instead of errorString; the dialog is
		// hidden either way.
		if(!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}
	
	//得到科室列表的接口
	@Override
	public void getDepartmentList(List<DepartmentBean> list) {
		// An empty result keeps whatever the lists held before and only shows a "no matching
		// department" toast.
		if(list.size()>0) {
			mParentDepartmentList = list;
			mParentDepartmentStringList.clear();
			for(int i=0; i<list.size(); i++) {
				mParentDepartmentStringList.add(list.get(i).department_name);
			}
			mParentAdapter.notifyDataSetChanged();
			// Example: for parents A (children a1, a2) and B, the right list starts as a1, a2.
			mChildDepartment = mParentDepartmentList.get(0).list;
			mChildDepartmentStringList.clear();
			for(int i=0; i<mChildDepartment.size(); i++) {
				mChildDepartmentStringList.add(mChildDepartment.get(i).department_name);
			}
			mChildAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有相应的科室");
		}
		setProgressDialogShow(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same page name.
		MobclickAgent.onPageStart("DepartmentListActivity2");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DepartmentListActivity2");
		MobclickAgent.onPause(this);
	}

	
}
