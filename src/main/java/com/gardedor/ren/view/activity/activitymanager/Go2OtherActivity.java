/*
 * Maps a numeric type code to a screen and starts it from the given context, which must be an
 * Activity because every launch casts it to one. Each switchActivity call reloads the uid from
 * SPUtils, and codes that need a user open LoginActivity instead when it is empty. Code 39 starts
 * an asynchronous chain instead: a progress dialog is shown, SendMsgPNet calls back getSig or
 * onError, and a non-empty signature triggers the IM SDK setup and login. Only a successful login
 * opens ExportAnswerQustionActivity, and every end of the chain dismisses the shared dialog.
 */
package com.gardedor.ren.view.activity.activitymanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.gardedor.ren.R;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.im.utils.PushUtil;
import com.gardedor.ren.presenter.net.SendMsgPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.AssociatorActivity;
import com.gardedor.ren.view.activity.DocMeetingActivity;
import com.gardedor.ren.view.activity.ExportAnswerQustionActivity;
import com.gardedor.ren.view.activity.FindServiceInputListActivity;
import com.gardedor.ren.view.activity.FunMoreActivity;
import com.gardedor.ren.view.activity.GeneticTestActivity;
import com.gardedor.ren.view.activity.HospitalAccommodationActivity;
import com.gardedor.ren.view.activity.HospitalBedActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MallActivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.ServiceActivity;
import com.gardedor.ren.view.activity.TestActivity;
import com.gardedor.ren.view.activity.VisiteMedicineActivity;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity3;
import com.gardedor.ren.view.imp.ISendMsgForGetSig;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

public class Go2OtherActivity implements ISendMsgForGetSig{
	
	/**
	 * Refreshed at the start of every switchActivity call; isLoggedIn reads this copy.
	 */
	private String uid = "";
	private Context mContext;
	private static final int ENV_FORMAL = 0; // 正式
	/**
	 * One dialog per instance. It is shown for code 39 and dismissed by onError, by an empty
	 * signature, or by either login callback.
	 */
	private ProgressDialog mProgressDialog;

	public Go2OtherActivity(Context context) {
		this.mContext = context;
		this.mProgressDialog = new ProgressDialog(context);
	}

