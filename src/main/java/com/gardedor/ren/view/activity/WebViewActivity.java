/*
 * Opens a web page inside the app under a title bar with a back button. init lays out the screen,
 * initTitle wires the bar and keeps its middle title view, and initView configures the WebView and
 * loads whatever getUrl returns. The page's own title replaces the bar text when it arrives, and a
 * progress dialog covers the load until the page finishes. Subclasses change only getUrl, and
 * analytics pages are named after the runtime class, so each subclass is reported under its own
 * name.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the web page whose URL comes in the WEBACTIVITY_TAG extra (notes, banners, shared
 * articles), titled with the page's own title; links open in place.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	public static final String WEBACTIVITY_TAG = "web_url";
	WebView mWebView;
	TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_webview);
		// initTitle has to run first, because the chrome client set up in initView writes titles
		// into mTitle.
		initTitle();
		initView();
	}

	/**
	 * The page to show; WebViewActivity2 builds its own.
	 */
	protected String getUrl() {
		// Reads the extra under this class's key, "web_url", and passes the value through
		// Contants.rebase before it is loaded.
		return Contants.rebase(getIntent().getStringExtra(WEBACTIVITY_TAG));
	}

	@Override
	public void initView() {
		mWebView = $(R.id.webview);
		WebSettings websetting = mWebView.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setSupportZoom(true);
		websetting.setBuiltInZoomControls(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Overwrites whatever text the bar had, including a title that a subclass set in
				// onCreate.
				mTitle.setText(title);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the dialog shown just before loadUrl; this runs for every finished page,
				// including pages reached by links.
				setProgressDialogShow(false);
			}
		});
		String url = getUrl();
		// With no address the screen stays blank after a toast, and the progress dialog is never
		// shown, so none is left open.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showLong(mActivity, "页面地址为空");
			return;
		}
		setProgressDialogShow(true);
		mWebView.loadUrl(url);
	}

	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		mTitle = (TextView) findViewById(R.id.title_middle_title);
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the runtime class, so WebViewActivity2 is tracked separately from this
		// class.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
