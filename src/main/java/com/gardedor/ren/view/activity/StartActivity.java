/*
 * Splash screen that asks GetStartImagePNet for a start image and shows it, falling back to a
 * bundled drawable. It moves to MainActivity when a three-second CountDownTime finishes or when
 * the skip button is pressed. The countdown is started by whichever of getStartImage or a
 * non-empty onError answers first; the field is then cleared so a second answer cannot start it
 * again. onFinish checks isFinishing so the timer does not open MainActivity a second time after a
 * skip. onResume and onPause report page views and time on screen to MobclickAgent.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.presenter.net.GetStartImagePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.IGetStartImage;
import com.umeng.analytics.MobclickAgent;

/**
 * 开始页
 */
public class StartActivity extends BaseActivity implements ICountDownTime,
	IGetStartImage,View.OnClickListener {
	ImageView mImageView;
	WebView mWebView;
	SPUtils mSPUtils;
	CountDownTime mCountDownTime = null;
	String url = "http://www.startpage.example/table/index.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_start);
		mSPUtils = new SPUtils(mActivity);
		// 3000 ms in total with 1000 ms ticks; created here but started only after the image
		// request answers.
		mCountDownTime = new CountDownTime(3 * 1000, 1000, this);
		mImageView = (ImageView) $(R.id.start_imageview);
		Button bton = (Button) $(R.id.start_bton);
		bton.setOnClickListener(this);
		GetStartImagePNet gp = new GetStartImagePNet(mActivity, this);
		gp.getStartImage();
	}

	@Override
	public void onFinish(boolean isFinish) {
		// After the skip button this screen is already finishing and MainActivity is open.
		if (isFinish && !isFinishing()) {
			Intent intent = new Intent(mActivity, MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void progressUntilFinished(long current) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onError(String errorString) {
		Log.d("TAG","error::"+errorString);
		if (!TextUtils.isEmpty(errorString)) {
			// On an error message the bundled start image is shown and the countdown still runs,
			// so the user still reaches MainActivity.
			Glide.with(mActivity).load(R.drawable.start1).into(mImageView);
			if (mCountDownTime != null) {
				mCountDownTime.start();
				mCountDownTime = null;
			}
		}
	}

	@Override
	public void getStartImage(String imagePath) {
		// An empty path leaves the image view as the layout set it; the error drawable covers a
		// failed load of a non-empty path.
		if (!TextUtils.isEmpty(imagePath)) {
			Glide.with(mActivity).load(imagePath).error(R.drawable.start1)
				.into(mImageView);
		}
		if (mCountDownTime != null) {
			mCountDownTime.start();
			mCountDownTime = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.start_bton:
			// The skip button goes to MainActivity right away.
			Intent intent = new Intent(mActivity, MainActivity.class);
			this.startActivity(intent);
			this.finish();
			break;
		}
	}
}