	/**
	 * type must be a decimal string, since Integer.valueOf throws NumberFormatException otherwise;
	 * a number with no case, such as 38, does nothing. obj is cast to String only for codes 0, 31,
	 * 43, 46 and 47, where it carries the URL to open.
	 */
	public void switchActivity(String type, String key, Object obj) {
		SPUtils sp = new SPUtils(mContext);
		uid = sp.getUID();
		switch (Integer.valueOf(type)) {
		case 0:
			// 分享给好友的文章、资讯...
			String mUrl = (String) obj;
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEBACTIVITY_TAG, mUrl);
			((Activity) mContext).startActivity(intent);
			break;
		case 30:
			// 筛选医院
			Intent intent31 = new Intent(mContext, ScreenHospitalActivity.class);
			intent31.putExtra("hospital_cate", "1");
			((Activity) mContext).startActivity(intent31);
			break;
		case 31:
			// 去诊所/挂号/指定哪一种疾病
			if (isLoggedIn()) {
				String url = (String) obj;
				Intent intent1 = new Intent(mContext, WebViewFromAndroid2JSActivity3.class);
				// The key matches WebViewFromAndroid2JSActivity3.WEBVIEW_URL, and that activity
				// appends the uid itself, so the URL is passed on unchanged.
				intent1.putExtra("webview_url", url);
				((Activity) mContext).startActivity(intent1);
			} else {
				go2Login();
			}
			break;
		case 32:
			// 去商城
			Intent intent2 = new Intent(mContext, MallActivity.class);
			((Activity) mContext).startActivity(intent2);
			break;
		case 33:
			// 去测试体检
			Intent intent3 = new Intent(mContext, TestActivity.class);
			((Activity) mContext).startActivity(intent3);
			break;
		case 34:
			// 去上门用药
			Intent intent6 = new Intent(mContext, VisiteMedicineActivity.class);
			((Activity) mContext).startActivity(intent6);
			break;
		case 35:
			// 去指定床位
			if (isLoggedIn()) {
				Intent intent4 = new Intent(mContext, HospitalBedActivity.class);
				((Activity) mContext).startActivity(intent4);
			} else {
				go2Login();
			}
			break;
		case 36:
			// 去抽血检测
			if (isLoggedIn()) {
				Intent intent5 = new Intent(mContext, GeneticTestActivity.class);
				((Activity) mContext).startActivity(intent5);
			} else {
				go2Login();
			}
			break;
		case 37:
			// 发现--更多
			Intent intent7 = new Intent(mContext, FunMoreActivity.class);
			((Activity) mContext).startActivity(intent7);
			break;
		case 39:
			// 询问药师
			if (isLoggedIn()) {
				mProgressDialog.setMessage("正在加载...");
				// Shown before the request starts, and it stays up until one of the callbacks
				// dismisses it.
				mProgressDialog.show();
				SendMsgPNet smp = new SendMsgPNet(mContext, this);
				smp.getData();
			} else {
				go2Login();
			}
			break;
		case 40:
			// 去医生看诊
			Intent intent9 = new Intent(mContext, DocMeetingActivity.class);
			((Activity) mContext).startActivity(intent9);
			break;
		case 41:
			// 成为会员
			if (isLoggedIn()) {
				Intent intent10 = new Intent(mContext, AssociatorActivity.class);
				((Activity) mContext).startActivity(intent10);
			} else {
				go2Login();
			}
			break;
		case 42:
			// 重疾服务
			if (isLoggedIn()) {
				Intent intent11 = new Intent(mContext, FindServiceInputListActivity.class);
				((Activity) mContext).startActivity(intent11);
			} else {
				go2Login();
			}
			break;
		case 43:
			// 去小店
			if (isLoggedIn()) {
				String surl = (String) obj;
				Intent intent12 = new Intent(mContext, WebViewFromAndroid2JSActivity3.class);
				intent12.putExtra("webview_url", surl);
				((Activity) mContext).startActivity(intent12);
			} else {
				go2Login();
			}
			break;
		case 44:
			// 去附近酒店
			if (isLoggedIn()) {
				Intent intent13 = new Intent(mContext, HospitalAccommodationActivity.class);
				((Activity) mContext).startActivity(intent13);
			} else {
				go2Login();
			}
			break;
		case 45:
			// 问卷调查
			if (isLoggedIn()) {
				Intent intent14 = new Intent(mContext, ServiceActivity.class);
				((Activity) mContext).startActivity(intent14);
			} else {
				go2Login();
			}
			break;
		case 46:
			// 去购买
			if (isLoggedIn()) {
				String url = (String) obj;
				Intent intent15 = new Intent(mContext, WebViewFromAndroid2JSActivity3.class);
				intent15.putExtra("webview_url", url);
				((Activity) mContext).startActivity(intent15);
			} else {
				go2Login();
			}
			break;
		case 47:
			// banner
			String murl = (String) obj;
			Intent intent16 = new Intent(mContext, WebViewActivity.class);
			intent16.putExtra(WebViewActivity.WEBACTIVITY_TAG, murl);
			((Activity) mContext).startActivity(intent16);
			break;
		default:
			break;
		}
	}

	/**
	 * Logged in means only that a non-empty uid is stored; the value itself is not checked.
	 */
	private boolean isLoggedIn() {
		if (!TextUtils.isEmpty(uid)) {
			return true;
		} else {
			return false;
		}
	}

	private void go2Login() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		((Activity) mContext).startActivity(intent);
	}

	@Override
	public void onError(String errorString) {
		// An empty message dismisses the dialog without showing a toast.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mContext, errorString);
		}
		mProgressDialog.dismiss();
	}

	@Override
	public void getSig(String sig) {
		// The sig argument only decides whether login happens; loginIMSDK reads the signature from
		// SPUtils.
		if (!TextUtils.isEmpty(sig)) {
			// 登陆IM SDK
			loginIMSDK();
		} else {
			mProgressDialog.dismiss();
		}
	}

	private void loginIMSDK() {
		SPUtils sp = new SPUtils(mContext);
		// 初始化imsdk
		TIMManager.getInstance().init(mContext.getApplicationContext());
		// 设置当前环境
		TIMManager.getInstance().setEnv(ENV_FORMAL);
		// 设置日志级别
		TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
		// The IM identity is the stored telephone number. Account type and app id come from
		// GlobalData and become strings by being joined to "".
		TIMUser user = new TIMUser();
		user.setAccountType("" + GlobalData.ACCOUNTTYPE);
		user.setAppIdAt3rd("" + GlobalData.APPID); // 设置app在腾讯云的id
		user.setIdentifier(sp.getTelephone()); // identifier为用户名，由选填字母和数字组成
		Log.e("TAG", "type:" + GlobalData.ACCOUNTTYPE + " appid:" + GlobalData.APPID);
		TIMManager.getInstance().login(GlobalData.APPID, user, sp.getSig(), new TIMCallBack() {// 回调接口
					@Override
					public void onSuccess() {
						// Push is set up only after a successful login; the offline push settings
						// read back afterwards are only logged.
						PushUtil.getInstance(); // 初始化push
						Log.e("TAG", "login succ 1");
						// 第三方自定义声音
						TIMOfflinePushSettings timOfflinePushSettings = new TIMOfflinePushSettings();
						timOfflinePushSettings.setEnabled(true); // 设置有离线推送
						// 设置声音
						Uri soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.zsmh);
						timOfflinePushSettings.setC2cMsgRemindSound(soundUri);
						TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
						TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {

							@Override
							public void onError(int code, String desc) {
								Log.e("TAG", "errorCode:" + code + " errorMsg:" + desc);
							}

							@Override
							public void onSuccess(TIMOfflinePushSettings msg) {
								Log.e("TAG", "succ msg:" + msg.toString());
							}

						});

						// The question screen opens only after a successful login, and the dialog
						// is dismissed once the launch has been requested.
						Intent in = new Intent(mContext, ExportAnswerQustionActivity.class);
						((Activity) mContext).startActivity(in);
						mProgressDialog.dismiss();
					}

					@Override
					public void onError(int code, String error) {
						// On failure the SDK error code and text are shown in a toast and the
						// dialog is dismissed; no screen opens.
						ToastUtils.showLong(mContext, "登录失败 " + "errorCode:" + code + " " + error);
						mProgressDialog.dismiss();
					}
				});
	}
}
