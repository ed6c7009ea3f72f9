/*
 * Changes the phone number bound to the account in two GET requests that report to one ILogin
 * view. getCode asks user/sendCode/changeCell to send a verification code to the given number and
 * reports success through ILogin.getCode(true). update submits the new number together with a code
 * to user/updateCell and reports success through ILogin.login(true). In both, a ret other than "0"
 * shows the server msg as a toast, a network failure goes to ILogin.onError, and a body that is
 * not JSON is only printed.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ILogin;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:更改绑定手机
 */

public class ModifyMobilePNet extends BasePNet {

    Context mContext;
    ILogin mILogin;
    public ModifyMobilePNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement ILogin, or this cast throws ClassCastException.
        this.mILogin = (ILogin) base;
    }

    public void getCode(String mobile){
        String path = Contants.getUrl("user/sendCode/changeCell?", mContext);
        // Key and value lists line up by position, so cell is paired with mobile. The query text
        // from Contants.getUrl_some is appended to the path, which already ends in '?'.
        List<String> key  = ListUtils.keyList("cell");
        List<String> value = ListUtils.valueList(mobile);
        String values = Contants.getUrl_some(key, value);
        String params = path+values;
        getCodefromNet(params);
    }

    private void getCodefromNet(String path){
        // Logs the full URL, phone number included, at error level under the tag TAG.
        Log.e("TAG", "url===="+path);
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            Log.e("TAG", "json===="+json.toString());
                            if ("0".equals(json.optString("ret"))){
                                mILogin.getCode(true);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "error===="+e.getMessage());
                        // The exception message goes straight to the view; it can be null for
                        // exceptions created without one.
                        mILogin.onError(e.getMessage());
                    }
                });
    }


    public void update(String cell, String code){
        String path = Contants.getUrl("user/updateCell?", mContext);
        // Two keys paired in order with the two values, e.g. cell with cell and code with code;
        // swapping the value arguments would send the code as the number.
        List<String> keyList = ListUtils.keyList("cell", "code");
        List<String> valueList = ListUtils.valueList(cell, code);
        String param =  Contants.getUrl_some(keyList, valueList);
        update2Service(path+param);
    }

    //更改手机号请求
    private void update2Service(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // A successful number change is reported through login(true), so
                                // the view's login method receives this result.
                                mILogin.login(true);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mILogin.onError(e.getMessage());
                    }
                });
    }
}
