/*
 * Shows a doctor group's specialties and work experience from the GroupBean held in a static field
 * of DoctorMienActivity, read once when the view is created.
 */
package com.gardedor.ren.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GroupBean;
import com.gardedor.ren.view.activity.DoctorMienActivity;

public class GroupIntroFragment extends BaseFragment {
	
	View mView;
	/**
	 * Captured once in init, so later changes to the static field are not shown until the view is
	 * recreated.
	 */
	GroupBean mGroupBean;
	
	TextView mGoodContentTV;
    TextView mWorkExeTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_group_intro, null);
		// Reads a static field set elsewhere; if it is not assigned before this fragment is created,
		// initView leaves the texts empty.
		mGroupBean = DoctorMienActivity.mGroupBean;
		initView();
	}
	
	@Override
	public void initView() {
		// Both views are bound before the null check, so they exist even when no group data is
		// available.
		mGoodContentTV = (TextView)mView.findViewById(R.id.good_at_content);
		
		mWorkExeTV = (TextView)mView.findViewById(R.id.pratice_content);
		
		if (mGroupBean != null) {
			mGoodContentTV.setText(mGroupBean.good_at);
			mWorkExeTV.setText(mGroupBean.work_experience);
		}
	}

}
