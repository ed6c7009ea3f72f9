/*
 * Shows the mall home screen: a rotating banner, paged function shortcuts, a goods list with
 * countdowns and a cart count. initView wires the views and asks MallMainPNet for data, which
 * comes back through the IMallMain callbacks getData or onError. getData fills the banner, splits
 * the function entries into pages of six with a dot per page, and on the first goods result starts
 * ShopThread. The thread posts a tick every second to mHandler on the main thread, which
 * recomputes each item's remaining time from a clock string advanced one second per tick. onResume
 * reloads the data once the user has signed in since the previous resume.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.FunctionBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.custom.bannerview.CircleFlowIndicator;
import com.gardedor.ren.custom.bannerview.ViewFlow;
import com.gardedor.ren.presenter.net.MallMainPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.DateTimeUtil;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateDoctorlFragmentPagerAdapter;
import com.gardedor.ren.view.adapter.GoodsAdapter;
import com.gardedor.ren.view.adapter.ImagePagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.MallFunFragment;
import com.gardedor.ren.view.imp.IMallMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
public class MallActivity extends BaseActivity implements IMallMain,View.OnClickListener{
	LinearLayout mBackLayout,mSearchLayout,mGoodsLayout,mDotLayout;
	ShopThread mShopThread;
	GoodsAdapter mGoodsAdapter;
	ListViewForScrollView mListViewForScrollView;
	TextView mMoreRushTV,mCartNumTV,mGoodsText;
	ImageView mCartIconImg;
	ScrollView mScrollView;
	// Static cart count, set from the server value in getData and shown again in onResume.
	public static int cartNum = 0;//购物车数量
	// True when the previous onResume found no uid. For example, a first resume with no uid sets
	// it; after login the next resume fetches again and clears it.
	boolean isGet = false;
	String uid = "";
	ViewFlow mViewFlow;//轮播文件
	CircleFlowIndicator mFlowIndicator;
	ViewPager mViewPager;
	List<FunctionBean> mFunctionList = new ArrayList<FunctionBean>();
	// Static pages of function entries, up to six per page; page m pairs with the fragment created
	// with setIndex(m).
	public static List<List<FunctionBean>> mFunList = new ArrayList<List<FunctionBean>>(); 
	List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	ArrayList<String> imageUrlList = new ArrayList<String>();
	// Index of the dot currently enabled.
	int lastPosition = 0;//引导页下标
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// Maps the pager position onto a dot index; with 3 pages, position 4 becomes dot 1.
			arg0 = arg0%fragmentNum;
			mDotLayout.getChildAt(arg0).setEnabled(true);
			mDotLayout.getChildAt(lastPosition).setEnabled(false);
			lastPosition = arg0;
		}
	
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}	
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();
	private String currentDateTime;
	private volatile Thread blinker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_mall);
		initView();
	}
	@Override
	protected void onResume() {
		Log.d("TAG", "cartNumTV:"+mCartNumTV+"  num::"+cartNum);

		if(mCartNumTV!=null){
			mCartNumTV.setText(""+cartNum);
		}
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		// Decides with the flag from the previous resume and only then updates it from the current
		// uid, so the refetch happens on the resume after login.
		if(isGet){
			MallMainPNet mp = new MallMainPNet(mActivity, this);
			mp.getData();
		}
		if(TextUtils.isEmpty(uid)){
			isGet = true ;
		}else{
			isGet = false;
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		isExit = true;
		// Removes pending ticks; isExit makes ShopThread leave its loop after its current sleep.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		
		mScrollView = (ScrollView) $(R.id.mall_scrollview);//mall_scrollview
		mBackLayout = (LinearLayout) $(R.id.back_layout);
		mBackLayout.setOnClickListener(this);
		mSearchLayout = (LinearLayout) $(R.id.input_search_content_layout);
		mSearchLayout.setOnClickListener(this);
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		
		mViewPager = (ViewPager) $(R.id.fun_viewpager);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		mDotLayout = (LinearLayout) $(R.id.dot_layout);
		mGoodsText = (TextView) $(R.id.more_goods);
		mGoodsLayout = (LinearLayout) $(R.id.goods_layout);
		mListViewForScrollView = (ListViewForScrollView) $(R.id.goods_listview);
		mListViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
				// The position indexes mGoodsList, the same list given to the adapter.
				intent.putExtra(GoodsDetailActivity.GOODS_TAG, mGoodsList.get(position));
				startActivity(intent);
			}
		});
		// Both mGoodsText and this field refer to the view with id more_goods.
		mMoreRushTV = (TextView) $(R.id.more_goods);
		mMoreRushTV.setOnClickListener(this);
		mCartIconImg = (ImageView) $(R.id.goods_car);
		mCartIconImg.setOnClickListener(this);
		mCartNumTV = (TextView) $(R.id.goods_car_num_text);
		
		// First data load; results arrive in getData or onError.
		MallMainPNet mp = new MallMainPNet(mActivity, this);
		mp.getData();
	}

	@Override
	public void onError(String errorString) {
		// Empty error text shows no toast; the progress dialog is hidden either way.
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getData(List<FocusPicBean> focusList,
			 List<FunctionBean> funList,
			 List<GoodsBean> goodsList,String cart_num) {
		//设置轮播
		if(focusList.size()>0){
			// Cleared first so a later refresh does not append to the previous URLs.
			imageUrlList.clear();
			// The banner is set up again on each pass; the setup from the final pass covers all
			// focusList URLs.
			for(int i =0;i<focusList.size();i++){
				imageUrlList.add(focusList.get(i).pic_url);
				 //轮播文件
				ImagePagerAdapter adapter = new ImagePagerAdapter(mActivity,imageUrlList,focusList);
				adapter.setInfiniteLoop(true);
				mViewFlow.setAdapter(adapter);
				mViewFlow.setmSideBuffer(imageUrlList.size());
				mViewFlow.setFlowIndicator(mFlowIndicator);
				mViewFlow.setTimeSpan(4500);
				// Starting far into the infinite loop lets the banner scroll both ways; with 3
				// images the start is 3000, and 3000 % 3 = 0 is the first image.
				mViewFlow.setSelection(imageUrlList.size() * 1000); 
				mViewFlow.startAutoFlowTimer();  
			}
		}
	
		//设置功能
		if(funList.size()>0){
			// The pages built in initFragment are subList views of this same list.
			mFunctionList = funList;
			initFragment(mFunctionList.size());//加载引导页
			DateDoctorlFragmentPagerAdapter adapter = new DateDoctorlFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList,mActivity);
			mViewPager.setAdapter(adapter);
		}
		
		//设置specialty
		if(goodsList.size()>0&&mShopThread==null){
			mGoodsList = goodsList;
			mGoodsAdapter = new GoodsAdapter(goodsList,mActivity);
			mListViewForScrollView.setAdapter(mGoodsAdapter);
			String systemTime;
			// The current time as text is the starting point of the countdown clock that mHandler
			// advances.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Long timestamp = new Long(System.currentTimeMillis());
			 systemTime = formatter.format(timestamp);
			currentDateTime= systemTime;
			mShopThread = new ShopThread();
			mShopThread.start();

		}
		mCartNumTV.setText(cart_num);
		// cart_num must be integer text; otherwise parseInt throws NumberFormatException.
		cartNum = Integer.parseInt(cart_num); 
		
		// 滚动到顶部
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						// Posted so it runs after layout, scrolling to a y offset of 30 pixels.
						mScrollView.scrollTo(0, 30);
					}
				});
	}
	
	/**
	 * 控制引导页
	 */
	private int fragmentNum = 0;
	// Pages are num/6 rounded up. For num=14: i=2, j=2, so i=3, giving entries 0-5, 6-11 and
	// 12-13; for num=12, two full pages.
	private void initFragment(int num){
		// The function list is static, so it is cleared here before the pages are rebuilt.
		mFunList.clear();
		// A rebuild drops the old fragments, dots and page count.
		if(mFragmentList.size()>0){
			mFragmentList.clear();
			fragmentNum = 0;
			mDotLayout.removeAllViews();
		}
		int  i = num/6;
		int  j = num%6;
		if(j>0) i=i+1;
		fragmentNum = i;
		for(int n = 0;n<i;n++){//控制有几页
				if(n+1==i){//余数就加到最后一页
					mFunList.add(mFunctionList.subList(n*6, mFunctionList.size()));
					
				}else{
					mFunList.add(mFunctionList.subList(n*6, n*6+6));
				}	
			}
			
		for(int m=0;m<i;m++){
			MallFunFragment fragment = new MallFunFragment();
			fragment.setIndex(m);
			mFragmentList.add(fragment);
		}
		initDot();
	}
	
	//初始化圆点
		private void initDot(){
			// One dot per page, each 20 pixels apart; only the first starts enabled, so the
			// selector drawable marks page 0.
			for(int i=0;i<fragmentNum;i++){
				   ImageView point = new ImageView(mActivity);
				   LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
		               LinearLayout.LayoutParams.WRAP_CONTENT,
		               LinearLayout.LayoutParams.WRAP_CONTENT);
				   params.rightMargin = 20;
		           point.setLayoutParams(params);
				   point.setBackgroundResource(R.drawable.date_selectpoint);
				   if(i==0)point.setEnabled(true);
				   else point.setEnabled(false);
				   mDotLayout.addView(point);
			   }
		   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_car:
			// The cart needs a signed-in user; uid is refreshed in onResume.
			if(TextUtils.isEmpty(uid)){
				Intent intent  = new Intent(mActivity,LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent  = new Intent(mActivity,MallCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.input_search_content_layout:
			Intent intent   = new Intent(mActivity,MallSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.more_goods:
			// Reuses the intent variable declared in the search case, because all cases share one
			// scope.
			intent = new Intent(mActivity, MallRushActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private class ShopThread extends Thread {
		
		@Override
		public void run() {
			// One tick is sent each second until every item has ended or the activity is
			// destroyed.
			while (!isExit) {
				// what=1 is the only code mHandler acts on.
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
				try {
					// An interrupt is only printed; the loop keeps running until isExit is set.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("TAG", "结束");
		}
	
		
	
	}
	private volatile boolean isExit = false;
	// Created on the main thread, so handleMessage runs there and may update the adapter.
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int shopEndCount = 0;
				for (int i = 0; i < mGoodsList.size(); i++) {
					// A result of "0" means the item has ended; it is shown as ended text and
					// counted.
					String remainDateTime = DateTimeUtil.getRemainTime(
							currentDateTime, mGoodsList.get(i).end_time);
					if (remainDateTime .equals("0")) {
						remainDateTime = "活动已结束";
						shopEndCount++;
					}
					mGoodsList.get(i).diff_time = remainDateTime;
				}
				// When every item has ended the thread is told to stop; an empty list also gives 0
				// == 0 and stops it.
				if(shopEndCount==mGoodsList.size()){//当数据全部为0
					isExit = true;
				}
				// The clock string moves one second per tick instead of reading the system time
				// again.
				currentDateTime = DateTimeUtil
						.getDateAddOneSecond(currentDateTime);
				// Not null here, because the thread starts only after the adapter is set.
				mGoodsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
