/*
 * Handles WeChat callbacks in an activity built on the Umeng callback activity. onCreate shows a
 * layout and creates a WeChat API handle from the configured app id. Each request or response goes
 * to the superclass first, and is then logged and shown as a long toast with its string form.
 */
package com.ixrazo.gardedor.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.gardedor.ren.R;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 接收微信返回的请求和结果，记录日志并提示。
 */
public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        //app_id，即appId
        api = WXAPIFactory.createWXAPI(this, Contants.WECHAT_APPID, false);
    }

    /**
     * BaseReq：微信发给第三方app的请求
     */
    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        Log.e("EK", "content==" + baseReq.toString());
        // The toast shows the same string as the log line, with a different prefix, so it appears
        // both in logcat and on screen.
        ToastUtils.showLong(this, "22content==" + baseReq.toString());

    }

    /**
     * BaseResp:发送到微信请求的结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // The superclass handles the response before it is logged and shown.
        super.onResp(baseResp);
        Log.e("EK", "content=" + baseResp.toString());
        ToastUtils.showLong(this, "2233content==" + baseResp.toString());
    }
}
