/*
 * Runs the expert consultation screen, which combines a web page in a WebView, a banner ViewPager
 * with indicator dots, and two entry panels. initView configures the WebView and loads the page,
 * then asks a presenter for banner data. When getMeetingMain gets a non-empty picture list,
 * initData builds one dot per picture and setFocusPic attaches the pager adapter. setFocusPic also
 * starts a Handler loop that advances the pager every 3000 ms while isRunning is true. The page
 * listener keeps the enabled dot in step with the pager, and onDestroy clears isRunning to end the
 * loop.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.presenter.net.MeetingMainPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.MeetingMainAdapter;
import com.gardedor.ren.view.imp.IMeetingMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医会诊
 *
 */
@SuppressLint("NewApi")
public class DocMeetingActivity extends BaseActivity implements View.OnClickListener, IMeetingMain {
	ViewPager mViewPager;
	LinearLayout mPointGroup;
	MeetingMainAdapter mMeetingMainAdapter;//适配器
	/**
	 * The handler checks this flag before scheduling its next tick.
	 */
	boolean isRunning = false;//是否可以滑动
	/**
	 * Replaced whole in getMeetingMain; the handler and the page listener take positions modulo
	 * its size, so rotation only starts once it is non-empty.
	 */
	List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();//网络数据
	WebView mWebView;
	String url = "http://www.clinic.example/app2.0/groupconsultation/groupconsultation.html";//名医会诊网址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void init() {
		setContentView(R.layout.activity_doc_meeting);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		// Hidden in onPageFinished when the web page finishes, not when the banner data arrives.
		setProgressDialogShow(true);
		//指定专家
		RelativeLayout leftLayout = (RelativeLayout) $(R.id.zhiding_layout);
		leftLayout.setOnClickListener(this);
		//推荐专家
		RelativeLayout rightLayout = (RelativeLayout) $(R.id.doc_layout);
		rightLayout.setOnClickListener(this);
		mPointGroup = (LinearLayout) findViewById(R.id.main_dot_group);
		mViewPager = (ViewPager) $(R.id.meeting_viewpager);
		
		//加载网页
		mWebView = (WebView) $(R.id.doc_webview); 
		WebChromeClient client = new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			
		};
		mWebView.setWebChromeClient(client);
		WebSettings websetting = mWebView.getSettings();
		// Each load fetches the page fresh instead of using cached content.
		websetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		websetting.setSupportZoom(false); // 不支持缩放
		websetting.setJavaScriptEnabled(true);
		// 支持内容重新布局
		websetting.setBuiltInZoomControls(true);
		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条 
		mWebView.setVerticalScrollbarOverlay(false); // 是否有叠加的效果
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(false);
		// Handles page events for this WebView, keeping followed links inside it.
		mWebView.setWebViewClient(new WebViewClient() { 
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressDialogShow(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation from
				// leaving the screen.
				mWebView.loadUrl(url);// 重新请求url，即根据点击链接到达的新网页
				return true; //不进行默认的处理
			}
			 @Override
		       public void onFormResubmission(WebView view, Message dontResend,
		               Message resend) {
		           // When a page asks to resubmit a form, the view steps back instead, and neither
		           // message is sent.
		           view.goBack();
		           Log.d("TAG", "view:"+ view + " dontResend:" + dontResend + " resend:" + resend);
		       }
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
		Log.e("TAG", "url:=:"+url);
		mWebView.loadUrl(url);
		
		//banner图版
		MeetingMainPNet mp = new MeetingMainPNet(mActivity,this);
		// Banner data is requested separately from the page; rotation starts only if
		// getMeetingMain receives pictures.
		mp.getData();
	}
	
	//创建title
	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("名医会诊");
		//返回的监听
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//指定专家
		case R.id.zhiding_layout:
			Intent intent = new Intent(mActivity, MeetingDoctorActivity.class);
			startActivity(intent);
			break;
		//推荐专家
		case R.id.doc_layout:
			SPUtils sp = new SPUtils(mActivity);
			// Recommended experts need a stored user id; a null or empty one sends the user to
			// LoginActivity first.
			if(TextUtils.isEmpty(sp.getUID())) {
				Intent intent1 = new Intent(mActivity, LoginActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(mActivity, RecommandDoctorActivity.class);
				startActivity(intent1);
			}
			break;
		}
	}
	
	//自动轮播
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Wraps to the first picture; with 3 pictures, item 2 advances to (2+1)%3 = 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem()+1) % mPicList.size());
			//再发消息
			if (isRunning) {
				// Each tick schedules the next one only while isRunning holds, so clearing it ends
				// the chain after the current message.
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};

	//指示点
	int lastPosition = 0;
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {// position 显示的条目
			// Maps the page to a dot index; with 3 dots, position 4 gives dot 1.
			position = position % mPicList.size();// % 个数
			mPointGroup.getChildAt(position).setEnabled(true);// 显示圆点
			// lastPosition starts at 0, matching dot 0, which initData enables.
			mPointGroup.getChildAt(lastPosition).setEnabled(false);// 取消上一个
			lastPosition = position;// 记录上一个
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	// 初始化数据
	private void initData() {
		// 准备小白点
		for (int i = 0; i < mPicList.size(); i++) {
			ImageView point = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Spaces the dots 20 px apart.
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.selectpoint);
			// Only the first dot starts enabled, matching setCurrentItem(0) in setFocusPic.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			mPointGroup.addView(point);
		}

		setFocusPic();
	}

	private void setFocusPic() {
		mMeetingMainAdapter = new MeetingMainAdapter(mPicList, mActivity);
		mViewPager.setAdapter(mMeetingMainAdapter);
		mViewPager.setCurrentItem(0);
		// Dot updates follow page changes from here on.
		mViewPager.setOnPageChangeListener(listener);
		isRunning = true;// 可以滑动
		// The first automatic advance comes 3000 ms after the banner appears.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops rescheduling; a message already queued still runs once.
		isRunning = false;// 停止自动轮播
	}

	@Override
	public void onError(String errorString) {
		// Shows the error text itself, but only if it is non-empty.
		if(!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
	}
	
	@Override
	public void getMeetingMain(List<FocusPicBean> list, String webUrl) {
		// With no pictures, the banner stays empty, no dots are built and rotation never starts.
		if(list.size()>0) {
			mPicList = list;
			Log.e("TAG", "list_size:"+mPicList.size());
			initData();
		}
	}
	
}
