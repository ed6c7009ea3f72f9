/*
 * Shows the user's orders in a PullToRefreshListView inside a SwipeRefreshLayout, loading them
 * through OrderListPNet. A swipe reloads page 1 via getOrderList, and a pull-up load-more asks for
 * the next page via getMoreOrderList; results come back through the IOrderList callbacks and
 * failures through onError. Tapping a row or a row's pay button opens a detail screen chosen by
 * order type and status. The adapter gets this fragment as its click listener, and onClick reads
 * the clicked button's tag as its OrderBean; delete sends CancelOrderPNet, whose onSuccess removes
 * that order from the list.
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
import com.gardedor.ren.view.activity.GoodsOrderDetailActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity;
import com.gardedor.ren.view.activity.OrderDetailActivity2;
import com.gardedor.ren.view.activity.OrderMeetingDetailActivity;
import com.gardedor.ren.view.activity.OrderRecomandMeetingActivity;
import com.gardedor.ren.view.activity.VisiteMedicineOrderDetailActivity;
import com.gardedor.ren.view.adapter.OrderAdapter;
import com.gardedor.ren.view.imp.IOrderList;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends BaseFragment implements ISuccess,
		IOrderList,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * Set in onClick from the clicked view's tag and read again in onSuccess to decide which row
	 * to remove.
	 */
	OrderBean mOrderBean = null;
	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	OrderAdapter mOrderAdapter;
	/**
	 * Backing list shared with the adapter: getOrderList replaces it, getMoreOrderList appends to
	 * it, and notifyDataSetChanged shows in-place changes.
	 */
	List<OrderBean> mOrderList = new ArrayList<OrderBean>();
	View mView;
	OrderListPNet mOrderListPNet;
	/**
	 * Last page requested; reset to 1 on refresh, raised before each load-more request and lowered
	 * again if that request fails.
	 */
	int page_index = 1;
	/**
	 * True while a load-more request is pending, so onError can tell a failed load-more from a
	 * failed first load or refresh.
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
		mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_order,
				null);
		initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout)mView.findViewById(R.id.order_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        // The spinner is shown at once because initView ends by starting the first load, and
        // getOrderList or onError turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.order_listview);
		mPullToRefreshListView.setPullLoadEnable(true);
        // Refreshing is left to the swipe layout; the list itself only pulls up to load more.
        mPullToRefreshListView.setPullRefreshEnable(false);
        mPullToRefreshListView.setXListViewListener(i);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one, so with 5 orders position 3 gives index 2; the
				// modulo keeps the index within the list size.
				OrderBean ob = mOrderList
						.get((position - 1) % mOrderList.size());
				Log.d("TAG", "type::" + ob.type);
				// Checks run in this order: type "1" goes to OrderDetailActivity2 only with status
				// "1", otherwise it reaches the final else; types 7 and 8 share that screen, and
				// any unlisted type opens OrderDetailActivity under "order_detail".
				if ("9".equals(ob.type)) {
					Intent intent = new Intent(mActivity,
							OrderMeetingDetailActivity.class);
					intent.putExtra(OrderMeetingDetailActivity.ORDER_TAG, ob);
					startActivity(intent);
				} else if("1".equals(ob.type) && "1".equals(ob.status)){
            		Intent intent = new Intent();
        			intent.setClass(mActivity, OrderDetailActivity2.class);
        			intent.putExtra("order_tag",ob);
        			startActivity(intent);
            		
            	} else if ("10".equals(ob.type)) {
					Intent intent = new Intent(mActivity,
							OrderRecomandMeetingActivity.class);
					intent.putExtra(OrderRecomandMeetingActivity.ORDER_TAG, ob);
					startActivity(intent);
				} else if ("7".equals(ob.type)||"8".equals(ob.type)) {
                    Intent intent = new Intent(mActivity, OrderDetailActivity2.class);
                    intent.putExtra("order_tag", ob);
                    startActivity(intent);
                }  else if("14".equals(ob.type)){
                    Intent intent = new Intent(mActivity,GoodsOrderDetailActivity.class);
                    intent.putExtra("goods_order_detail_tag",ob);
                    startActivity(intent);
                } else if("15".equals(ob.type)){
                    Intent intent = new Intent(mActivity,VisiteMedicineOrderDetailActivity.class);
                    intent.putExtra(VisiteMedicineOrderDetailActivity.ORDER_TAG,ob);
                    startActivity(intent);
                } else {
					Intent intent = new Intent();
					intent.setClass(mActivity, OrderDetailActivity.class);
					intent.putExtra("order_detail", ob);
					startActivity(intent);
				} 
			}
		});
		// First load, with the same empty argument that onRefresh passes.
		mOrderListPNet = new OrderListPNet(mActivity,this);
		mOrderListPNet.getOrderList("");
	}

	@Override
	public void onClick(View v) {
		mOrderBean = (OrderBean) v.getTag();
		switch (v.getId()) {
		case R.id.order_delete:
			CancelOrderPNet cp = new CancelOrderPNet(mActivity, this);
			// The progress dialog goes up once the cancel is sent and is hidden by onSuccess or
			// onError.
			cp.cancel(mOrderBean.id);
			setProgressDialogShow(true);
			break;
		case R.id.order_now_pay:
			// Type is checked before status, so types 9, 14, 10 and 15 open their own screens
			// whatever their status; other orders open OrderDetailActivity2 with status "1",
			// CommentActivity with the doctor id for status "4", and nothing otherwise.
			if ("9".equals(mOrderBean.type)) {
				Intent intent = new Intent(mActivity,
						OrderMeetingDetailActivity.class);
				intent.putExtra(OrderMeetingDetailActivity.ORDER_TAG,
						mOrderBean);
				startActivity(intent);
			} else if ("14".equals(mOrderBean.type)) {
                Intent intent = new Intent(mActivity,GoodsOrderDetailActivity.class);
                intent.putExtra("goods_order_detail_tag",mOrderBean);
                startActivity(intent);
            } else if ("10".equals(mOrderBean.type)) {
				Intent intent = new Intent(mActivity,
						OrderRecomandMeetingActivity.class);
				intent.putExtra(OrderMeetingDetailActivity.ORDER_TAG,
						mOrderBean);
				startActivity(intent);
            } else if("15".equals(mOrderBean.type)){
                Intent intent = new Intent(mActivity,VisiteMedicineOrderDetailActivity.class);
                intent.putExtra(VisiteMedicineOrderDetailActivity.ORDER_TAG,mOrderBean);
                startActivity(intent);
            }  else if("1".equals(mOrderBean.status)){
				Intent intent = new Intent(mActivity, OrderDetailActivity2.class);
				intent.putExtra("order_tag", mOrderBean);
				startActivity(intent);
			} else if ("4".equals(mOrderBean.status)) {
				Intent intent = new Intent(mActivity, CommentActivity.class);
				intent.putExtra("conmment_tag", mOrderBean.doctor_id);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	//刷新
	@Override
	public void onRefresh() {
		// Starting again from page 1 means the reply arrives through getOrderList, which replaces
		// the whole list.
		mSwipeRefreshLayout.setRefreshing(true);
		page_index = 1;
		mOrderListPNet.getOrderList("");
	}
	
	@Override
	public void onError(String errorString) {
		// An empty message skips the toast, but the loading state below is still reset.
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity,errorString);
		}
		// Rolls the page back so the next pull asks for the same page again: with page 3 failing,
		// page_index returns to 2 and the next load-more requests 3.
		if(mLoadingMore){
			mLoadingMore = false;
			page_index--;
			mPullToRefreshListView.stopLoadMore();
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
	}
	
	@Override
	public void getOrderList(List<OrderBean> list) {
		// An empty first load sets no adapter; once one is set, an empty refresh clears the rows.
		if (list.size() > 0 || mOrderAdapter != null) {
			mOrderList = list;
			// A fresh adapter is built because the list reference has been replaced, so the old
			// adapter would still hold the previous list.
			mOrderAdapter = new OrderAdapter(mOrderList, mActivity, this);
			mPullToRefreshListView.setAdapter(mOrderAdapter);
		}
		// The spinner stops even when nothing was shown, so an empty first load ends with an empty
		// screen and no spinner.
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
	@Override
	public void getMoreOrderList(List<OrderBean> list) {
		// Cleared first so that a later error is not taken as a failed load-more.
		mLoadingMore = false;
		// An empty page shows the "no more" toast and keeps page_index at the page just asked for.
		if(list.size() > 0){
			mOrderList.addAll(list);
			mOrderAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showLong(mActivity, "没有更多订单了");
		}
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void onSuccess(boolean isSuccess) {
		if (isSuccess) {
			ToastUtils.showLong(mActivity, "操作成功");
			// Removes the order saved by onClick, then redraws through the shared list.
			mOrderList.remove(mOrderBean);
			mOrderAdapter.notifyDataSetChanged();
			setProgressDialogShow(false);
		}
	}
    
    
    
    PullToRefreshListView.IXListViewListener i = new PullToRefreshListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			// Raised before the request is sent; onError lowers it again if the request fails.
			page_index ++;
			mLoadingMore = true;
			mOrderListPNet.getMoreOrderList(page_index,"");
		}
	};

	

}
