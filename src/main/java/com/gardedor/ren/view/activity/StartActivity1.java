/*
 * Launch screen that prepares app-wide state and then routes onward. If a signature is stored, it
 * logs the user into the TIMManager messaging SDK and sets up offline push. If GardeDorApp.mUpList
 * is empty, it asks MainPNet for home-page data using the stored latitude and longitude, and
 * MainPNet's callbacks copy each non-empty list into GardeDorApp's static fields for later
 * screens. Glide caches are cleared, the bundled start image is shown, and after 3000 ms a Handler
 * opens LeadActivity on the first launch or StartActivity afterwards. onDestroy drops pending
 * messages so no screen is opened after this one is gone.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.app.GardeDorApp;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.im.utils.PushUtil;
import com.gardedor.ren.presenter.net.MainPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.IMain;
import com.gardedor.ren.view.imp.IStart;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 开始页
 */
@SuppressLint("HandlerLeak")
public class StartActivity1 extends BaseActivity implements IMain,
		IStart, ICountDownTime {
	/**
	 * Environment values; loginIMSDK passes ENV_FORMAL to setEnv.
	 */
	public static final int ENV_FORMAL = 0;
	public static final int ENV_TEST = 1;
	ImageView mImageView;
	WebView mWebView;
	SPUtils mSPUtils;
	CountDownTime mCountDownTime = null;
	String pic_url = "http://app.example/wish/index/pic";// 开始图片
	String web_url = "http://www.startpage.example/table/index.html";// 开始页请求的网页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSPUtils = new SPUtils(mActivity);
		// The countdown is created here, but the routing delay comes from the Handler, and
		// onFinish does nothing.
		mCountDownTime = new CountDownTime(3 * 1000, 1000, this);
		// 如果曾经登录过就进入登录
		if (!TextUtils.isEmpty(mSPUtils.getSig())) {
			loginIMSDK();
		}
		// Push helper state is reset on every launch, whether or not the login above ran.
		PushUtil.getInstance().reset();
		
		// Home data is fetched only while the shared up-model list is still empty, e.g. on a cold
		// start; a launch within a process that already holds the data skips the request.
		if (GardeDorApp.mUpList.size() == 0) {
			Log.e("TAG", "startactivity第一次进入");
			MainPNet mMainPNet = new MainPNet(mActivity, this);
			mMainPNet.getData("" + mSPUtils.getLat(), "" + mSPUtils.getLon());
		}
		this.init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_start1);
		// Glide's disk-cache clearing blocks, so it runs on a new thread, while clearMemory below
		// must run on the main thread.
		new Thread(new Runnable() {
		@Override
		public void run() {
			Glide.get(mActivity).clearDiskCache();
            }
        }).start();
		Glide.get(mActivity).clearMemory();
		this.initView();
	}
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Both routes finish this activity so that Back does not return to the launch screen.
			switch (msg.what) {
			case SWITCH_START_ACTIVITY:
				Intent mainIntent = new Intent(mActivity, StartActivity.class);
				startActivity(mainIntent); //进入开始页
				finish();
				break;
			case SWITCH_LEAD_ACTIVITY:
				Intent leadIntent = new Intent(mActivity, LeadActivity.class);
				startActivity(leadIntent);//进入引导页
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
		};
	private static final int SWITCH_START_ACTIVITY = 1000;
	private static final int SWITCH_LEAD_ACTIVITY = 1001;

	@Override
	public void onDestroy() {
		// Passing null removes every pending message, so a delayed route cannot fire after
		// destroy, e.g. when the user leaves within the 3 seconds.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void initView() {
		mImageView = (ImageView) $(R.id.start_img);
		mWebView = (WebView) $(R.id.start_web);
		mImageView.setVisibility(View.VISIBLE);
		// Loading an empty path makes Glide show the error drawable, so the bundled start image
		// appears right away.
		Glide.with(mActivity).load("").error(R.drawable.start1).into(mImageView);
		// The flag means "launched before": when it is false it is set to true before going to the
		// guide, so only the first launch sees LeadActivity.
		if(mSPUtils.getIS_FIRST()){//不是第一次进入就进入开始页
			handler.sendEmptyMessageDelayed(SWITCH_START_ACTIVITY, 3000);
		}else{//第一次进入就进入引导页
			mSPUtils.setIS_FIRST(true);
			handler.sendEmptyMessageDelayed(SWITCH_LEAD_ACTIVITY, 3000);			
		}
	}
	
    /**
     * 初始化云通讯，先登录云通讯
     */
	private void loginIMSDK(){
		final SPUtils sp = new SPUtils(mActivity);
		TIMManager manager = TIMManager.getInstance();
		manager.init(mActivity.getApplicationContext());
		manager.setEnv(ENV_FORMAL);
		manager.setLogLevel(TIMLogLevel.DEBUG);
		TIMUser user = new TIMUser();
		user.setAccountType(""+GlobalData.ACCOUNTTYPE);
		user.setAppIdAt3rd(""+GlobalData.APPID);
		// The stored telephone number is the IM account identifier, and the stored signature
		// authenticates it in the login call below.
		user.setIdentifier(sp.getTelephone());
		Log.e("TAG","type:"+GlobalData.ACCOUNTTYPE+" appid:"+GlobalData.APPID+" phone:"+sp.getTelephone());
		manager.login(GlobalData.APPID, user, sp.getSig(), //登录
				new TIMCallBack() {
			@Override
			public void onSuccess() {
				PushUtil.getInstance();
				Log.e("TAG","login succ 1");
				TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
				settings.setEnabled(true);
				// The chat notification sound is the raw zsmh resource, addressed by an
				// android.resource URI built from the package name.
				settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + mActivity.getPackageName() + "/" +R.raw.zsmh));
				TIMManager.getInstance().configOfflinePushSettings(settings);
				// Reads the settings back after configuring them, only to log the result.
				TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
					@Override
					public void onError(int i, String s) {
						Log.e("TAG","errorCode:"+i+" errorMsg:"+s);
					}

					@Override
					public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
						Log.e("TAG","succ msg:"+timOfflinePushSettings.toString());
					}
				});
				// Both login outcomes hide the progress dialog.
				setProgressDialogShow(false);
			}
			@Override
			public void onError(int errorCode, String errorMsg) {
				setProgressDialogShow(false);
				Log.e("TAG","login_errorCode:"+errorCode+" errorMsg:"+errorMsg);
			}
		});
	}

	@Override
	public void onError(String err) {
		if(!TextUtils.isEmpty(err)){
			ToastUtils.showLong(this.getApplicationContext(), "请检查网络");
		}
	}

	@Override
	public void getData(String welcomePic, String webUrl) {
	}

	@Override
	public void mainUpModel(List<MainModelBean> modelBeanList) {
		// Each callback keeps the previously shared list when the new one is empty, so an empty
		// response never clears data already held.
		if(modelBeanList.size()>0)
			GardeDorApp.mUpList = modelBeanList;
	}

	@Override
	public void mainMiddleModel(List<MainModelBean> middleModelBeanList) {
		if(middleModelBeanList.size()>0)
			GardeDorApp.mMiddleList = middleModelBeanList;
	}

	@Override
	public void mainMiddleFocusPic(List<FocusPicBean> middleFocusPicList) {
		if(middleFocusPicList.size()>0)
			GardeDorApp.mMiddleFocucePicList = middleFocusPicList;
	}

	@Override
	public void mainFocusPic(List<FocusPicBean> focusPicList) {
		if(focusPicList.size()>0)
			GardeDorApp.mModelFocucePicList = focusPicList;
	}

	@Override
	public void mainDepartment(List<DepartmentBean> departmentList) {
		if(departmentList.size()>0)
			GardeDorApp.mDepartmentList = departmentList;
	}

	@Override
	public void mainHospital(List<HospitalBean> hospitalList) {
		if(hospitalList.size()>0)
			GardeDorApp.mHospitalList = hospitalList;
	}

	@Override
	public void onFinish(boolean isFinish) {
	}

	@Override
	public void progressUntilFinished(long current) {

	}
}
