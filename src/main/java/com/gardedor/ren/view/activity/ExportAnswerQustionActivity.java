/*
 * Shows two reply lists, free and paid, in a ViewPager beneath a pair of tab headers. init adds
 * NOFeeFragment and then FeeFragment, so page 0 is the free list and page 1 the paid list, and
 * initView wires up the headers and the pager. Header clicks and swipes both end in updateTab,
 * which restyles the headers, so either kind of input keeps them in step. onResume and onPause
 * report page start and end to the Umeng analytics agent.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.ReplyAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.FeeFragment;
import com.gardedor.ren.view.fragment.NOFeeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ExportAnswerQustionActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	TextView mFeeTV, mNOFeeTV;
	List<BaseFragment> mList = new ArrayList<BaseFragment>();
	ViewPager mViewPager;
	View line1, line2;
	/**
	 * Resolved once in initView from colour resources and zero until then, so updateTab must not
	 * run before that point.
	 */
	int selectColor = 0, unSelectColor = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_export_answer_question);
		initTitle();
		// set fragment
		mList.add(new NOFeeFragment());
		mList.add(new FeeFragment());
		initView();
	}

	@Override
	public void initView() {
		RelativeLayout noFeeLayout = (RelativeLayout) $(R.id.no_fee_layout);
		noFeeLayout.setOnClickListener(this);
		RelativeLayout feeLayout = (RelativeLayout) $(R.id.fee_layout);
		feeLayout.setOnClickListener(this);

		mFeeTV = (TextView) $(R.id.fee_reply);
		mNOFeeTV = (TextView) $(R.id.nofee_reply);
		// line1 belongs to the paid header and line2 to the free header, the reverse of the
		// fragment order.
		line1 = $(R.id.fee_reply_line);
		line2 = $(R.id.nofee_reply_line);
		// get color resource
		selectColor = getResources().getColor(R.color.color_43af80);
		unSelectColor = getResources().getColor(R.color.color_808080);
		ReplyAdapter adapter = new ReplyAdapter(
				this.getSupportFragmentManager(), mList);
		mViewPager = (ViewPager) $(R.id.reply_indicator_content);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// Starts on the free tab, matching the pager's default page 0.
		updateTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_fee_layout:
			// The headers are restyled before the page moves; the resulting page-selected callback
			// calls updateTab again with the same index.
			updateTab(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.fee_layout:
			updateTab(1);
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateTab(arg0);
	}

	/**
	 * Tab 0 highlights the free header and line2, and tab 1 highlights the paid header and line1.
	 * Any other value changes nothing.
	 */
	private void updateTab(int tab) {
		// update tab bar
		if (tab == 0) {
			line2.setVisibility(View.VISIBLE);
			line2.setBackgroundColor(selectColor);
			mNOFeeTV.setTextColor(selectColor);

			line1.setVisibility(View.GONE);
			mFeeTV.setTextColor(unSelectColor);
		} else if (1 == tab) {
			line2.setVisibility(View.GONE);
			line2.setBackgroundColor(unSelectColor);
			mNOFeeTV.setTextColor(unSelectColor);

			line1.setVisibility(View.VISIBLE);
			line1.setBackgroundColor(selectColor);
			mFeeTV.setTextColor(selectColor);
		}
	}

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_left_img);
		back.setImageResource(R.drawable.back);
		TextView backText = (TextView) findViewById(R.id.title_left_text);
		backText.setText("返回");
		TextView title = (TextView) findViewById(R.id.title_middle_title);
		title.setText("专家咨询");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must be the same in onPageStart and onPageEnd so the analytics agent can
		// pair the two calls.
		MobclickAgent.onPageStart("ExportAnswerQustionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ExportAnswerQustionActivity");
		MobclickAgent.onPause(this);
	}

}
