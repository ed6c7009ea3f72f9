/*
 * Hosts the app's four-tab home screen and its app-wide listeners. onCreate first copies the
 * display metrics into static GlobalData fields, then sets a Tencent IM account-status listener,
 * and then calls init, which sets the layout, registers the JPush message receiver and builds the
 * tabs. The receiver registered in init is unregistered in onDestroy, so the two calls stay
 * paired. The static isForeground flag is true only between onResume and onPause. Pressing back
 * twice within two seconds ends the process.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.gardedor.ren.R;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.fragment.MainNewFragment;
import com.gardedor.ren.view.fragment.MeFragment;
import com.gardedor.ren.view.fragment.NewsFragment;
import com.gardedor.ren.view.fragment.WellFragment;
import com.gardedor.ren.view.imp.OnTabChangedListener;
import com.gardedor.ren.view.jpush_receiver.ExampleUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

/**
 * 易康+主页
 */
@SuppressLint("InflateParams")
public class MainActivity extends BaseActivity implements
		OnTabChangedListener {
	/**
	 * Extra keys read from MESSAGE_RECEIVED_ACTION broadcasts by MessageReceiver.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private FragmentTabHost mFragmentTabHost;

	/**
	 * Hint text view taken from the "me" tab's indicator while the tabs are built.
	 */
	private TextView mTabIndicatorMeHintTv;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * only warns.
	 */
	long mPressedTime = 0;

	public static boolean isForeground = false;

	private MessageReceiver mMessageReceiver;

	public static final String MESSAGE_RECEIVED_ACTION = "com.gardedor.ren.MESSAGE_RECEIVED_ACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so GlobalData already holds the screen values when the
		// tabs are built.
		getScreenWH();// 获取屏幕大小
		setUserState();// 监听被踢下线和票据过期
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_main);
		registerMessageReceiver(); 
		initTab();
	}

	private void initTab() {
		mFragmentTabHost = (FragmentTabHost) $(R.id.main_tab_host);
		// FragmentTabHost needs setup with a fragment manager and content container before any
		// addTab call.
		mFragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.main_tab_content);
		mFragmentTabHost.getTabWidget().setDividerDrawable(null);

		// Each tab inflates its own indicator view with no parent, because one view instance
		// cannot be shared by several tabs.
		View layoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.tab_indicator, null);
		((ImageView) layoutView.findViewById(R.id.tab_indicator_iv))
				.setImageResource(R.drawable.ic_tab_main);
		((TextView) layoutView.findViewById(R.id.tab_indicator_tv))
				.setText("首页");
		// The tab host creates the fragment from its class when the tab is shown, with no
		// arguments; tags are "main", "well", "news" and "me" in that order.
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("main")
				.setIndicator(layoutView), MainNewFragment.class, null);

		layoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.tab_indicator, null);
		((TextView) layoutView.findViewById(R.id.tab_indicator_tv))
				.setText("口碑医生");
		((ImageView) layoutView.findViewById(R.id.tab_indicator_iv))
				.setImageResource(R.drawable.ic_tab_doctor);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("well")
				.setIndicator(layoutView), WellFragment.class, null);

		layoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.tab_indicator, null);
		((TextView) layoutView.findViewById(R.id.tab_indicator_tv))
				.setText("资讯");
		((ImageView) layoutView.findViewById(R.id.tab_indicator_iv))
				.setImageResource(R.drawable.ic_tab_wallet);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("news")
				.setIndicator(layoutView), NewsFragment.class, null);

		layoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.tab_indicator, null);
		((ImageView) layoutView.findViewById(R.id.tab_indicator_iv))
				.setImageResource(R.drawable.ic_tab_me);
		((TextView) layoutView.findViewById(R.id.tab_indicator_tv))
				.setText("个人中心");
		// Looked up before addTab while layoutView still points at the fourth indicator.
		mTabIndicatorMeHintTv = (TextView) layoutView
				.findViewById(R.id.tab_indicator_hint_tv);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("me").setIndicator(
				layoutView), MeFragment.class, null);
	}

	@Override
	public void onTabChanged(int tabindex) {
		mFragmentTabHost.setCurrentTab(tabindex);
	}

	@Override
	public void onBackPressed() {
		long mNowTime = System.currentTimeMillis();
		// For example, with mPressedTime 0, a press at 10000 ms gives 10000 > 2000, so the toast
		// shows and 10000 is stored; a press at 11500 ms gives 1500, so the app exits.
		if ((mNowTime - mPressedTime) > 2000) {
			Toast.makeText(MainActivity.this, "再按一次退出易康医疗", Toast.LENGTH_LONG)
					.show();
			mPressedTime = mNowTime;
		} else {
			this.finish();
			// Ends the whole process, not just this activity.
			System.exit(0);
		}
	}

	private void getScreenWH() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		GlobalData.SCREEN_WIDTH = metric.widthPixels;
		GlobalData.SCREEN_HEIGHT = metric.heightPixels;
		GlobalData.DENSITY = metric.density;
		GlobalData.DENSITYDPI = metric.densityDpi;
	}

	// 注册极光推送广播
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Raises this receiver's rank when the broadcast is delivered in order.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY
				);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
		
		// The JPush registration ID is logged and saved through SPUtils each time the receiver is
		// registered.
		String rid = JPushInterface.getRegistrationID(this);
		Log.d("TAG", "jpush_id:"+rid);
		SPUtils sp = new SPUtils(mActivity);
		sp.setJPushRegister(rid);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// The extras line is added only when ExampleUtil reports the extras as not empty;
				// the message line is always added.
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
	}

	@Override
	protected void onResume() {
		isForeground = true;
        super.onResume();
        
		// Umeng page and session tracking, paired with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("MainActivity"); // 统计页面
	    MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		isForeground = false;
        super.onPause();
        
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
	
	 @Override
	public void onDestroy() {
		 unregisterReceiver(mMessageReceiver);
	        super.onDestroy();
	    }
	 
	 //监听账号状态
	 private void setUserState(){
			// 票据过期会话被踢
			TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
				// Runs when the account is signed in elsewhere: shows a toast, clears the saved
				// login through SPUtils, logs out of the IM service, and opens LoginActivity only
				// if that logout succeeds; on error nothing further happens.
				@Override
				public void onForceOffline() {
					// 被其他终端踢下线
					ToastUtils.showLong(mActivity, "您被另一台设备踢下线了");
					SPUtils sp = new SPUtils(mActivity);
					 sp.exit();
					TIMManager.getInstance().logout(new TIMCallBack() {
						
						@Override
						public void onSuccess() {
							Intent intent = new Intent(
									mActivity,
									LoginActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void onError(int arg0, String arg1) {
						}
					});
				}

				// Same sequence as onForceOffline, used when the IM user signature has expired.
				@Override
				public void onUserSigExpired() {
					// 票据过期需要重新登录
					ToastUtils.showLong(mActivity, "票据过期，请重新登录");
				SPUtils sp = new SPUtils(mActivity);
				 sp.exit();
				TIMManager.getInstance().logout(new TIMCallBack() {
					
					@Override
					public void onSuccess() {
						Intent intent = new Intent(
								mActivity,
								LoginActivity.class);
						startActivity(intent);
					}
					
					@Override
					public void onError(int arg0, String arg1) {
					}
				});
				}
			});
		}
	 

}
