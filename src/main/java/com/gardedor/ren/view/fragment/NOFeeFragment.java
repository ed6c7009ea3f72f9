/*
 * Shows the free consultation tab and opens a web page of consultation details when its info row
 * is tapped. onCreateView inflates the layout through init using mActivity, so the host must
 * already be set by onAttach or setHostActivity. initView wires the click, and onResume and
 * onPause report the page to MobclickAgent under one fixed name.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Free tab of the expert consultation screen (beside the paid FeeFragment): tells how the free
 * answers work and opens the consultation notes.
 */
@SuppressLint("InflateParams")
public class NOFeeFragment extends BaseFragment implements View.OnClickListener {
	View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		// Inflated with a null parent, so the container passed to onCreateView is unused and the
		// layout's root layout params are not applied.
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_nofee_layout, null);
		initView();
	}

	@Override
	public void initView() {
		mView.findViewById(R.id.nofee_info_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nofee_info_layout) {
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			// WEBACTIVITY_TAG carries the address of the page that WebViewActivity is started
			// with.
			intent.putExtra(WebViewActivity.WEBACTIVITY_TAG,
					"http://www.clinic-portal.example/consultationdetails/consultationdetails.html");
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NOFeeFragment");
	}

	@Override
	public void onPause() {
		// The page end is reported before super.onPause, mirroring onResume, so each start has a
		// matching end.
		MobclickAgent.onPageEnd("NOFeeFragment");
		super.onPause();
	}

}
