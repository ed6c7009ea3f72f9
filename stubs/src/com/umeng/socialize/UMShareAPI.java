/* Stand-in for Umeng U-Share (com.umeng.socialize): WeChat sign-in. There is no WeChat app here, so every
 * request answers onError on the main looper (the app shows "Authorize fail"); no user data is made up. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int ACTION_AUTHORIZE = 0;
    static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Does nothing in this stub, while the real U-Share passes the result on to the pending
     * platform handler; no WeChat activity is ever started here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, new IllegalStateException("WeChat is not installed"));
            }
        });
    }
}
