/*
 * Shows a share page in a WebView, with a share button in the title bar. Setup requests the share
 * content; when it arrives, the web_url of the makeMoney ShareBean is loaded and a binding check
 * is sent, and onResume sends the same check again. onBind records the bound state and overwrites
 * the share URL. The share button then either opens ShareActivity with the ShareBean or starts
 * BindWechat's OAuth flow. That flow's result comes back through onActivityResult, and onSuccess
 * opens ShareActivity when it reports success.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.presenter.net.IsBindPNet;
import com.gardedor.ren.presenter.net.SharePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.bindwechat.BindWechat;
import com.gardedor.ren.view.imp.IIsBindThird;
import com.gardedor.ren.view.imp.IShare;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewShareActivity extends BaseActivity implements View.OnClickListener, IShare, IIsBindThird, ISuccess{
	
	WebView webview;
	public static String INTENT_TAG = "web_url";
	String url = "";
	/**
	 * Null until getShareContent gets makeMoney content; ShareActivity receives whatever this
	 * holds at the time it is launched.
	 */
	ShareBean mShareBean = null;
	/**
	 * Set only by onBind, so until the first answer arrives the share button takes the OAuth path.
	 */
	boolean mIsBind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_webview_share);
		setProgressDialogShow(true);
		// BindWechat gets this activity as its listener before the share button is wired up, so
		// onSuccess can receive the bind result.
		BindWechat.initBindWechat(mActivity, this);
		initTitle();
		initIntent();
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initIntent(){
		if (!getIntent().getStringExtra(INTENT_TAG).isEmpty()) {
			url = getIntent().getStringExtra(INTENT_TAG);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				TextView mTitle = (TextView) findViewById(R.id.title_middle_title);
				mTitle.setText(title);
			}
		};
		webview.setWebChromeClient(mWebChromeClient);
		WebSettings websetting = webview.getSettings();
		websetting.setSupportZoom(true);
		webview.getSettings().setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true);
		webview.clearCache(true);
		webview.clearHistory();
		webview.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressDialogShow(false);
			}
		});
		SharePNet sp = new SharePNet(mActivity, this);
		// The page loads only after this request answers. The progress dialog shown in init is
		// hidden by onPageFinished, or at once by getShareContent or onError when nothing will
		// load.
		sp.getShareContent();
	}

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_left_img);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView mShare = (ImageView) findViewById(R.id.title_right_img);
		mShare.setImageResource(R.drawable.share);
		mShare.setBackgroundColor(getResources().getColor(R.color.color_43af80));
		mShare.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewShareActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Checked on every resume, so a binding finished on another screen is picked up when the
		// user comes back.
		IsBindPNet ip = new IsBindPNet(mActivity, this);
		ip.isBind();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewShareActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onError(String errorString) {
		if (!errorString.isEmpty()) {
			// Any non-empty error shows a generic network message rather than the error text.
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getShareContent(ShareBean makeMoney, ShareBean personCenter) {
		if (makeMoney != null) {
			mShareBean = makeMoney;
			webview.loadUrl(makeMoney.web_url);
		} else {
			setProgressDialogShow(false);
		}
		// Sent after the share content is stored, so onBind can set the share URL on it.
		IsBindPNet ip = new IsBindPNet(mActivity, this);
		ip.isBind();
	}

	@Override
	public void onSuccess(boolean isSuccess) {
		// Reached through BindWechat's listener; only a successful bind opens ShareActivity, with
		// the ShareBean under "share_tag".
		if (isSuccess) {
			Intent intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("share_tag", mShareBean);
			startActivity(intent);
		}
	}

	@Override
	public void onBind(boolean isBind, String share_url) {
		// share content may not have arrived yet (as in GoldFragment)
		if (mShareBean != null) mShareBean.web_url = share_url;
		if (isBind) {
			mIsBind = true;
		} else {
			mIsBind = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Bound users go straight to sharing; others are sent through OAuth first.
		if (mIsBind) {
			Intent intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("share_tag", mShareBean);
			startActivity(intent);
		}else {
			BindWechat.doOauthVerify();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets BindWechat finish the OAuth flow and report back through
		// onSuccess.
		BindWechat.onActivityResult(requestCode, resultCode, data);
	}
}
