/*
 * Asks the server to drop a push registration id and reports success to the view. unJPushRegister
 * appends reg_id to the unUpgradeToken URL and issues a GET. A ret of "0" calls
 * unJPushRegister(true), other ret values only show msg as a toast, and network failures go to
 * onError with the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.BasePresenter;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.JPushUnRegisterImp;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushUnRegisterPresenter extends BasePresenter {

    JPushUnRegisterImp mJPushUnRegisterImp;
    Context mContext;

    public JPushUnRegisterPresenter(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The view must implement JPushUnRegisterImp, or this cast throws at construction.
        this.mJPushUnRegisterImp = (JPushUnRegisterImp) iBase;
    }


    public void unJPushRegister(String reg_id){
        String url = Contants.getUrl("wish/index/unUpgradeToken/?",mContext);
        List<String> keyList = ListUtils.keyList("reg_id");
        List<String> valueList = ListUtils.valueList(reg_id);
        // reg_id is the only query parameter and is used as passed, with no null or empty check.
        url+= Contants.getUrl_some(keyList,valueList);
        unJPushRegister2Service(url);
    }

    private void unJPushRegister2Service(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mJPushUnRegisterImp.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if("0".equals(object.optString("ret"))){
                                mJPushUnRegisterImp.unJPushRegister(true);
                            }else {
                                // No unJPushRegister(false) is ever sent, so a view waiting for
                                // the result hears nothing when the server refuses.
                                ToastUtils.showLong(mContext,object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and the view gets no
                            // callback.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
