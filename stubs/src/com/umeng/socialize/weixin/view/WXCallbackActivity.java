/* Stand-in for Umeng U-Share (com.umeng.socialize): the WeChat callback activity base. WeChat never calls back
 * here, so onReq/onResp do nothing. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
