/*
 * Passes each WeChat request and response to the Umeng callback activity, then logs its string
 * form at error level.
 */
package com.gardedor.ren.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        // Logging runs after super.onReq.
        Log.e("TAG", "00content==" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        Log.e("TAG", "0011content=" + resp.toString());
    }
}
