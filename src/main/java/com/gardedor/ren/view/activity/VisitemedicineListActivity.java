/*
 * Shows the medicines of one category passed in the launching intent, fetched through
 * VisiteListPNet, which answers through the IMedicineList callbacks. init reads the MedicineBean
 * extra before it builds the title and views, because both use its text and id. The first page
 * arrives in getDataList, which replaces the list and the adapter. Swipe-to-refresh asks for that
 * first page again, while the list's load-more footer asks for later pages, which getMoreDataList
 * appends. page_index is shared by the load-more listener and onError, which rolls it back when a
 * request fails.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.VisiteListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IMedicineList;
import com.gardedor.ren.view.vh.VisiteListVH;

import java.util.ArrayList;
import java.util.List;

public class VisitemedicineListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		IMedicineList, View.OnClickListener
{
	public static String CATEGORY = "category";
	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	VisiteListPNet mVisiteListPNet;
	FHBaseAdapter<MedicineBean> mFHBaseAdapter;
	/**
	 * Category read from the CATEGORY extra; it must be present before initTitle and initView run,
	 * since both dereference it.
	 */
	MedicineBean mMedicineBean = null;
	List<MedicineBean> mMedicineBeanList = new ArrayList<MedicineBean>();
	
	/**
	 * Page of the last load-more request; 1 means only the first page has been requested.
	 */
	int page_index=1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void init()
	{
		setContentView(R.layout.activity_visite_list);
		initIntent();
		initTitle();
		initView();
	}
	
	private void initIntent()
	{
		mMedicineBean = (MedicineBean) getIntent().getSerializableExtra(CATEGORY);
	}
	
	@Override
	public void initView()
	{
		setProgressDialogShow(true);
		mSwipeRefreshLayout = $(R.id.visite_list_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mPullToRefreshListView = $(R.id.visite_listview);
		// Pull-down refresh on the list itself is off, so refreshing is left to the
		// SwipeRefreshLayout and only the bottom load-more is active.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setXListViewListener(i);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(mActivity,VisiteMedicineDetailActivity.class);
				// Row positions run one ahead of list indices, so row 1 opens element 0; the
				// modulo keeps the index below the list size.
				intent.putExtra("visite_medicine_detail_tag", mMedicineBeanList.get((position - 1) % mMedicineBeanList.size()));
				startActivity(intent);
				
			}
			
		});

		mVisiteListPNet = new VisiteListPNet(mActivity, this);
		mVisiteListPNet.getData(mMedicineBean.id);
	}
	
	// 标题初始化
	private void initTitle()
	{
		LinearLayout backLayout = $(R.id.left_layout);
		backLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TextView title = $(R.id.mall_title_text);
		title.setText(mMedicineBean.text);
		LinearLayout rightLayout = $(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onRefresh()
	{
		mSwipeRefreshLayout.setRefreshing(true);
		// Resetting the page lets the next load-more ask for page 2 again once the first page has
		// been replaced.
		page_index = 1;
		mVisiteListPNet.getData(mMedicineBean.id);
	}
	
	@Override
	public void onError(String errorString)
	{
		if (!TextUtils.isEmpty(errorString))
		{
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
		mPullToRefreshListView.stopLoadMore();
		// Undoes the increment from onLoadMore so a retry asks for the same page: a failed page 3
		// leaves page_index at 2, and the next load-more requests 3 again. The guard keeps it from
		// dropping below 1.
		if (page_index > 1)
		{
			page_index--;
		}
		
	}
	
	@Override
	public void getDataList(List<MedicineBean> list)
	{
		if (list != null && list.size() > 0)
		{
			// The fetched list replaces the old one and gets a new adapter, so a refresh drops any
			// pages appended by load-more.
			mMedicineBeanList = list;
			mFHBaseAdapter = new FHBaseAdapter<MedicineBean>(mActivity, (List<MedicineBean>) mMedicineBeanList,
					VisiteListVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		}
		else
		{
			ToastUtils.showLong(mActivity, "这里还没有内容>_<");
		}
		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
	@Override
	public void onClick(View v)
	{
		
	}
	
	
	PullToRefreshListView.IXListViewListener i = new PullToRefreshListView.IXListViewListener()
	{
		
		@Override
		public void onRefresh()
		{
			// 暂时不能刷新
		}
		
		@Override
		public void onLoadMore()
		{
			// Incremented before the request is sent; onError undoes it if the request fails.
			page_index++;
			mVisiteListPNet.getMoreData(mMedicineBean.id, page_index);
		}
	};
	
	
	@Override
	public void getMoreDataList(List<MedicineBean> list)
	{
		if (list != null && list.size() > 0)
		{
			// Appends to the list the adapter was built with in getDataList, then redraws the
			// rows.
			mMedicineBeanList.addAll(list);
			mFHBaseAdapter.notifyDataSetChanged();
		}
		else
		{
			ToastUtils.showLong(mActivity,"没有更多内容了!");
		}
		mPullToRefreshListView.stopLoadMore();
	}
}
