/*
 * Presents orders fetched in pages with the code "1", sends a tapped row or its pay button to a
 * payment or detail screen chosen by order type, and cancels orders. initView triggers the first
 * request; OrderListPNet answers through getOrderList, getMoreOrderList or onError, and
 * CancelOrderPNet answers through onSuccess or onError. page_index grows only when
 * getMoreOrderList receives a non-empty page, so a failed or empty load-more needs no undo and no
 * load-more flag is kept. mOrderBean passes the order picked in onClick on to onSuccess.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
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
import com.gardedor.ren.view.activity.OrderDetailActivity2;
import com.gardedor.ren.view.activity.OrderMeetingDetailActivity;
import com.gardedor.ren.view.activity.OrderRecomandMeetingActivity;
import com.gardedor.ren.view.activity.PayMeetingActivity;
import com.gardedor.ren.view.activity.VisiteMedicineOrderDetailActivity;
import com.gardedor.ren.view.adapter.OrderAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning for inflating a layout with a null parent, which init does.
 */
@SuppressLint("InflateParams")
public class WaitingPayFragmet extends BaseFragment implements ISuccess, IOrderList, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	View mView;
	List<OrderBean> mOrderList = new ArrayList<OrderBean>();
	OrderAdapter mOrderAdapter;
	
	OrderListPNet mOrderListPNet;

	/**
	 * Number of the last page loaded; onRefresh resets it to 1 and getMoreOrderList advances it.
	 */
	int page_index = 1;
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
		// The spinner stays on until the first getOrderList or onError call clears it.
		mSwipeRefreshLayout.setRefreshing(true);

		mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.order_listview);
		mPullToRefreshListView.setPullLoadEnable(true);
		// Pull-down on the list is off, so the listener's onRefresh is empty; refresh runs through
		// the SwipeRefreshLayout and this fragment's onRefresh.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(mXListViewListener);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					
				 // The tapped position is reduced by one before indexing, and the modulo wraps it
				 // to the list size; for example, position 4 with six orders gives index 3.
				 OrderBean ob=mOrderList.get((position-1)%mOrderList.size());
				 Log.d("TAG", "type::"+ob.type);				 				 
				 // Types "9", "14", "10" and "15" open their own screens. All other types go to
				 // OrderDetailActivity2 under the "order_tag" key.
				 if("9".equals(ob.type))
					{
					 	 Log.d("TAG", "type11::"+ob.type);
						 Intent intent=new Intent(mActivity,OrderMeetingDetailActivity.class);
						 intent.putExtra(OrderMeetingDetailActivity.ORDER_TAG, ob);
						 startActivity(intent);
				 }
				 else if("14".equals(ob.type))
				 {
						Intent intent = new Intent(mActivity, GoodsOrderDetailActivity.class);
						intent.putExtra("goods_order_detail_tag", ob);
						startActivity(intent);
				 }
				 else if("10".equals(ob.type))
				 {
					 
					Intent intent=new Intent(mActivity,OrderRecomandMeetingActivity.class);
				    intent.putExtra(OrderRecomandMeetingActivity.ORDER_TAG, ob);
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
					intent.setClass(mActivity, OrderDetailActivity2.class);
					intent.putExtra("order_tag", ob);
					startActivity(intent);
				 }				
			} 
		});
		mOrderListPNet = new OrderListPNet(mActivity, this);
		// onRefresh and onLoadMore repeat the code "1", so all three must change together.
		mOrderListPNet.getOrderList("1");
	}
	
	PullToRefreshListView.IXListViewListener mXListViewListener = new PullToRefreshListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			// Page advances only once the next page arrives, so a failed request is asked for again
			// on the next load-more.
			mOrderListPNet.getMoreOrderList(page_index + 1,"1");
		}
	};
	
	OrderBean mOrderBean=null;
	@Override
	public void onClick(View v) {
		mOrderBean=(OrderBean) v.getTag();
		switch (v.getId()) {
		case R.id.order_now_pay:
			
			// The pay button sends types "9" and "10" to PayMeetingActivity. Types "14" and "15"
			// and all others open the same screens a row tap would.
			if ("9".equals(mOrderBean.type)||"10".equals(mOrderBean.type)) {

				Intent intent = new Intent(mActivity, PayMeetingActivity.class);
				intent.putExtra(PayMeetingActivity.PAY_TAG, mOrderBean);
				startActivity(intent);
			}
			else if ("14".equals(mOrderBean.type)) {
				Intent intent = new Intent(mActivity, GoodsOrderDetailActivity.class);
				intent.putExtra("goods_order_detail_tag", mOrderBean);
				startActivity(intent);
			}
			else if ("15".equals(mOrderBean.type)) {
				Intent intent = new Intent(mActivity, VisiteMedicineOrderDetailActivity.class);
				intent.putExtra(VisiteMedicineOrderDetailActivity.ORDER_TAG, mOrderBean);
				startActivity(intent);	 
			}
			else {
				

				 Intent intent=new Intent();
				intent.setClass(mActivity, OrderDetailActivity2.class);
				intent.putExtra("order_tag", mOrderBean);
				startActivity(intent);

			}
			
			
			break;
		case R.id.order_delete:
			 CancelOrderPNet cp=new CancelOrderPNet(mActivity, this);
			 cp.cancel(mOrderBean.id);
			 // The dialog is hidden again by onSuccess on success or by onError.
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
		mOrderListPNet.getOrderList("1");
	}

	@Override
	public void onError(String errorString) {
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		mSwipeRefreshLayout.setRefreshing(false);
		// This handler runs for refresh, load-more and cancel errors alike, so the load-more
		// footer is stopped even when no load-more was pending.
		mPullToRefreshListView.stopLoadMore();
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
	}

	@Override
	public void getMoreOrderList(List<OrderBean> list) {
		if(list.size() > 0){
			// For example, if page_index is 2 and page 3 arrives with rows, page_index becomes 3.
			// An empty or failed reply leaves it at 2, so the next load-more asks for page 3
			// again.
			page_index++;
			mOrderList.addAll(list);
			mOrderAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showLong(mActivity, "没有更多订单了");
		}
		mPullToRefreshListView.stopLoadMore();
		// Both indicators are cleared here, whichever one started the request.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(boolean isSuccess) { 
		if(isSuccess){
			ToastUtils.showLong(mActivity, "操作成功");
			// Removes the order chosen by the most recent onClick; a false result leaves the list
			// as it was.
			mOrderList.remove(mOrderBean);
			mOrderAdapter.notifyDataSetChanged();
			setProgressDialogShow(false);
		}
	}
	
}
