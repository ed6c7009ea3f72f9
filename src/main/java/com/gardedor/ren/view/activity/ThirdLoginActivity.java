/*
 * Starts a WeChat OAuth authorization through UMShareAPI when the login image is tapped and
 * reports the outcome in a toast. onCreate obtains the API and picks SHARE_MEDIA.WEIXIN before
 * init, since the click handler uses both. The SDK answers through umAuthListener, which depends
 * on onActivityResult passing each result on to the API.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardedor.ren.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginActivity extends BaseActivity {
  ImageView mWechatImg;
   UMShareAPI mShareAPI;
   SHARE_MEDIA platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before init so the click listener set in initView has an API to call.
        mShareAPI = UMShareAPI.get(this);
        platform = SHARE_MEDIA.WEIXIN;
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_third_login);
        initView();
    }

    @Override
    public void initView() {
        mWechatImg = (ImageView) $(R.id.wechat_login);
        mWechatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome reaches umAuthListener once onActivityResult has forwarded it.
                mShareAPI.doOauthVerify(ThirdLoginActivity.this, platform, umAuthListener);
            }
        });
    }
    /**
     * Each callback only shows a short toast; onComplete includes the returned map's text and
     * nothing is stored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed:" + data.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // hand the result to the share SDK
         mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
