/*
 * Shows up to two picture tiles from the intent's URL list; tapping a tile opens
 * WebViewBtonActivity with a fixed physics_id, and page views are reported to MobclickAgent.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HighTestActivity extends BaseActivity implements View.OnClickListener{
	ImageView mSetMealImg1;
	ImageView mSetMealImg2;
	/**
	 * The initial empty list is replaced by the intent's list in initIntent before initView reads
	 * it.
	 */
	ArrayList<String> mPicList = new ArrayList<>();
	public static final String HIGH_TEST = "high_test";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_high_test);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		mPicList = getIntent().getStringArrayListExtra(HIGH_TEST);
	}

	@Override
	public void initView() {
		mSetMealImg1 = (ImageView) $(R.id.high_test_1);
		mSetMealImg1.setOnClickListener(this);
		mSetMealImg2 = (ImageView) $(R.id.high_test_2);
		mSetMealImg2.setOnClickListener(this);
		// The first URL fills the first tile and the second the second; further URLs are ignored,
		// and an empty list loads nothing.
		if (mPicList.size() > 0) {
			Glide.with(mActivity).load(mPicList.get(0)).into(mSetMealImg1);
			if (mPicList.size() > 1) {
				Glide.with(mActivity).load(mPicList.get(1)).into(mSetMealImg2);
			}
		}
	}

	private void initTitle() {
		ImageView leftImageView = (ImageView) findViewById(R.id.title_left_img);
		leftImageView.setImageResource(R.drawable.back);
		TextView leftTextView = (TextView) findViewById(R.id.title_left_text);
		leftTextView.setText("返回");
		TextView titleTV = (TextView) findViewById(R.id.title_middle_title);
		titleTV.setText("高级体检");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.high_test_1:
			Intent intent = new Intent(mActivity, WebViewBtonActivity.class);
			// Each tile sends a fixed id, "1" for the first and "2" for the second, whether or not
			// its picture loaded.
			intent.putExtra("physics_id", "1");
			startActivity(intent);
			break;
		case R.id.high_test_2:
			Intent intent1 = new Intent(mActivity, WebViewBtonActivity.class);
			intent1.putExtra("physics_id", "2");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired with onResume and onPause so MobclickAgent records each
		// visit to this screen.
		MobclickAgent.onPageStart("HighTestActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HighTestActivity");
		MobclickAgent.onPause(this);
	}
}
