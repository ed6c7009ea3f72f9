/*
 * Shows the web detail page for one door-service item and leads the user toward booking it. The
 * item arrives as a MedicineBean in the intent, and the user id comes from SPUtils. The item's
 * door_id and the user id are built into a URL, which a locked-down WebView loads. The booking
 * button sends the user to LoginActivity when there is no user id. Otherwise it passes the same
 * MedicineBean on to VisiteMedicineSubmitActivity. The user id is read again on every resume, so
 * the button sees a login made in the meantime.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;

public class VisiteMedicineDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     *  用户ID
     */
    String uid = "";
    /**
     *  加载的url
     */
    String url = "";
    WebView mWebView;
    MedicineBean mMedicineBean = null;
    /**
     * Intent extra key under which callers must pass a Serializable MedicineBean; initIntent reads
     * it back, and both the URL and the title depend on it being present.
     */
    public static final String VISITE_MEDICINE_DETAIL_TAG = "visite_medicine_detail_tag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    
    @Override
    public void init() {
        setContentView(R.layout.activity_visite_medicine_detail);
        
        // The uid must be read before initIntent, because the URL built there embeds it.
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
        
        // initIntent has to run before initTitle and initView, since the title reads door_name and
        // initView loads the url field built here.
        initIntent();
        initTitle();
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing uid here lets onClick see a login finished in LoginActivity. The page already
        // loaded keeps the uid it was built with, because nothing reloads the URL.
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
    }
    
    private void initIntent(){
        mMedicineBean = (MedicineBean) getIntent().getSerializableExtra(VISITE_MEDICINE_DETAIL_TAG);
        Log.d("TAG", "medicine::" + mMedicineBean);
        // The query carries door_id as id and the current uid; an empty uid still produces the
        // parameter, just with no value.
        url = "https://www.clinic-service.example/web2.0/chineseMedicine/app_projecdetail.html?id=" + mMedicineBean.door_id
                + "&uid=" + uid;
    }
    
    @Override
    public void initView() {
        // The progress dialog stays up until onPageFinished below hides it.
        setProgressDialogShow(true);
        
        mWebView = (WebView) $(R.id.visite_medicine_detail_webview);
        // The page starts at 50% scale; wide viewport plus overview mode then fit its width to the
        // screen, and zoom stays available.
        mWebView.setInitialScale(50);
        WebSettings websetting = mWebView.getSettings();
        // No cache is used and the existing cache is cleared, so each visit fetches the page
        // fresh.
        websetting.setCacheMode(websetting.LOAD_NO_CACHE);
        websetting.setSupportZoom(true); // support zoom
        websetting.setJavaScriptEnabled(true);
        websetting.setBuiltInZoomControls(true);  // 设置显示缩放按钮
        mWebView.clearCache(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        
        mWebView.setWebViewClient(new WebViewClient(){
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressDialogShow(false);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// 拦截页面内的链接跳转，不做加载
                return true;
            }
            
            @Override
            public void onFormResubmission(WebView view, Message dontResend,
            		Message resend) {
            	// The view steps back first, then the resend message is sent, which tells the
            	// WebView to post the form data again.
            	view.goBack();
            	Log.d("TAG", "view:"+view+" dontResend:"+dontResend+" resend:"+resend);
            	resend.sendToTarget();;
            }
            
        });
        // History is cleared before the load, so the first entry is this item's page.
        mWebView.clearHistory();
        Log.d("TAG", "url:==:"+url);
        mWebView.loadUrl(url);
        
        Button bton = (Button) $(R.id.visite_medicine_bton);
        bton.setOnClickListener(this);

    }
    /**
     * 初始化标题信息
     */
    private void initTitle() {
    	LinearLayout backLayout = (LinearLayout)$(R.id.left_layout);
    	backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
    	TextView title = (TextView) $(R.id.mall_title_text);
    	title.setText(mMedicineBean.door_name);
    	LinearLayout layout = (LinearLayout) $(R.id.right_layout);
    	layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visite_medicine_bton:
            // An empty uid means not logged in; after login, onResume supplies the new uid for the
            // next tap.
            if(TextUtils.isEmpty(uid)){
            	Intent intent = new Intent(mActivity, LoginActivity.class);
            	startActivity(intent);
            }else{
            	// This activity is handed to ActivityManager.popActivity before the submit screen
            	// starts. The bean goes under VISITE_MEDICINE_SUBMIT, which
            	// VisiteMedicineSubmitActivity.initIntent reads.
            	ActivityManager.getInstance().popActivity(this);
            	Intent intent = new Intent(mActivity, VisiteMedicineSubmitActivity.class);
            	intent.putExtra(VisiteMedicineSubmitActivity.VISITE_MEDICINE_SUBMIT, mMedicineBean);
            	startActivity(intent);
            }
            break;

        default:
            break;
        }
        
    }
}
