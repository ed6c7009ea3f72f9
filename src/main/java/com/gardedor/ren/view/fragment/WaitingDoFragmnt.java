/*
 * Lists orders fetched page by page with the code "2", sends a tapped order to one of five detail
 * screens chosen by its type, and lets the user cancel an order. initView sends the first request;
 * OrderListPNet replies through getOrderList, getMoreOrderList or onError, and CancelOrderPNet
 * replies through onSuccess or onError. onLoadMore, onError and getMoreOrderList share page_index
 * and mLoadingMore, which let a failed load-more be rolled back. mOrderBean holds the order picked
 * in onClick until onSuccess drops it from the list.
 */
package com.gardedor.ren.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.CancelOrderPNet;
import com.gardedor.ren.presenter.net.OrderListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.GoodsOrderDetailActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity;
import com.gardedor.ren.view.activity.OrderMeetingDetailActivity;
import com.gardedor.ren.view.activity.OrderRecomandMeetingActivity;
import com.gardedor.ren.view.activity.VisiteMedicineOrderDetailActivity;
import com.gardedor.ren.view.adapter.OrderAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class WaitingDoFragmnt extends BaseFragment implements ISuccess, IOrderList, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	View mView;
	List<OrderBean> mOrderList = new ArrayList<OrderBean>();
	OrderAdapter mOrderAdapter;
  
	OrderListPNet mOrderListPNet;
	
	int page_index = 1;
	/**
	 * Set in onLoadMore and cleared by getMoreOrderList or onError; it keeps a failed refresh or
	 * cancel from decrementing page_index.
	 */
	boolean mLoadingMore = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_order, null);
		
		initView();
	}

	@Override
	public void initView() {
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.order_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.post(new Runnable() {
			  
			@Override
			public void run() {
			}
		});
		// Shown until the first response, success or failure, clears it.
		mSwipeRefreshLayout.setRefreshing(true);

		mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.order_listview);
		mPullToRefreshListView.setPullLoadEnable(true);
		// Pull-down on the list itself is off, so the listener's onRefresh stays empty; refresh
		// comes through the SwipeRefreshLayout and this fragment's onRefresh.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(mXListViewListener);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// One is subtracted from the tapped position before indexing, and the modulo wraps
				// it to the list size; for example, tapping position 1 opens the order at index 0.
				OrderBean ob=mOrderList.get((position-1)%mOrderList.size());
				
				 Log.d("TAG", "type::"+ob.type);
				 
				 // Types "9", "10", "14" and "15" each have their own screen and extra key. All
				 // remaining types share OrderDetailActivity under "order_detail".
				 if("9".equals(ob.type))
				{
					 	 Log.d("TAG", "type11::"+ob.type);
						 Intent intent=new Intent(mActivity,OrderMeetingDetailActivity.class);
						 intent.putExtra(OrderMeetingDetailActivity.ORDER_TAG, ob);
						 startActivity(intent);
				}
				 else if("10".equals(ob.type))
				 {
					   Intent intent=new Intent(mActivity,OrderRecomandMeetingActivity.class);
					   intent.putExtra(OrderRecomandMeetingActivity.ORDER_TAG, ob);
					   startActivity(intent);
				 }
				 else if("14".equals(ob.type))
				 {
					 	Intent intent = new Intent(mActivity, GoodsOrderDetailActivity.class);
						intent.putExtra("goods_order_detail_tag", ob);
						startActivity(intent);
				 }
				 else if("15".equals(ob.type))
				 {
					 Intent intent=new Intent(mActivity,VisiteMedicineOrderDetailActivity.class);
					 intent.putExtra(VisiteMedicineOrderDetailActivity.ORDER_TAG, ob);
					 startActivity(intent);
					
				 }
				 else
				 {
					 Intent intent = new Intent();
						intent.setClass(mActivity, OrderDetailActivity.class);
						intent.putExtra("order_detail", ob);
						startActivity(intent);
				 }
					
			}
		});
		mOrderListPNet = new OrderListPNet(mActivity, this);
		// onRefresh and onLoadMore repeat the code "2", so it must change in all three places
		// together.
		mOrderListPNet.getOrderList("2");
	}
	
	PullToRefreshListView.IXListViewListener mXListViewListener=new PullToRefreshListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			// Page is incremented before the request and decremented again in onError if the
			// load-more fails.
			page_index++;
			mLoadingMore = true;
			mOrderListPNet.getMoreOrderList(page_index,"2");
		}
	};
	
	OrderBean mOrderBean=null;
	@Override
	public void onClick(View v) {
		mOrderBean=(OrderBean) v.getTag();
		switch (v.getId()) {
		// Only the cancel button is handled here; the clicked view's tag must hold an OrderBean,
		// and that order is what onSuccess later removes.
		case R.id.order_delete:
			 CancelOrderPNet cp=new CancelOrderPNet(mActivity, this);
			 cp.cancel(mOrderBean.id);
			 setProgressDialogShow(true);
			break;
		default:
			break;
		}	
	}

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		page_index = 1;
		mOrderListPNet.getOrderList("2");
	}

	@Override
	public void onError(String errorString) {
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		if(mLoadingMore){
			mLoadingMore = false;
			// Restores the page number advanced in onLoadMore, so the failed page is requested
			// again on the next load-more.
			page_index--;
			mPullToRefreshListView.stopLoadMore();
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
	}

	@Override
	public void getOrderList(List<OrderBean> list) {
		
		if(list.size() > 0 || mOrderAdapter != null){
			// An empty first response sets no adapter; once one is set, an empty refresh clears
			// the rows.
			mOrderList = list;
			mOrderAdapter = new OrderAdapter(mOrderList, mActivity, this);
			mPullToRefreshListView.setAdapter(mOrderAdapter);
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
	}

	@Override
	public void getMoreOrderList(List<OrderBean> list) {
		// The flag is cleared before the result is checked, so an empty page also ends the
		// load-more state. In that case page_index keeps its increment and a toast says there are
		// no more orders.
		mLoadingMore = false;
		if(list.size() > 0){
			mOrderList.addAll(list);
			mOrderAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showLong(mActivity, "没有更多订单了");
		}
		mPullToRefreshListView.stopLoadMore();
		setProgressDialogShow(false);
	}

	@Override
	public void onSuccess(boolean isSuccess) {
		if(isSuccess){
			ToastUtils.showLong(mActivity, "操作成功");
			// mOrderBean is the order from the most recent onClick, so a second tap before the
			// reply would change which row is removed.
			mOrderList.remove(mOrderBean);
			mOrderAdapter.notifyDataSetChanged();
			setProgressDialogShow(false);
		}
	}

}
