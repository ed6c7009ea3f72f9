/*
 * Lists the saved addresses so the user can pick one, edit one or delete one. GetAddressListPNet
 * loads page 1 when the screen is built and again on each resume or swipe refresh, and getAddress
 * replaces the list and the adapter. The list's load-more gesture fetches the next page into
 * getMoreAddress. page_index and mLoadingMore let a failed load roll the page back. Picking a row
 * or its icon returns the AddressBean with RESULT_CODE. Deletion starts in onOver, which saves the
 * row position in mPosition, and onSuccess later removes that same row.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.DeleteAddressPNet;
import com.gardedor.ren.presenter.net.GetAddressListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.HorizontalAddressDeleteAdapter;
import com.gardedor.ren.view.imp.IAddressListManager;
import com.gardedor.ren.view.imp.IAnimationOver;
import com.gardedor.ren.view.imp.ISuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class AddressManagerActivity extends BaseActivity implements
		IAddressListManager, SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, IAnimationOver, ISuccess {
	/**
	 * 下拉刷新
	 */
	SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * 自定义Listview
	 */
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * 适配器
	 */
	HorizontalAddressDeleteAdapter mHorizontalAddressDeleteAdapter;
	/**
	 * 待删除项的位置
	 */
	int mPosition = 0;
	/**
	 * 创建地址
	 */
	Button mPayBton;

	/**
	 * 地址列表
	 */
	List<AddressBean> mAddressList = new ArrayList<AddressBean>();
	/**
	 * 分页
	 */
	int page_index = 1;
	/**
	 * True only while a load-more request is in flight, so that onError knows whether to undo the
	 * page increment.
	 */
	boolean mLoadingMore = false;
	/**
	 * 网络请求
	 */
	GetAddressListPNet mGetAddressListPNet;

	/**
	 * 回传
	 */
	public static final int RESULT_CODE = 3;
	/**
	 * ADDRESS_TAG carries the chosen AddressBean, and IS_GET_DATA marks the result as a selection.
	 */
	public static String ADDRESS_TAG = "address_tag";
	public static String IS_GET_DATA = "is_get_data";

	/**
	 * 自定义Listview的监听事件
	 */
	PullToRefreshListView.IXListViewListener i = new PullToRefreshListView.IXListViewListener() {
		// Left empty because pull-to-refresh is turned off on the list; refreshing goes through
		// the SwipeRefreshLayout instead.
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// The page advances before the request; if it fails, onError moves it back, for
			// example from 2 to 1.
			page_index++;
			mLoadingMore = true;
			mGetAddressListPNet.geMoretData(page_index);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		init();
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		setContentView(R.layout.activity_address_manager);
		// 设置头部
		initTitle();
		// 设置内容
		initView();
	}

	/**
	 * 设置内容
	 */
	@Override
	public void initView() {
		// 加载进度条
		setProgressDialogShow(true);
		// The swipe layout handles refreshing and the list handles only loading more, as
		// configured below.
		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.addre_mana_swf);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// 设置下拉刷新的颜色
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);

		mPullToRefreshListView = (PullToRefreshListView) $(R.id.addre_mana_listview);
		// 设置上拉加载
		mPullToRefreshListView.setPullLoadEnable(true);
		// 设置下拉刷新
		mPullToRefreshListView.setPullRefreshEnable(false);
		// 设置自定义Listview的监听事件
		mPullToRefreshListView.setXListViewListener(i);

		// 添加listview点击事件
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is shifted down by one before indexing, so position 1
						// maps to the first address.
						Intent intent = new Intent();
						intent.putExtra(ADDRESS_TAG, mAddressList.get((position - 1)
								% mAddressList.size()));
						intent.putExtra(IS_GET_DATA, "is_get_data");
						setResult(RESULT_CODE, intent);
						finish();
					}
				});
		// 创建地址
		mPayBton = (Button) $(R.id.create_address_bton);
		// 添加点击事件
		mPayBton.setOnClickListener(this);
		// 获取网络数据
		mGetAddressListPNet = new GetAddressListPNet(mActivity, this);
		// First page request; the result arrives in getAddress or onError.
		mGetAddressListPNet.getData();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The tag is read for every click, but only the icon and edit cases use it as the row's
		// AddressBean.
		AddressBean ab = (AddressBean) v.getTag();
		switch (v.getId()) {
		// 创建地址
		case R.id.create_address_bton:
			Intent intent = new Intent(mActivity, CreateAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.item_person_list_icon:
			((ImageView) v).setImageResource(R.drawable.icon_meeting_pressed);
			Intent intent1 = new Intent();
			intent1.putExtra(ADDRESS_TAG, ab);
			intent1.putExtra(IS_GET_DATA, "is_get_data");
			setResult(RESULT_CODE, intent1);
			finish();
			break;
		case R.id.item_person_list_edit:

			// Opens the editor with the row's bean under the editor's own key; the reload in
			// onResume shows any changes when the user comes back.
			Intent intent2 = new Intent(mActivity, CreateAddressActivity.class);
			intent2.putExtra(CreateAddressActivity.ADDRESS_TAG, ab);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置头部
	 */
	private void initTitle() {
		// 左侧图片
		ImageView im = (ImageView) findViewById(R.id.title_left_img);
		im.setImageResource(R.drawable.back);
		// 左侧文字
		TextView left = (TextView) findViewById(R.id.title_left_text);
		left.setText("返回");
		// 中部文字
		TextView mid = (TextView) findViewById(R.id.title_middle_title);
		mid.setText("地址管理");
		// 点击事件
		LinearLayout back = (LinearLayout) findViewById(R.id.title_back_layout);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Back to page 1; getAddress will replace the whole list rather than append to it.
		page_index = 1;
		mSwipeRefreshLayout.setRefreshing(true);
		mGetAddressListPNet.getData();
	}

	/**
	 * @param errorString
	 *            错误信息
	 */
	@Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		// Undoes the increment made in onLoadMore, so the next load-more asks for the same page
		// again.
		if (mLoadingMore) {
			mLoadingMore = false;
			page_index--;
			mPullToRefreshListView.stopLoadMore();
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
	}

	/**
	 * 获取地址列表
	 * 
	 * @param addressList
	 *            列表
	 */
	@Override
	public void getAddress(List<AddressBean> addressList) {
		// An empty page leaves the current list and adapter as they are and only shows a toast.
		if (addressList.size() > 0) {
			mAddressList = addressList;
			mHorizontalAddressDeleteAdapter = new HorizontalAddressDeleteAdapter(
					mActivity, mAddressList, this, this);

			mPullToRefreshListView
					.setAdapter(mHorizontalAddressDeleteAdapter);
		} else {
			ToastUtils.showLong(mActivity, "没有已保存的地址");
		}

		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 加载更多
	 * 
	 * @param addressList
	 *            地址列表
	 */
	@Override
	public void getMoreAddress(List<AddressBean> addressList) {
		// Cleared first, so that a later onError does not roll back a page that has already
		// loaded.
		mLoadingMore = false;
		if (addressList.size() > 0) {
			mAddressList.addAll(addressList);
			mHorizontalAddressDeleteAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多的地址了");
		}
		mPullToRefreshListView.stopLoadMore();
	}

	/**
	 * listview 单项
	 */
	@Override
	public void onOver(boolean isOver, int position) {
		// mPosition keeps the row index until the delete result arrives, and onSuccess removes
		// that index.
		if (isOver) {
			setProgressDialogShow(true);
			mPosition = position;
			DeleteAddressPNet dp = new DeleteAddressPNet(mActivity, this);
			dp.delete(mAddressList.get(position).address_id);
		}
	}

	/**
	 * 
	 * @param isSuccess :是否成功
	 */
	@Override
	public void onSuccess(boolean isSuccess) {
		// A failed delete leaves the list unchanged and only hides the progress dialog.
		if (isSuccess) {
			mAddressList.remove(mPosition);
			mHorizontalAddressDeleteAdapter.notifyDataSetChanged();
			ToastUtils.showLong(mActivity, "删除成功");
		}
		setProgressDialogShow(false);

	}

	@Override
	protected void onResume() {
		// 获取网络数据
		if (mGetAddressListPNet != null) {
			page_index = 1;
			mGetAddressListPNet.getData();
		}
		super.onResume();
	}
}
