/*
 * Loads an arbitrary URL given in the WEBVIEW_URL extra in a WebView with the same jsCourier
 * bridge as the doctor page. Links on the same host as that URL load inside the WebView, and any
 * other link is handed to the system with ACTION_VIEW. The page script reads the uid through
 * generateQueryCommon and sends five booking fields through sendHTML. Once all five are set,
 * OrderDoctorActivity starts with them and this activity finishes. onDestroy clears the cache
 * directory and WebView databases.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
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

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFromAndroid2JSActivity2 extends BaseActivity implements View.OnClickListener
{
    public static final String WEBVIEW_URL = "webview_url";
    WebView mWebView;
    TextView mTitle;
    TextView mBackTV;
    ImageView mBackImg;
    TextView mCloseTV;
    
    TextView mNoTitleClose;
    
    String uid="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }
    
    /**
     * Starting URL taken from the intent; it also supplies the base host for link checks.
     */
    String url="";
    @Override
    public void init()
    {
        setContentView(R.layout.activity_js);
        SPUtils sp =new SPUtils(mActivity);
        uid = sp.getUID();
        initIntent();
        initView();
    }
    
    @SuppressLint("NewApi")
	private void initIntent()
    {
        // The extra is used directly as the URL to load.
        url = getIntent().getStringExtra(WEBVIEW_URL);
    }
    
    @Override
    public void initView()
    {
        setProgressDialogShow(true);
        mBackTV = (TextView) findViewById(R.id.me_money_back);
        mBackTV.setOnClickListener(this);
        mBackImg = (ImageView) findViewById(R.id.me_money_back_img);
        mBackImg.setOnClickListener(this);
        mCloseTV = (TextView)findViewById(R.id.me_money_close);
        mCloseTV.setOnClickListener(this);
        
        mTitle = (TextView) findViewById(R.id.me_money_title);
        mWebView = (WebView) findViewById(R.id.me_money_webview);
        
        mNoTitleClose =(TextView)findViewById(R.id.no_title_close);
        mNoTitleClose.setOnClickListener(this);
        
        WebChromeClient client = new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        };
        
        mWebView.setWebChromeClient(client);
        
        WebSettings websetting = mWebView.getSettings();// 获取WebView的设置主机
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setSupportZoom(false);// 设置是否支持使用变焦
        // 开启JavaScript
        websetting.setJavaScriptEnabled(true);
        
        // 通过addJavascriptInterface()将类绑定到JavaScript中
        // "jsCourier"是供JS调用的别名
        mWebView.addJavascriptInterface(new JsCourier(mActivity), "jsCourier");
        // 设置支持缩放
        websetting.setBuiltInZoomControls(true);
        Log.d("TAG", "url:=:"+url);
        // The cache is not cleared here, but LOAD_NO_CACHE still makes every load bypass it.
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                setProgressDialogShow(false);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
            	 String host = Uri.parse(url).getHost();
            	 String baseHost = Uri.parse(WebViewFromAndroid2JSActivity2.this.url).getHost();
            	 // Same-host links are loaded in this WebView explicitly and return true, so the
            	 // default handling does not run as well; a link to another path on the base host
            	 // stays here.
            	 if (host != null && host.equalsIgnoreCase(baseHost))
            	 {
            	     mWebView.loadUrl(url);
            	     return true;
            	 }
            	 try
            	 {
            	     // Any other host, or a URL without a host such as tel: or mailto:, goes to
            	     // whichever installed app handles it.
            	     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            	 }
            	 catch (ActivityNotFoundException e)
            	 {
            	     // When no app handles the URL, the click is only logged and the current page
            	     // stays.
            	     Log.d("TAG", "no activity for url:" + url);
            	 }
            	 
            	 // Always true, so the WebView never handles navigation on its own.
            	 return true;
            }
            
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend)
            {
                // 点back会重发请求
                view.goBack();
                
                Log.d("TAG", "view:" + view + " dontResend:" + dontResend + " resend:" + resend);
                // 重新提交表单
                resend.sendToTarget();
            }
            @Override
            public void onLoadResource(WebView view, String url)
            {
                // Only passes on to the default behaviour.
                super.onLoadResource(view, url);
            }
        });
        
       
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        	// The back controls step back in WebView history; only me_money_close finishes the
        	// activity.
        	case R.id.me_money_back_img:
        		mWebView.goBack();
        		break;
            case R.id.me_money_back:
                mWebView.goBack();// 返回前一个页面
                break;
            case R.id.me_money_close:
            	finish();
            	break;
            case R.id.no_title_close:
            	mWebView.goBack();// 返回前一个页面
            	break;	
            default:
                break;
        }
    }
    
    private class JsCourier
    {
        private Context mContext;
        /**
         * Position within the current cycle of five sendHTML calls; it returns to 0 after the
         * fifth.
         */
        int i =0;
        String hospital_id="";
        String department_id="";
        String doctorid="";
        String date="";
        String day_time="";
        public JsCourier(Context mContext)
        {
            this.mContext = mContext;
        }
        
        @JavascriptInterface
        public long generateQueryCommon()
        {
            // An empty uid gives 0; otherwise the stored uid must parse as a long, or Long.valueOf
            // throws.
            return uid.isEmpty() ? 0L : Long.valueOf(uid);
        }
        
        @JavascriptInterface
        public void sendHTML(String content)
        {
            // Call order decides which field is set: hospital first, then department, doctor, date
            // and day_time.
            i++;
            if(1==i)
            {
            	hospital_id=content;
            }
            else if(2==i)
            {
            	department_id = content;
            }
            else if(3== i)
            {
            	doctorid = content;
            }
            else if(4==i)
            {
            	date = content;
            }
            else if(5==i)
            {
            	day_time = content;
            }
            // Fields keep their values across cycles, so a later call replaces only the field for
            // its position.
            if(5==i)
            {
            	i=0;
            }
            
            // All five tests run, since & does not short-circuit; the booking screen opens only
            // when every field is non-empty.
            if(!hospital_id.isEmpty() & !department_id.isEmpty()& !doctorid.isEmpty() & !date.isEmpty()&!day_time.isEmpty())
            {
            	Intent intent =new Intent(mActivity,OrderDoctorActivity.class);
            	intent.putExtra("hospital_id",hospital_id);
            	intent.putExtra("department_id",department_id);
            	intent.putExtra("doctor_id",doctorid);
            	intent.putExtra("date",date);
            	intent.putExtra("day_time",day_time);
            	startActivity(intent);
            	finish();
            }
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 清理缓存目录和WebView数据库
        File file = getCacheDir();
        if (null != file && file.exists() && file.isDirectory())
        {
            // Deletes direct children only; a non-empty subdirectory stays, and so does the
            // directory itself, since the results are ignored.
            for (File item : file.listFiles())
            {
                item.delete();
            }
            file.delete();
        }
        
        // Removes the WebView database files with these names if they are present.
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Uses the other activity's class name, so both activities report the same analytics page.
        MobclickAgent.onPageStart(WebViewFromAndroid2JSActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(WebViewFromAndroid2JSActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
