/*
 * Reads stored WeChat account fields from SPUtils and sends them as GET query parameters to the
 * thirdBind endpoint. The result is reported as onSuccess(true) or onSuccess(false), and transport
 * failures go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BindThirdPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    public BindThirdPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mISuccess=(ISuccess)base;
    }

    public void bind(){
        // The values are read when bind is called. They must already be saved in SPUtils, or
        // whatever SPUtils returns for missing values is sent instead.
        SPUtils sp=new SPUtils(mContext);
        // Seven keys are paired with seven getters by position. For example, "headimgurl" takes
        // getHeadImgUrl() and "expires_in" takes getExpires_in(). Reordering either list breaks
        // the pairing.
        String url= Contants.getUrl("wechat/activity/thirdBind/?",mContext)+ Contants.getUrl_some(ListUtils.keyList("openid","access_token","expires_in","refresh_token","nickname","sex","headimgurl"), ListUtils.valueList(sp.getOpenID(),sp.getWechatAccessToken(),sp.getExpires_in(),sp.getRefreshToken(),sp.getNichName(),sp.getSex(),sp.getHeadImgUrl()));
        bind2Service(url);
    }

    private void bind2Service(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        mISuccess.onSuccess(true);
                    } else {
                        // Any "ret" other than "0" becomes onSuccess(false). The server's message
                        // is not passed on.
                        mISuccess.onSuccess(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mISuccess.onError(e.getMessage());
            }
        });
    }
}
