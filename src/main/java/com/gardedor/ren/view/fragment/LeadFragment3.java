/*
 * Shows the third guide image and reports page start and end to the analytics agent while the page
 * is visible.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardedor.ren.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class LeadFragment3 extends BaseFragment {
	
	View mView;
	ImageView mImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	@Override
	public void init() {
		// Uses the same guide layout as the other lead pages; only the image set in initView
		// differs.
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_lead, null);
		initView();
	}
	
	@Override
	public void initView() {
		mImageView = (ImageView)mView.findViewById(R.id.lead_image);
		mImageView.setImageResource(R.drawable.lead3);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("LeadFragment3");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeadFragment3");
	}
}
