/*
 * Posts one person's details as form fields to the user/operatorUserFamily endpoint. The operator
 * and family id values are forwarded as given. A "ret" of "0" is reported as onSuccess(true). A
 * rejection is reported as onSuccess(false) together with a toast of the server's message. A
 * transport failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPersonPNet extends BasePNet {
    Context mContext;
    ISuccess mIOpretorFamilay;
    public AddPersonPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mIOpretorFamilay=(ISuccess)base;
    }

    public void postPersonInfo(String name,String id,String sex,String phone,String operator,String family_id){
        // Only the base URL is built here, unlike the GET presenters, because every field travels
        // in the POST body.
        String url= Contants.getUrl("user/operatorUserFamily?",mContext);
        // The request is started before the two log lines run. The logs therefore record the URL
        // and operator, not the outcome.
        postPersonInfo2Net(url,name, id, sex, phone, operator, family_id);
        Log.d("TAG","add_person_url:"+url);
        Log.d("TAG","operator:"+operator);
    }

    private void postPersonInfo2Net(String url,String name,String id,String sex,String phone,String operator,String family_id) {
        // Argument-to-field mapping: name goes to "user_name", id to "identity_card", phone to
        // "mobile" and family_id to "fid". The sex and operator values keep their own names.
        OkHttpUtils.post().url(url).addParams("user_name",name).addParams("identity_card",id).addParams("sex",sex).addParams("mobile",phone).addParams("operator",operator).addParams("fid",family_id).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("TAG", "add_json:" + response);
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        mIOpretorFamilay.onSuccess(true);
                    } else {
                        // A server rejection arrives as onSuccess(false), not as onError, so the
                        // view must check the flag. The message is shown here as a toast instead
                        // of being passed to the view.
                        mIOpretorFamilay.onSuccess(false);
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIOpretorFamilay.onError(e.getMessage());
                Log.d("TAG", "add_person_msg:" + e.getMessage());
            }
        });
    }
}
