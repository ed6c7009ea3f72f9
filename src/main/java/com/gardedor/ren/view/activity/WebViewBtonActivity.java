/*
 * Shows a web page for one examination item together with its service fee and a register button.
 * initIntent reads the stored uid and the numeric physics_id extra. initView loads a portal URL
 * built from both values and asks GetPricePNet for the price. getPriceList then swaps in the page
 * URL from the price result and keeps the price and person for registration. Tapping register
 * sends a logged-out user to LoginActivity and otherwise opens HighTestInputListActivity with the
 * kept beans; onResume rereads the uid so that a login made in between is picked up.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.GetPricePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IPriceList;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewBtonActivity extends BaseActivity implements IPriceList, View.OnClickListener
{
	public static final String WEBACTIVITY_TAG = "web_url";
	public static final String PHYSICS_ID = "physics_id";
	public static final String SET_MEAL_ID = "set_meal_id";
	WebView mWebView;
	String url = "";
	String uid = "";
	int physics_id = 0;

	TextView mShowPriceText;
	PriceBean mPriceBean = null;
	PersonBean mPersonBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void init()
	{
		setContentView(R.layout.activity_webview_button);
		initIntent();
		initTitle();
		initView();
	}
	private void initIntent()
	{
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		
		// The PHYSICS_ID extra must hold a decimal integer string; Integer.valueOf throws on null
		// or non-numeric text.
		physics_id = Integer.valueOf(getIntent().getStringExtra(PHYSICS_ID));
	}
	
	@Override
	public void initView()
	{
		setProgressDialogShow(true);
		// uid is empty here when nobody is logged in, and it is inserted into the URL as is.
		url = "http://www.health-portal.example/examination/examination_for.html?type=1&uid="+uid+"&physcis_id="+physics_id ;
		mWebView = $(R.id.webview);
		mShowPriceText=$(R.id.service_check_order_fee);
		Button mPriceButton=$(R.id.service_check_order_now_register);
		mPriceButton.setOnClickListener(this);
		
		WebChromeClient client = new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				// Each title the WebView reports is copied into the layout's middle title view.
				TextView t = (TextView) findViewById(R.id.title_middle_title);
				t.setText(title);
			}
		};
		mWebView.setWebChromeClient(client);
		
		WebSettings websetting = mWebView.getSettings();// 获取WebView的设置主机
		
		websetting.setSupportZoom(true);// 设置是否支持使用变焦
		mWebView.getSettings().setJavaScriptEnabled(true);// 通过设置加载JS网页
		
		websetting.setBuiltInZoomControls(true);// 启用内置缩放控件
		
		// Cache and history are cleared before the first load, so the page is fetched fresh and
		// back navigation starts from it.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Hides the progress dialog opened in initView once any page finishes loading.
				setProgressDialogShow(false);
			}
		});
		GetPricePNet gp =new GetPricePNet(mActivity, this);
		// Price request for this item; the remaining arguments are passed as they stand.
		gp.getPrice(physics_id, 7,"", "", "", "5");
			
	}
	
	private void initTitle()
	{
		ImageView backImg = (ImageView) findViewById(R.id.title_left_img);
		backImg.setImageResource(R.drawable.back);
		TextView backText = (TextView) findViewById(R.id.title_left_text);
		backText.setText("返回");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.service_check_order_now_register:
				// uid is reread in onResume, so coming back from LoginActivity after a login takes
				// the else branch.
				if(uid.isEmpty())
				{
					go2Login();
				}else{
					Intent intent = new Intent(mActivity,HighTestInputListActivity.class);
					// mPriceBean and mPersonBean stay null until getPriceList runs, so a tap
					// before the price arrives passes null extras.
					intent.putExtra("physics_id",mPriceBean);
					intent.putExtra("set_meal_id",""+physics_id);
					intent.putExtra("person",mPersonBean);
					startActivity(intent);
				}
				break;
		}
	}
	
	private void go2Login()
	{
		Intent intent = new Intent(mActivity,LoginActivity.class);
		startActivity(intent);
		
	}
	@Override
	public void onError(String errorString)
	{
		if (!errorString.isEmpty())
		{
			ToastUtils.showLong(mActivity,"请检查网络");
		}
	}
	@Override
	public void getPriceList(PriceBean price,PersonBean person)
	{
		
		// Replaces the page loaded in initView with the URL from the price result.
		mWebView.loadUrl(price.senior_physical_url);
		mPriceBean = price;
		mShowPriceText.setText("服务费："+mPriceBean.senior_physical_price+"元");
		mPersonBean = person;
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		MobclickAgent.onPageStart(WebViewBtonActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(WebViewBtonActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}
}
