/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): creates the API. There is no WeChat app here:
 * sendReq reports the request as sent (true) and nothing is ever paid or answered. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true here, even with no WeChat app; the WeChat SDK can return false.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }
        };
    }
}
