/*
 * Hosts the news tabs: a ViewPager of per-category list fragments with a TabPageIndicator above it
 * and a search button. initView shows the progress dialog and requests the category list from
 * GetNewsCategoryPNet. The answer comes back through getNewsCategory or onError, and both turn the
 * dialog off. On a non-empty list the categories are stored in the static mNewsCategoryList, one
 * child fragment is built per category, and the pager and indicator are wired up. The child list
 * fragments read their category id from that static list, so it must be set before the adapter
 * creates them.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.NewsCategory;
import com.gardedor.ren.presenter.net.GetNewsCategoryPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.SearchNewsActivity;
import com.gardedor.ren.view.adapter.NewsAdapter;
import com.gardedor.ren.view.imp.IGetNewsCategory;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewsFragment extends BaseFragment implements IGetNewsCategory, ViewPager.OnPageChangeListener{

	View mView;
	ViewPager mViewPager;
	TabPageIndicator mTabPageIndicator;
	/**
	 * Shared with the child list fragments, which read category ids from it. The list object from
	 * the callback is stored directly on each non-empty load, and the list is left as is when none
	 * arrive.
	 */
	public static List<NewsCategory> mNewsCategoryList = new ArrayList<NewsCategory>();
	ImageView mSearchImg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_main, null);
		initView();
	}
	
	public void initView() {
		// The dialog is turned off in getNewsCategory on every outcome, including an empty list,
		// and in onError.
		setProgressDialogShow(true);
		// 实例化TabPageIndicator然后设置ViewPager与之关联
		mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.main_item_indicator);
		// 实例化ViewPager
		mViewPager = (ViewPager) mView.findViewById(R.id.main_item_pager);
		// 缓存四页
		mViewPager.setOffscreenPageLimit(4);
		mSearchImg = (ImageView) mView.findViewById(R.id.news_search);
		// Search opens whether or not the categories have loaded.
		mSearchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SearchNewsActivity.class);
				startActivity(intent);
			}
		});
		GetNewsCategoryPNet gp = new GetNewsCategoryPNet(mActivity, this);
		gp.getData();
	}

	@Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getNewsCategory(List<NewsCategory> list) {
		// With an empty list the pager gets no adapter and the indicator is never made visible,
		// but the dialog is still closed below.
		if(list.size()>0){
			// Assigned before the adapter is created so that child fragments built by the pager
			// can read it.
			mNewsCategoryList = list;
			// 获取Fragment管理器
			FragmentManager fm = getChildFragmentManager();
			// 实例化Fragment适配器对象
			NewsAdapter adapter = new NewsAdapter(fm, getFragmentList(mNewsCategoryList.size()));
			// 设置适配器
			mViewPager.setAdapter(adapter);
			// 将ViewPager交给TabPageIndicator
			mTabPageIndicator.setViewPager(mViewPager);
			// 设置TabPageIndicator的滚动监听器
			mTabPageIndicator.setOnPageChangeListener(this);
			// 设置选中的条目
			mTabPageIndicator.setCurrentItem(0);
			mTabPageIndicator.setVisibility(View.VISIBLE);
		}
		setProgressDialogShow(false);
	}

	/**
	 * Page-change callbacks are registered through the indicator but need no action here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {}
	
	/**
	 * Returns the first num of the ten list fragment classes in order, so index i in the result
	 * holds NewsListFragment(i+1). Example: num 3 gives fragments 1, 2 and 3. Any num outside 1 to
	 * 10, including 0 or 11, yields an empty list, so the pager gets no pages.
	 */
	private List<BaseFragment> getFragmentList(int num){
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		if(10 == num){
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
			list.add(new NewsListFragment6());
			list.add(new NewsListFragment7());
			list.add(new NewsListFragment8());
			list.add(new NewsListFragment9());
			list.add(new NewsListFragment10());
		}else if (9 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
			list.add(new NewsListFragment6());
			list.add(new NewsListFragment7());
			list.add(new NewsListFragment8());
			list.add(new NewsListFragment9());
		} else if (8 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
			list.add(new NewsListFragment6());
			list.add(new NewsListFragment7());
			list.add(new NewsListFragment8());
		} else if (7 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
			list.add(new NewsListFragment6());
			list.add(new NewsListFragment7());
		} else if (6 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
			list.add(new NewsListFragment6());
		} else if (5 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
			list.add(new NewsListFragment5());
		} else if (4 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
			list.add(new NewsListFragment4());
		} else if (3 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
			list.add(new NewsListFragment3());
		} else if (2 == num) {
			list.add(new NewsListFragment1());
			list.add(new NewsListFragment2());
		} else if (1 == num) {
			list.add(new NewsListFragment1());
		}
		return list;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		/**友盟统计开始*/
		MobclickAgent.onPageStart("NewsFragment");
		// Besides the page marker, this also reports the host activity's resume and pause to the
		// analytics agent.
		MobclickAgent.onResume(mActivity);
		/**友盟统计结束*/
	}
	
	@Override
	public void onPause() {
		// Ends the page marker before super.onPause, mirroring onResume, which starts it after
		// super.onResume.
		MobclickAgent.onPageEnd("NewsFragment");
		MobclickAgent.onPause(mActivity);
		super.onPause();
	}

}
