/*
 * Shows a genetic testing project page in a WebView and leads on to ordering it. initIntent reads
 * the project id and builds the page address from it. initView then loads that page with
 * JavaScript and zoom enabled, copies each received page title into the title bar, and hides the
 * progress dialog when loading finishes. The button asks ActivityManager to pop this screen and
 * opens GeneticSubmitOrderActivity with the same id.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;

/**
 * 基因检测
 */
public class GeneticDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the project id; the id is both put into the page address and passed on to the
     * order form.
     */
    public static String GENETIC_ID="genetic_id";
    public static String URL_TAG="url_tag";
    WebView mWebView;
    TextView mBton;
    TextView mServicePriceTV;

    String genetic_id="";
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_webview_button);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        genetic_id=getIntent().getStringExtra(GENETIC_ID);
        // The id is appended as it is to the query string; a missing extra concatenates as the
        // text "null".
        url="http://www.clinic.example/v2/geneticTesting/app_projecdetail.html?type=1&id="+genetic_id;
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);

        mServicePriceTV = (TextView) $(R.id.service_check_order_fee);
        mBton = (TextView) $(R.id.service_check_order_now_register);
        mBton.setOnClickListener(this);

        mWebView = (WebView) $(R.id.webview);
        WebChromeClient client=new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The middle title comes only from the page, since initTitle sets no text there.
                TextView mTitleName = (TextView) findViewById(R.id.title_middle_title);
                mTitleName.setText(title);
            }
        };
        mWebView.setWebChromeClient(client);

        WebSettings websetting= mWebView.getSettings();
        websetting.setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        websetting.setBuiltInZoomControls(true);//设置缩放
        // Cache and history are cleared before loading, so each opening fetches the page again.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the dialog shown at the start of initView; this runs for every finished
                // page load.
                setProgressDialogShow(false);
            }
        });
        Log.d("TAG","url::"+url);
        mWebView.loadUrl(url);
    }
    /**
     * 初始化标题
     */
    private void initTitle() {
        ImageView left_icon = (ImageView) findViewById(R.id.title_left_img);
        left_icon.setImageResource(R.drawable.back);
        TextView left_text = (TextView) findViewById(R.id.title_left_text);
        left_text.setText("返回");
        //返回按钮
        LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.title_back_layout);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_check_order_now_register:
                ActivityManager.getInstance().popActivity(this);
                Intent intent=new Intent(mActivity, GeneticSubmitOrderActivity.class);
                // The id is passed on under GeneticSubmitOrderActivity's own key, not this
                // screen's.
                intent.putExtra(GeneticSubmitOrderActivity.GENETIC_ID,genetic_id);
                startActivity(intent);
                break;
        }
    }
}
