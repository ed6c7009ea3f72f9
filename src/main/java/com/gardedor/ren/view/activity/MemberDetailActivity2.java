/*
 * Shows the grade-card detail web page and, when the page reports a choice, fetches that card and
 * moves on to paying for it. Setup mirrors MemberDetailActivity: the WEBVIEW_URL extra and the
 * stored uid build the address before the WebView is configured and loaded. Same-host links stay
 * inside the WebView and other links go to the system. The bridge's sendHTML passes the second
 * '&'-separated field to CardDetailPNet.getData, and the result comes back through the ICardDetail
 * callbacks onCardDetail and onError. When a card arrives, this activity is passed to
 * ActivityManager.popActivity and PayMemberActivity starts with the card.
 */
package com.gardedor.ren.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.presenter.net.CardDetailPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.ICardDetail;

import java.io.File;

public class MemberDetailActivity2 extends BaseActivity implements View.OnClickListener, ICardDetail {
    TextView mBackTV;
    ImageView mBackImg;
    TextView mTitle;
    TextView mCloseTV;
    TextView mNoTitleClose;
    WebView mWebView;
    public static final String WEBVIEW_URL = "webview_url";
    String url = "";
    String uid = "";
    String product_id = "";
    /**
     * Set at the end of initView; sendHTML dereferences it, so it must be assigned before the page
     * calls sendHTML.
     */
    CardDetailPNet mCardDetailPNet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is set on the window before init inflates the layout and creates
        // the WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initIntent();
        init();
    }

    @Override
    protected void onPause() {
        setProgressDialogShow(false);
        super.onPause();
    }

    private void initIntent() {
        // This id is the one MemberDetailActivity's sendHTML forwards, and it becomes the id
        // parameter of the detail page.
        product_id = getIntent().getStringExtra(WEBVIEW_URL);
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
        url = "http://www.memberhost.example/portal/memberCenter/appgradecard-detail.html?type=1&id=" +
                product_id + "&uid=" + sp.getUID();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_js);
        initView();
    }

    @Override
    public void initView() {
        // Shown for the page load; sendHTML shows it again while a card is being fetched.
        setProgressDialogShow(true);
        mBackTV = (TextView) findViewById(R.id.me_money_back);
        mBackTV.setOnClickListener(this);
        mBackImg = (ImageView) findViewById(R.id.me_money_back_img);
        mBackImg.setOnClickListener(this);
        mCloseTV = (TextView) findViewById(R.id.me_money_close);
        mCloseTV.setOnClickListener(this);
        mCloseTV.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.me_money_title);
        mWebView = (WebView) findViewById(R.id.me_money_webview);
        mNoTitleClose = (TextView) findViewById(R.id.no_title_close);
        mNoTitleClose.setOnClickListener(this);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        };
        mWebView.setWebChromeClient(client);
        WebSettings websetting = mWebView.getSettings();
        websetting.setBuiltInZoomControls(true);//支持缩放
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setLoadWithOverviewMode(true);
        websetting.setUseWideViewPort(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setGeolocationEnabled(true);
        websetting.setDomStorageEnabled(true);
        websetting.setSupportZoom(true);// 支持缩放
        websetting.setDisplayZoomControls(false);
        websetting.setDefaultFontSize(16);
        // 设置编码
        websetting.setDefaultTextEncodingName("utf-8");
        mWebView.setInitialScale(39);//初始缩放为39%
        // Only the @JavascriptInterface methods of JsCourier are reachable from page script
        // through the name jsCourier.
        mWebView.addJavascriptInterface(new JsCourier(mActivity), "jsCourier");
        // Cache and history are cleared so the detail page loads fresh with no back entries.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        Log.d("TAG", "member_url::" + url);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressDialogShow(false);
            }

            // 如果页面中链接，如果希望点击链接继续在当前browser中响应
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case keeps navigation under this method's control:
                // same-host http or https links are loaded here, other links go to ACTION_VIEW,
                // and a link no app handles is logged and dropped.
                if (isPortalPage(url)) {
                    mWebView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("TAG", "no activity for url::" + url);
                    }
                }
                return true;
            }

            // Steps back and then sends resend, which reposts the form data without a prompt.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                view.goBack();
                Log.d("TAG", "view:" + view + " dontResend:" + dontResend + " resend:" + resend);
                resend.sendToTarget();
            }

        });
        // Registers this activity as the ICardDetail listener, so CardDetailPNet's results arrive
        // in onError and onCardDetail below.
        mCardDetailPNet = new CardDetailPNet(mActivity, this);
    }

    /**
     * Compares against the host of the field url, the detail page first loaded; a null target, or
     * a scheme other than http or https, gives false.
     */
    private boolean isPortalPage(String target) {
        if (target == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        return host != null && host.equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only files directly in the cache directory are removed; a non-empty subdirectory makes
        // both its own delete and the directory's delete fail.
        File file = getCacheDir();
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                item.delete();
            }
            file.delete();
        }
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }


    @Override
    public void onClick(View v) {
        // Every handled button just finishes the activity.
        switch (v.getId()) {
            case R.id.me_money_back_img:
                finish();
                break;
            case R.id.me_money_back:
                finish();
                break;
            case R.id.me_money_close:
            case R.id.no_title_close:
                finish();
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onCardDetail(CardBean card) {
        setProgressDialogShow(false);
        if (card != null) {
            ActivityManager.getInstance().popActivity(MemberDetailActivity2.this);
            Intent intent = new Intent(mActivity, PayMemberActivity.class);
            intent.putExtra(PayMemberActivity.TAG_PRODUCT, card);
            startActivity(intent);
        }
    }


    /**
     * Page script calls this bridge on a WebView background thread.
     */
    private class JsCourier {
        private Context mContext;

        public JsCourier(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public long generateQueryCommon() {
            // Long.valueOf throws NumberFormatException when the stored uid is not a decimal
            // number.
            return Long.valueOf(uid);
        }

        @JavascriptInterface
        public void sendHTML(String content) {
            Log.d("TAG", "web_content::" + content);
            // The dialog stays visible until onCardDetail or onError hides it.
            setProgressDialogShow(true);

            // The second '&'-separated field is the card id to fetch, so "x&42" requests card 42;
            // content without '&' throws ArrayIndexOutOfBoundsException before any request is
            // sent.
            String[] contents = content.split("&");
            mCardDetailPNet.getData(contents[1]);
        }
    }

}
