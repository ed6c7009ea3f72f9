/* Stand-in for Umeng U-Share (com.umeng.socialize): the WeChat callback activity base. WeChat never calls back
 * here, so onReq/onResp do nothing. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
