/*
 * Shows one news article in a WebView and lets the user like, collect, comment on or share it. The
 * page address is built from the article id extra and the stored uid. GetNewsDetailPNet separately
 * fetches a NewsBean whose is_vote and is_collection flags drive the two icons and whose share
 * fields feed the share screen. Like and collect first record which action ran in switch_, and
 * onSuccess uses that to flip the matching flag and icon. When the uid changes, for instance after
 * logging in from one of the prompts here or from the page script, onResume rebuilds the address
 * and reloads the page.
 */
package com.gardedor.ren.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CommentBean;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GetNewsDetailPNet;
import com.gardedor.ren.presenter.net.NewsGoodPNet;
import com.gardedor.ren.presenter.net.NewsStorePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IGetNewsDetail;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements IGetNewsDetail, View.OnClickListener, ISuccess {
    /**
     * The extra under this key carries the article id, from which initIntent builds the page
     * address.
     */
    public static String NEWS_URL = "news_tag";

    /**
     * The page script's login request sets this flag so the next onResume reloads the page even if
     * the uid did not change.
     */
    private boolean isonResume = false;
    TextView mTitle;
    RelativeLayout mCommentLayout;
    FHBaseAdapter<CommentBean> mFHBaseAdapter;
    List<CommentBean> mCommentList = new ArrayList<>();

    GetNewsDetailPNet mGetNewsDetailPNet;
    WebView mWebView;
    NewsBean mNewsBean = null;
    ImageView mInputComment;
    ImageView mStoreImg;
    ImageView mGoodImg;

    String article_id = "";
    String uid = "";
    String url = "";
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Records which toggle the next onSuccess applies to: 1 for collect, 2 for like, and 0 before
     * any tap.
     */
    int switch_ = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_news_detail);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
        article_id = getIntent().getStringExtra(NEWS_URL);
        // The uid is part of the query, so the address goes stale once the stored uid changes;
        // onResume rebuilds it in that case.
        url = "http://www.clinic.example/app2.0/information/information.html?article_id=" + article_id + "&uid=" + uid;
    }

    @Override
    protected void onResume() {
        // On first start the uid matches and the flag is false, so nothing reloads here and the
        // load from initView stands. After returning from login, the stored uid differs (for
        // example, empty before and filled now), so the page is fetched again with it.
        if (isonResume || !uid.equals(new SPUtils(mActivity).getUID())) {
            Log.e("TAG", "onResume");
            isonResume = false;
            SPUtils sp = new SPUtils(mActivity);
            uid = sp.getUID();
            url = "http://www.clinic.example/app2.0/information/information.html?article_id=" + article_id + "&uid=" + uid;
            mWebView.loadUrl(url);
        }
        super.onResume();
        MobclickAgent.onPageStart("NewsDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);
        mWebView = (WebView) findViewById(R.id.news_webview);

        mInputComment = $(R.id.icon_comment);
        mInputComment.setOnClickListener(this);
        mStoreImg = $(R.id.icon_store);
        mStoreImg.setOnClickListener(this);
        mGoodImg = $(R.id.icon_good);
        mGoodImg.setOnClickListener(this);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        mWebView.setWebChromeClient(client);

        WebSettings websetting = mWebView.getSettings();
        // Every load skips the cache, so a reload from onResume fetches the page again rather than
        // reusing a cached copy.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setSupportZoom(false);
        // 设置是否支持js
        websetting.setJavaScriptEnabled(true);
        // The object is registered before loadUrl so it is present on the page being loaded, where
        // scripts reach it as jsCourier.
        mWebView.addJavascriptInterface(new JsCourier(mActivity), "jsCourier");
        //是否支持缩放工具
        websetting.setBuiltInZoomControls(true);
        Log.e("TAG", "url:=:" + url);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This closes the dialog opened at the top of initView when the page finishes
                // loading, independent of the detail request.
                setProgressDialogShow(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from following links tapped in the article, so
                // the current page stays as it is.
                return true;
            }

            // 表单重新提交时返回上一页
            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                view.goBack();
                Log.d("TAG", "view:" + view + " dontResend:" + dontResend + " resend:" + resend);
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        mGetNewsDetailPNet = new GetNewsDetailPNet(mActivity, this);
        // This fetches the NewsBean used for the icons and sharing. Until it arrives mNewsBean is
        // null, so share taps and onSuccess do nothing.
        mGetNewsDetailPNet.getData(article_id);

    }


    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        mTitle = ((TextView) findViewById(R.id.title_middle_title));
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView shareImg = $(R.id.title_right_img);
        shareImg.setImageResource(R.drawable.share);
        shareImg.setOnClickListener(this);
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_comment:
                // Without a uid, this case and the two below send the user to login; the uid field
                // is refreshed in onResume on return.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.showLong(mActivity, "简单登录，即可评论");
                    Intent intent = new Intent(mActivity, LoginActivity
                            .class);
                    startActivity(intent);
                }

                break;
            case R.id.icon_good:
                // switch_ is set before the login check, so it names the last tapped toggle even
                // when no request was sent.
                switch_ = 2;
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.showLong(mActivity, "简单登录，即可点赞");
                    Intent intent = new Intent(mActivity, LoginActivity
                            .class);
                    startActivity(intent);
                } else {
                    NewsGoodPNet ngp = new NewsGoodPNet(mActivity, this);
                    ngp.getData(article_id);
                }
                break;
            case R.id.icon_store:
                switch_ = 1;
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.showLong(mActivity, "简单登录，即可收藏");
                    Intent intent = new Intent(mActivity, LoginActivity
                            .class);
                    startActivity(intent);
                } else {
                    NewsStorePNet np = new NewsStorePNet(mActivity, this);
                    np.getData(article_id);
                }

                break;
            case R.id.title_right_img:
                // Sharing needs the share fields from the detail reply, so taps before it arrives
                // are ignored.
                if (mNewsBean == null) {
                    break;
                }
                ShareBean share = new ShareBean();
                share.desc = mNewsBean.share_message;
                share.pic = mNewsBean.share_pic;
                share.share_url = mNewsBean.share_web_url;
                share.title = mNewsBean.title;
                Intent intent = new Intent(mActivity, ShareActivity.class);
                intent.putExtra("share_tag", share);
                intent.putExtra("no_get_share_info", "0");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getNewsDetail(NewsBean news) {
        if (news != null) {
            mNewsBean = news;
            // Only "0" shows the plain icon; any other value, including null, shows the pressed
            // one.
            if ("0".equals(news.is_vote)) {
                mGoodImg.setImageResource(R.drawable.icon_news_good);
            } else {
                mGoodImg.setImageResource(R.drawable.icon_news_good_pressed);
            }
            if ("0".equals(news.is_collection)) {
                mStoreImg.setImageResource(R.drawable.icon_news_store);
            } else {
                mStoreImg.setImageResource(R.drawable.icon_news_store_pressed);
            }

        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // Without the detail there is no flag to flip, so the reply is dropped.
        if (mNewsBean == null) {
            return;
        }
        if (1 == switch_) {
            if (isSuccess) {
                // The local flag is flipped rather than refetched. "0" becomes "1" and shows the
                // pressed icon, "1" goes back to "0", and any other value is left alone. A false
                // result changes nothing.
                if ("0".equals(mNewsBean.is_collection)) {
                    mNewsBean.is_collection = "1";
                    mStoreImg.setImageResource(R.drawable.icon_news_store_pressed);
                } else if ("1".equals(mNewsBean.is_collection)) {
                    mNewsBean.is_collection = "0";
                    mStoreImg.setImageResource(R.drawable.icon_news_store);
                }
            }
        } else if (2 == switch_) {
            if (isSuccess) {
                if ("0".equals(mNewsBean.is_vote)) {
                    mNewsBean.is_vote = "1";
                    mGoodImg.setImageResource(R.drawable.icon_news_good_pressed);
                } else if ("1".equals(mNewsBean.is_vote)) {
                    mNewsBean.is_vote = "0";
                    mGoodImg.setImageResource(R.drawable.icon_news_good);
                }
            }
        }


    }

    private class JsCourier {
        private Context mContext;

        public JsCourier(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public long generateQueryCommon(int tag) {

            // Widens the int to a long and returns it unchanged; for example, 7 becomes 7L.
            long tags = (long) tag;

            return tags;
        }

        @JavascriptInterface
        public void sendHTML(String content) {
            Log.e("TAG", "detail_content::" + content);
            // The page sends "identification" when it needs a logged-in user. The flag forces a
            // reload in onResume once login returns, so the page gets the new uid; any other
            // content is only logged.
            if ("identification".equals(content)) {
                isonResume = true;
                Intent intent = new Intent(mActivity, LoginActivity
                        .class);
                startActivity(intent);
            }
        }

    }
}
