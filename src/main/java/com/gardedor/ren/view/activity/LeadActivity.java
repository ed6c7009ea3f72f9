/*
 * Builds the first-run guide: init fills the fragment list with the four guide pages, and initView
 * hands that list to a ViewPager through OrderViewPagerAdapter. onResume and onPause report the
 * screen's session to the Umeng analytics agent.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.OrderViewPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.LeadFragment1;
import com.gardedor.ren.view.fragment.LeadFragment2;
import com.gardedor.ren.view.fragment.LeadFragment3;
import com.gardedor.ren.view.fragment.LeadFragment4;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: four swipeable pages; tapping the last one (LeadFragment4) opens MainActivity
 * and closes the guide.
 */
public class LeadActivity extends BaseActivity {
	/**
	 * Pages in the order they are swiped; init appends to this list, so running init twice would
	 * show eight pages.
	 */
	List<BaseFragment> mList = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_lead);
		mList.add(new LeadFragment1());
		mList.add(new LeadFragment2());
		mList.add(new LeadFragment3());
		mList.add(new LeadFragment4());
		// initView must come after the list is filled, because the adapter receives the list as it
		// stands at that moment.
		initView();
	}

	@Override
	public void initView() {
		ViewPager viewPager = $(R.id.lead_viewpager);
		viewPager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), mList));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
