/*
 * Offers sharing to WeChat chat or WeChat Moments through the Umeng ShareAction API. Share content
 * comes from a ShareBean extra when NO_GET_SHARE_INFO holds a non-empty string. Otherwise it comes
 * from SharePNet, whose getShareContent callback stores the bean and builds its image. mShareBean
 * and mUMImage are the state both share buttons read, and while mShareBean is null the buttons do
 * nothing. onActivityResult forwards results to UMShareAPI so the SDK can report to
 * umShareListener.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.presenter.net.SharePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends BaseActivity implements View.OnClickListener,IShare{

    ImageView  mIcon1 ,mIcon2;
    Button mCancel;
    ShareBean mShareBean = null;
    /**
     * Any non-empty value means the caller already supplied the bean, so no fetch is made.
     */
    String mNoGetShareInfo = "";

    /**
     * Built from the bean's pic and attached to both share actions.
     */
    UMImage mUMImage;

    public static final String TAG = "share_tag";
    /**
     * Callers setting this flag must also pass a non-null ShareBean under TAG, since its pic is
     * read at once in initView.
     */
    public static final String NO_GET_SHARE_INFO = "no_get_share_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {

        setContentView(R.layout.activity_share);

        mShareBean = (ShareBean) getIntent().getSerializableExtra(TAG);
        mNoGetShareInfo = getIntent().getStringExtra(NO_GET_SHARE_INFO);

        initView();
    }

    @Override
    public void initView() {

        mIcon1 = (ImageView) findViewById(R.id.share_icon1);
        mIcon1.setOnClickListener(this);
        mIcon2 = (ImageView) findViewById(R.id.share_icon2);
        mIcon2.setOnClickListener(this);
        mCancel = (Button) findViewById(R.id.share_cancel);
        mCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(mNoGetShareInfo)){
            mUMImage = new UMImage(mActivity,mShareBean.pic);
        }else {
            // When the flag is absent, share content is always fetched; a passed bean is then
            // replaced on success.
            {
                setProgressDialogShow(true);
                SharePNet share = new SharePNet(mActivity,this);
                share.getShareContent();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_icon1:
                wechatPlatform();
                break;
            case R.id.share_icon2:
                wechatCirclePlatform();
                break;
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    private void wechatPlatform() {
        // Does nothing until a bean is set, either from the extra or from getShareContent.
        if (mShareBean != null){
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .withText(mShareBean.desc)
                    .withTitle(mShareBean.title)
                    .withMedia(mUMImage)
                    .withTargetUrl(mShareBean.share_url)
                    .share();
        }
    }

    private void wechatCirclePlatform() {
        if (mShareBean != null){
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withTitle(mShareBean.title)
                    .withMedia(mUMImage)
                    .withTargetUrl(mShareBean.share_url)
                    .withText(mShareBean.desc)
                    .share();
        }
    }
    /**
     * Success shows a toast and closes the sheet. Failure and cancel only show a toast and leave
     * the sheet open for another try.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享成功" , Toast.LENGTH_SHORT).show();
            finish();
      }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, " 分享失败 ", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK finish the share flow and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShareActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onError(String errorString) {
        // The dialog is hidden first, so it also closes when the message is empty and no toast
        // appears.
        setProgressDialogShow(false);
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
    }

    @Override
    public void getShareContent(ShareBean makeMoneypicBean, ShareBean personCenterpicBean) {
        // Only the first bean is used and the second is ignored. A null first bean keeps whatever
        // mShareBean held, so with no extra the buttons stay inert.
        if (makeMoneypicBean != null){
            mShareBean = makeMoneypicBean;
            mUMImage = new UMImage(mActivity,mShareBean.pic);
        }
        setProgressDialogShow(false);
    }
}
