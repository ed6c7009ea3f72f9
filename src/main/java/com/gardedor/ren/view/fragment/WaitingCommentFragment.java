/*
 * Shows a paged list of orders requested from OrderListPNet with the code "4". Tapping an order
 * opens a detail screen, the pay button opens a comment screen, and the delete button cancels the
 * order. initView starts the first request; OrderListPNet answers through getOrderList,
 * getMoreOrderList or onError, and CancelOrderPNet answers through onSuccess or onError.
 * onLoadMore, onRefresh and onError share page_index and mLoadingMore, so a failed load-more can
 * be undone. mOrderBean carries the order chosen in onClick until onSuccess removes it from the
 * list.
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
import com.gardedor.ren.view.activity.CommentActivity;
import com.gardedor.ren.view.activity.NewCommentActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity;
import com.gardedor.ren.view.activity.OrderMeetingDetailActivity;
import com.gardedor.ren.view.activity.OrderRecomandMeetingActivity;
import com.gardedor.ren.view.adapter.OrderAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class WaitingCommentFragment extends BaseFragment implements ISuccess, IOrderList, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	View mView;
	List<OrderBean> mOrderList = new ArrayList<OrderBean>();
	OrderAdapter mOrderAdapter;
	
	OrderListPNet mOrderListPNet;

	/**
	 * One-based number of the last page requested; onRefresh resets it to 1 and onLoadMore
	 * advances it.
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
		mSwipeRefreshLayout.post(new Runnable() {
			  
			@Override
			public void run() {
			}
		});
		// The spinner stays on until the first getOrderList or onError call turns it off.
		mSwipeRefreshLayout.setRefreshing(true);

		mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.order_listview);
		mPullToRefreshListView.setPullLoadEnable(true);
		// Pull-down refresh on the list itself is off, which is why the listener's onRefresh is
		// empty; pulling down goes through the SwipeRefreshLayout to this fragment's onRefresh
		// instead.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(mXListViewListener);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The tapped position is shifted down by one before indexing, and the modulo keeps
				// it inside the list; for example, position 3 with ten orders gives index 2.
				OrderBean ob=mOrderList.get((position-1)%mOrderList.size());
				
				 Log.d("TAG", "type::"+ob.type);
				 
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
				 else
				 {
					 Intent intent = new Intent();
						intent.setClass(mActivity, OrderDetailActivity.class);
						intent.putExtra("order_detail", ob);
						startActivity(intent);
				 }
				
			}
		});
		mOrderListPNet=new OrderListPNet(mActivity, this);
		// onRefresh and onLoadMore send the same code "4", so all three calls must change
		// together.
		mOrderListPNet.getOrderList("4");
	}
	
	PullToRefreshListView.IXListViewListener mXListViewListener=new PullToRefreshListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			// The page is advanced before the request and is rolled back in onError if the
			// load-more fails.
			page_index++;
			mLoadingMore = true;
			mOrderListPNet.getMoreOrderList(page_index,"4");
		}
	};
	
	OrderBean mOrderBean=null;
	/**
	 * True only between onLoadMore and the matching getMoreOrderList or onError, so onError can
	 * tell a failed load-more from a failed refresh or cancel.
	 */
	boolean mLoadingMore = false;
	@Override
	public void onClick(View v) {
		mOrderBean=(OrderBean) v.getTag();
		switch (v.getId()) {
		case R.id.order_now_pay:
			// Types "9", "10" and "14" pass the whole order to NewCommentActivity. Other orders
			// reach CommentActivity only when appointment_type is "4", and then only the doctor id
			// is passed. In every other case nothing happens.
			if(mOrderBean.type.equals("9")||mOrderBean.type.equals("10")||mOrderBean.type.equals("14")){
			Intent intent=new Intent(mActivity,NewCommentActivity.class);
			intent.putExtra("conmment_tag", mOrderBean);
			startActivity(intent);
			}
			else if("4".equals(mOrderBean.appointment_type))
			{	
			Intent intent=new Intent(mActivity,CommentActivity.class);
			intent.putExtra("conmment_tag", mOrderBean.doctor_id);
			startActivity(intent);
			}
			
			
			break;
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
		mOrderListPNet.getOrderList("4");
	}

	@Override
	public void onError(String errorString) {
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
		if(mLoadingMore){
			mLoadingMore = false;
			// Undoes the increment from onLoadMore, so the same page is requested again; for
			// example, if page 3 fails, page_index returns to 2 and the next load-more asks for 3.
			page_index--;
			mPullToRefreshListView.stopLoadMore();
		}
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
			mOrderList.addAll(list);
			mOrderAdapter.notifyDataSetChanged();
		}else{
			// An empty page shows a toast saying there are no more orders, and page_index keeps
			// the increment from onLoadMore, so the next attempt asks for the page after it.
			ToastUtils.showLong(mActivity, "没有更多订单了");
		}
		mLoadingMore = false;
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void onSuccess(boolean isSuccess) {
		if(isSuccess){
			ToastUtils.showLong(mActivity, "操作成功");
			// Removes the order remembered by the most recent onClick; a false result leaves the
			// list unchanged.
			mOrderList.remove(mOrderBean);
			mOrderAdapter.notifyDataSetChanged();
			setProgressDialogShow(false);
		}
	}

}
