/*
 * Lets the user pick a doctor from one department of a hospital and returns that choice to the
 * caller. Hospital and department ids come from the launching intent and go into a single
 * presenter request. updateDoctorList then installs an adapter over the doctors it receives.
 * Tapping a row puts that doctor's id and user name into a result intent, sets
 * DOCTOR_LIST_RESLUT_CODE and finishes the activity.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.presenter.net.FindFamousDoctorPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.gardedor.ren.view.vh.DoctorListVH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseActivity implements View.OnClickListener, IFindFamouceDoctor {
	/**
	 * Intent extra keys shared with the activities that start this one and read its result.
	 */
	public static final String HOSPITAL_ID = "hospital_id";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String DOCTOR_ID = "doctor_id";
	public static final String DOCTOR_NAME = "doctor_name";
	String mHospital_id = "";
	String mDepartment_id;
	/**
	 * Swapped for the list given to updateDoctorList, the same list the adapter shows, so a row
	 * position indexes the right doctor.
	 */
	List<DoctorBean> mDoctorList = new ArrayList<>();
	ListView mListView;
	/**
	 * Returned through setResult when a doctor is chosen.
	 */
	public static final int DOCTOR_LIST_RESLUT_CODE = 0x222;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void init() {
		setContentView(R.layout.activity_doctor_list);
		initIntent();
		initTitle();
		initView();
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		mHospital_id = intent.getStringExtra(HOSPITAL_ID);
		mDepartment_id = intent.getStringExtra(DEPARTMENT_ID);
	}

	@Override
	public void initView() {
		// Hidden again in updateDoctorList or onError.
		setProgressDialogShow(true);
		mListView = (ListView) $(R.id.doctor_list_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra(DOCTOR_ID, mDoctorList.get(position).doctor_id);
				intent.putExtra(DOCTOR_NAME, mDoctorList.get(position).user_name);
				// The result is set before finish so that it is delivered to the calling activity.
				setResult(DOCTOR_LIST_RESLUT_CODE, intent);
				finish();
			}
		});
		FindFamousDoctorPNet ff = new FindFamousDoctorPNet(mActivity, this);
		// Passes the department and hospital ids from the intent, with empty strings first and 1
		// and 300 as the last two arguments.
		ff.updateList("", "", mDepartment_id, mHospital_id, 1, 300);
	}
	
	//创建title
	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("医生列表");
		//返回的监听
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onError(String errorString) {
		// A failed request shows the network toast.
		if(!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getDoctorList(List<DoctorBean> list) {
		
	}

	@Override
	public void updateDoctorList(List<DoctorBean> list) {
		// An empty result sets no adapter, so the list stays blank, but the dialog is still
		// hidden.
		if(list.size()>0) {
			mDoctorList = list;
			// Rows are built by the adapter using DoctorListVH, and this activity is passed in as
			// the listener.
			FHBaseAdapter<DoctorBean> adapter = new FHBaseAdapter<>(mActivity, list, DoctorListVH.class, this);
			mListView.setAdapter(adapter);
		}
		setProgressDialogShow(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same page name.
		MobclickAgent.onPageStart("DoctorListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DoctorListActivity");
		MobclickAgent.onPause(this);
	}

	
}
