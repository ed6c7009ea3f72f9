/*
 * Asks the server whether the current account is bound to a third-party login and passes the
 * answer to the view. isBind builds a GET URL with no extra parameters. The callback maps a ret of
 * "0" to onBind(true, url taken from the data object) and any other ret to onBind(false, "").
 * Transport failures go to onError with the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IIsBindThird;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBindPNet extends BasePNet {

    IIsBindThird mIsBindThird;
    Context mContext;

    public IsBindPNet(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The view must implement IIsBindThird, or this cast fails at construction.
        this.mIsBindThird = (IIsBindThird) iBase;
    }

    public void isBind() {
        String url = Contants.getUrl("wechat/activity/checkISbind/?", mContext);
        isBind2Service(url);
    }

    private void isBind2Service(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIsBindThird.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.optString("ret"))) {
                                // If ret is "0" but data is not an object, getJSONObject throws a
                                // JSONException, which the catch handles.
                                JSONObject obj = object.getJSONObject("data");
                                // A data object without a url field gives an empty string here, so
                                // onBind(true, "") is possible.
                                String urlStr = obj.optString("url");
                                mIsBindThird.onBind(true, urlStr);
                            } else {
                                mIsBindThird.onBind(false, "");
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends here, and the view gets neither
                            // onBind nor onError.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
