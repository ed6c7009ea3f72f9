/*
 * Shows the last guide image. Tapping it opens MainActivity and finishes the hosting activity,
 * which ends the guide. Page start and end go to the analytics agent while the page is visible.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class LeadFragment4 extends BaseFragment {
	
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
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_lead, null);
		initView();
	}
	
	@Override
	public void initView() {
		mImageView = (ImageView)mView.findViewById(R.id.lead_image);
		mImageView.setImageResource(R.drawable.lead4);
		// Only this last page takes taps; the earlier guide images have no click handling.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,MainActivity.class);
				startActivity(intent);
				// Finishing the host removes the guide from the back stack, so pressing back on
				// the main screen does not return here.
				mActivity.finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("LeadFragment4");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeadFragment4");
	}

}
