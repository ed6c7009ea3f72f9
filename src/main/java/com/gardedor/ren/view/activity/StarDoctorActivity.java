/*
 * Shows a paged list of recommended doctors fetched through GetStarDoctorPNet. Swipe-to-refresh
 * reloads page 1 and the list footer loads further pages. The presenter answers through
 * getDoctorList for the first page, which replaces the list and builds a new adapter, and through
 * updateDoctorList for later pages, which appends to that same list. The vote and share buttons in
 * each row report to this activity's onClick, because the activity is handed to the adapter as its
 * listener. A successful vote reloads page 1, and page_index is the paging counter that both
 * refresh and vote reset to 1.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GetStarDoctorPNet;
import com.gardedor.ren.presenter.net.VotePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.gardedor.ren.view.imp.IVote;
import com.gardedor.ren.view.vh.StarDocototVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星医生（推荐医生）
 */
public class StarDoctorActivity extends BaseActivity implements IVote,
	SwipeRefreshLayout.OnRefreshListener,IFindFamouceDoctor,View.OnClickListener{
	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	GetStarDoctorPNet mGetStarDoctorPNet;
	List<DoctorBean> mDoctorList = new ArrayList<DoctorBean>();
	FHBaseAdapter<DoctorBean> mFHBaseAdapter;
	/**
	 * Page last requested; starts at 1 and is incremented before each load-more request.
	 */
	int page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_star_doctor);
		initTitle();
		this.initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = $(R.id.star_doctor_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4); // 设置进度条的颜色 
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Posted so the spinner is turned on after the layout is attached; the first request is
		// sent at the end of this method and getDoctorList turns the spinner off.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
		mPullToRefreshListView = $(R.id.star_doctor_listview);
		// Only load-more is enabled on the list itself; pulling down from the top is handled by
		// the surrounding SwipeRefreshLayout.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setXListViewListener(loadMoreListener);
		mPullToRefreshListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mActivity,
							WebViewFromAndroid2JSActivity.class);
					// The clicked position is lowered by one and wrapped by the list size, e.g.
					// position 3 with 10 doctors opens index 2; the doctor_id is put in the
					// "webview_url" extra.
					intent.putExtra("webview_url", mDoctorList.get((position-1)%mDoctorList.size()).doctor_id);
					StarDoctorActivity.this.startActivity(intent);
				}
			});
		mGetStarDoctorPNet = new GetStarDoctorPNet(mActivity, this);
		mGetStarDoctorPNet.getData();
	}

	PullToRefreshListView.IXListViewListener loadMoreListener = new PullToRefreshListView.IXListViewListener() {
		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// The page counter advances before the request, so the first load-more asks for page
			// 2.
			page_index++;
			mGetStarDoctorPNet.getMoreData(page_index);
		}
	};
	
	private void initTitle() {
		ImageView mTitleLeft = (ImageView) this.findViewById(R.id.title_left_img);
		mTitleLeft.setImageResource(R.drawable.back);
		TextView mTitleLeftText = (TextView) this.findViewById(R.id.title_left_text);
		mTitleLeftText.setText("返回");
		TextView mtitle = (TextView) this.findViewById(R.id.title_middle_title);
		mtitle.setText("明星医生");
		LinearLayout mBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StarDoctorActivity.this.finish();
			}
		});
	}

	@Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
	}

	@Override
	public void getDoctorList(List<DoctorBean> list) {
		// An empty first page keeps the current list and adapter; in both cases the refresh
		// spinner is stopped.
		if (list.size() > 0) {
			mDoctorList = list;
			mFHBaseAdapter = new FHBaseAdapter<DoctorBean>(mActivity,
					mDoctorList, StarDocototVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void updateDoctorList(List<DoctorBean> list) {
		if (list.size() > 0) {
			// Appends to the list object the adapter was built with, so notifying the adapter
			// redraws it with the new rows.
			mDoctorList.addAll(list);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多明星医生了");
		}
		// The footer's loading state is ended whether or not new rows arrived.
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		// The doctor for the pressed row button is carried in the view's tag.
		DoctorBean db = (DoctorBean) view.getTag();
		switch (view.getId()) {
		case R.id.doctor_good_layout:
			SPUtils sp = new SPUtils(mActivity);
			// An empty stored UID means the user is not logged in, so they are sent to
			// LoginActivity and no vote is sent.
			if(TextUtils.isEmpty(sp.getUID())){
				Intent intent = new Intent(mActivity, LoginActivity.class);
				this.startActivity(intent);
				return;
			}
			VotePNet vp = new VotePNet(mActivity, this);
			vp.vote(db.doctor_id);
			break;
		case R.id.doctor_share_layout:
			ShareBean sb = new ShareBean();
			sb.desc = db.desc;
			sb.pic = db.avatar_file;
			sb.title = db.title;
			sb.share_url = db.share_url;
			Intent intent = new Intent(mActivity, ShareActivity.class);
			// The share screen gets a ShareBean built here from the doctor's fields, together with
			// this extra.
			intent.putExtra("no_get_share_info", "yes");
			intent.putExtra("share_tag", sb);
			StarDoctorActivity.this.startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh returns paging to page 1, so a later load-more asks for page 2 again.
		page_index = 1;
		mSwipeRefreshLayout.setRefreshing(true);
		mGetStarDoctorPNet.getData();
	}

	@Override
	public void vote(boolean isVote) {
		if(isVote){
			// A successful vote reloads the first page so the updated counts show; paging starts
			// from 1 again.
			page_index = 1;
			mGetStarDoctorPNet.getData();
		}else{
			ToastUtils.showLong(mActivity,"您已经赞过这位医生");
		}
	}
}
