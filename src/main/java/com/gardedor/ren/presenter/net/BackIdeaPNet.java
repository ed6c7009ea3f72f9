/*
 * Posts a phone number and a feedback text to the user/feedBack endpoint as form fields, along
 * with a fixed "type". A "ret" of "0" is reported as onSuccess(true). A rejection is shown only as
 * a toast, and a transport failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BackIdeaPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    public BackIdeaPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mISuccess=(ISuccess)base;
    }

    public void submit(String phone,String idea){
        String url= Contants.getUrl("user/feedBack?",mContext);
        submit2Service(url,phone,idea);
    }

    private void submit2Service(String url,String phone,String idea) {
        // Every submission sends the same "type" value, "2". Only "mobile" and "content" vary
        // between calls.
        OkHttpUtils.post().addParams("mobile",phone).addParams("content",idea).addParams("type","2").url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        mISuccess.onSuccess(true);
                    } else {
                        // On rejection the view receives no callback at all, so any waiting state
                        // it holds is not cleared by this branch.
                        ToastUtils.showLong(mContext, object.optString("msg"));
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
