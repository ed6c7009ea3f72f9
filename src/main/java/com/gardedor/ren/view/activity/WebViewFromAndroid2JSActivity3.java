/*
 * Shows a web page in a WebView and passes the stored user id to it twice: as a "uid" query
 * parameter and through a JavaScript bridge. Five values the page then sends back, one at a time,
 * are turned into a launch of OrderDoctorActivity. init must read the uid before initIntent builds
 * the URL, and initView needs that URL both to load the page and to decide which links stay inside
 * the WebView. The bridge object registered as "jsCourier" keeps its counter and collected values
 * across calls. On destroy the app cache directory and two WebView databases are deleted.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * js的html调用Android里的方法
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFromAndroid2JSActivity3 extends BaseActivity implements View.OnClickListener{

	TextView mBackTV, mCloseTV, mTitle, mNoTitleClose;
	ImageView mBackImg;
	WebView mWebView;
	/**
	 * Empty until init reads it from SPUtils; both the URL built in initIntent and
	 * generateQueryCommon depend on that read coming first.
	 */
	String uid = "";
	// 定义一个静态变量
	public static final String WEBVIEW_URL = "webview_url";
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_js);
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		initIntent();
		initView();
	}

	@SuppressLint("NewApi")
	private void initIntent() {
		url = getIntent().getStringExtra(WEBVIEW_URL) + "?uid=" + uid;
	}

	@Override
	public void initView() {
		setProgressDialogShow(true);
		mBackTV = (TextView) findViewById(R.id.me_money_back);
		mBackTV.setOnClickListener(this);
		mBackImg = (ImageView) findViewById(R.id.me_money_back_img);
		mBackImg.setOnClickListener(this);
		mCloseTV = (TextView) findViewById(R.id.me_money_close);
		mCloseTV.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.me_money_title);
		mWebView = (WebView) findViewById(R.id.me_money_webview);
		mNoTitleClose = (TextView) findViewById(R.id.no_title_close);
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mNoTitleClose.setOnClickListener(this);
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitle.setText(title);
			}
		};
		mWebView.setWebChromeClient(mWebChromeClient);
		WebSettings websetting = mWebView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		websetting.setSupportZoom(false);
		websetting.setJavaScriptEnabled(true);
		// Page scripts reach the bridge under this name, for example jsCourier.sendHTML(value), so
		// renaming it breaks the page side.
		mWebView.addJavascriptInterface(new JsCourier(mActivity), "jsCourier");
		websetting.setBuiltInZoomControls(true);
		Log.d("TAG", "url:=:" + url);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressDialogShow(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link whose host matches the host of the first URL, compared
				// case-insensitively, is loaded in this WebView. Any other link, including one
				// with no host, is handed to another app through ACTION_VIEW. Returning true in
				// both branches means the WebView never loads a link on its own.
				String host = Uri.parse(url).getHost();
				String baseHost = Uri.parse(WebViewFromAndroid2JSActivity3.this.url).getHost();
				if (host != null && host.equalsIgnoreCase(baseHost)) {
					mWebView.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.d("TAG", "no activity for url:" + url);
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image and back text step back through the WebView history rather than closing
		// the screen; only me_money_close finishes the activity.
		case R.id.me_money_back_img:
			mWebView.goBack();
			break;
		case R.id.me_money_back:
			mWebView.goBack();
			break;
		case R.id.me_money_close:
			finish();
			break;
		case R.id.no_title_close:
			// Having no break, this case falls into default's break, so it behaves like the back
			// buttons.
			mWebView.goBack();
		default:
			break;
		}

	}

	private class JsCourier {
		private Context mContext;
		/**
		 * Counts sendHTML calls within the current cycle of five; between calls it holds a value
		 * from 0 to 4.
		 */
		int count = 0;
		String hospital_id = "";
		String department_id = "";
		String doctorid = "";
		String date = "";
		String day_time = "";

		public JsCourier(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public long generateQueryCommon() {
			// Gives the uid to the page as a number, or 0 when no user id is stored.
			return uid.isEmpty() ? 0L : Long.valueOf(uid);
		}

		@JavascriptInterface
		public void sendHTML(String html) {
			// Each call fills the next slot by arrival order: call 1 hospital, 2 department, 3
			// doctor, 4 date, 5 time of day. After the fifth call count goes back to 0, so a sixth
			// call overwrites hospital_id while the other four keep their earlier values.
			count++;
			if (1 == count) {
				hospital_id = html;
			} else if (2 == count) {
				department_id = html;
			} else if (3 == count) {
				doctorid = html;
			} else if (4 == count) {
				date = html;
			} else if (5 == count) {
				day_time = html;
			}
			if (count == 5) {
				count= 0;
			}
			// The order screen opens only once all five values are non-empty, and this activity
			// then finishes; if the page sends an empty string for any slot, the screen does not
			// open.
			if (!hospital_id.isEmpty() & !department_id.isEmpty()
					& !doctorid.isEmpty() & !date.isEmpty() & !day_time.isEmpty()) {
				Intent intent = new Intent(mActivity,
						OrderDoctorActivity.class);
				intent.putExtra("hospital_id", hospital_id);
				intent.putExtra("department_id", department_id);
				intent.putExtra("doctor_id", doctorid);
				intent.putExtra("date", date);
				intent.putExtra("day_time", day_time);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the direct entries of the cache directory are deleted, and then the directory
		// itself.
		File file = this.getCacheDir();
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
			file.delete();
		}
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewFromAndroid2JSActivity3"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewFromAndroid2JSActivity3");
		MobclickAgent.onPause(this);
	}
}
