/*
 * Logs a user in with a phone number and an SMS code, then chains further registration steps.
 * Get-code checks the number, starts a 60-second countdown that disables the button, and asks
 * LoginPNet to send the code. The login button sends the number and code through the same
 * presenter. A successful login registers the stored push id through JPushRegisterPresenter, and
 * success there requests a signature through GetSignaturePNet. A non-empty signature starts the
 * TIMManager login, which on success sets offline push and closes the screen.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardedor.ren.R;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.presenter.net.GetSignaturePNet;
import com.gardedor.ren.presenter.net.JPushRegisterPresenter;
import com.gardedor.ren.presenter.net.LoginPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.MobileUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.IGetSignature;
import com.gardedor.ren.view.imp.ILogin;
import com.gardedor.ren.view.imp.JPushRegisterImp;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

/**
 * description：登录界面
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity implements JPushRegisterImp,ICountDownTime,ILogin,View.OnClickListener,IGetSignature{
	ImageView mCloseImage;
	CircleImageView mAvatarImage;
	EditText mPhoneEdit;
	EditText mPwdEdit;
	Button mGetCodeBton;
	Button mLoginBton;
	/**
	 * One presenter serves both the code request and the login request; it is created in initView,
	 * so onClick relies on initView having run.
	 */
	LoginPNet mLoginPNet;
	/**
	 * mMobile is read again from the phone field on each click.
	 */
	String mMobile = "";
	String mCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_login);
		initView();
	}

	@Override
	public void initView() {
		mCloseImage = $(R.id.login_close);
		mCloseImage.setOnClickListener(this);
		mAvatarImage = $(R.id.login_avatar);
		mPhoneEdit = $(R.id.login_phone_input);
		mPwdEdit = $(R.id.login_pwd_input);
		mGetCodeBton = (Button) findViewById(R.id.login_get_code);
		mGetCodeBton.setOnClickListener(this);
		mLoginBton = $(R.id.login_login);
		mLoginBton.setOnClickListener(this);
		mLoginPNet = new LoginPNet(mActivity, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
			finish();
			break;
		case R.id.login_get_code://获取验证码
			mMobile = mPhoneEdit.getText().toString();
			// The outer test must pass before the format test runs. If it fails, the
			// enter-a-number prompt shows; if the format test fails, the correct-number prompt
			// shows.
			if (MobileUtils.mobileISEmpty(mMobile)) {
				if (MobileUtils.Machth(mMobile)) {//符合标准
					// Runs 60000 ms in 1000 ms steps, and this activity receives the ticks in
					// progressUntilFinished and the end in onFinish.
					new CountDownTime(60000, 1000, this).start();
					mGetCodeBton.setTextColor(getResources().getColor(R.color.color_dddddd));
					// The button stays unclickable until onFinish(true) restores it.
					mGetCodeBton.setClickable(false);
					mLoginPNet.getCode(mMobile);
				} else {
					ToastUtils.showLong(mActivity, "请输入正确的手机号");
				}
			} else {
				ToastUtils.showLong(mActivity, "请输入手机号");
			}
			break;
		case R.id.login_login://登录
			mMobile = mPhoneEdit.getText().toString();
			mCode = mPwdEdit.getText().toString();
			// Only the code's length is checked, and the phone number is sent as typed.
			if (mCode.length()>0) {
				setProgressDialogShow(true);
				mLoginPNet.getUserData(mMobile, mCode);
			} else {
				ToastUtils.showLong(mActivity, "请输入验证码");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onError(String errorString) {
		// The dialog is hidden even when the message is empty.
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getCode(boolean isGet) {
		// false shows no toast, and the countdown keeps running either way.
		if(isGet){
			ToastUtils.showLong(mActivity, "短信已发送，请注意查看");
		}
	}

	@Override
	public void login(boolean isLogin) {
		// On false this method does nothing.
		if(isLogin){
			JPushRegisterPresenter jr = new JPushRegisterPresenter(mActivity, this);
			SPUtils sp = new SPUtils(mActivity);
			jr.JPushRegister(sp.getJPushRegister());
		}
	}

	@Override
	public void onFinish(boolean isFinish) {
		if(isFinish){
			mGetCodeBton.setText("获取验证码");
			mGetCodeBton.setTextColor(getResources().getColor(R.color.color_43af80));
			mGetCodeBton.setClickable(true);
		}
	}

	@Override
	public void progressUntilFinished(long millisUntilFinished) {
		// Integer division drops the remainder, so 45999 ms shows as 45 seconds.
		mGetCodeBton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void isRegister(boolean isSuccess) {
		// Push registration succeeded, so the next step fetches the signature that getSignature
		// needs.
		if(isSuccess){
			GetSignaturePNet gp = new GetSignaturePNet(mActivity, this);
			gp.getData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getSignature(String sig) {
		// The sig argument only decides whether login starts; the signature passed to TIMManager
		// is the one read from SPUtils.
		if(!TextUtils.isEmpty(sig)){
			// TIMManager is initialised with the application context before login.
			TIMManager.getInstance().init(getApplicationContext());
			SPUtils sp = new SPUtils(mActivity);
			TIMUser user = new TIMUser();
			user.setAccountType(GlobalData.ACCOUNTTYPE+"");
			user.setAppIdAt3rd(GlobalData.APPID+"");
			// The identifier is the stored telephone number. The 86- prefix appears only in the
			// log text.
			user.setIdentifier(sp.getTelephone());
			Log.e("TAG","type:"+GlobalData.ACCOUNTTYPE+
					" appid:"+GlobalData.APPID
					+" phone:"+"86-"+sp.getTelephone());
			TIMManager.getInstance().login(
					GlobalData.APPID,
	        		user,
					sp.getSig(),// 用户帐号签名
					new TIMCallBack() {
						@Override
						public void onError(int errorCode, String errorMsg) {
							// Runs on a failed login: it hides the dialog, shows the error code
							// and message, and keeps the activity open so the user can retry.
							setProgressDialogShow(false);
							ToastUtils.showLong(mActivity, "登录失败 errorCode:"+errorCode+" "+errorMsg);
						}

						@Override
						public void onSuccess() {
							TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
							settings.setEnabled(true);
							// Builds a resource URI for the raw sound zsmh in this package, used
							// as the reminder sound for one-to-one messages.
							Uri music = Uri.parse("android.resource://"+mActivity.getPackageName() + "/" + R.raw.zsmh);
							settings.setC2cMsgRemindSound(music);
							TIMManager.getInstance().configOfflinePushSettings(settings);
							// The dialog is hidden on success and on failure; an empty
							// signature leaves it showing.
							setProgressDialogShow(false);
							ToastUtils.showLong(mActivity, "登录成功");
							// Login finished, so the screen closes.
							finish();
						}
					});
		}
	}
}
