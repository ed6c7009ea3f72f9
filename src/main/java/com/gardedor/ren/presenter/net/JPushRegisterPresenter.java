/*
 * Sends the push registration id to the server and tells the view when the server accepts it.
 * JPushRegister appends reg_id as the only query parameter to the updateToken URL and issues a
 * GET. A ret of "0" calls isRegister(true). Any other ret only shows msg, so the view never
 * receives isRegister(false).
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
import com.gardedor.ren.view.imp.JPushRegisterImp;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushRegisterPresenter extends BasePresenter {

    JPushRegisterImp mJPushRegisterImp;
    Context mContext;

    public JPushRegisterPresenter(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The view must implement JPushRegisterImp, or this cast throws at construction.
        this.mJPushRegisterImp = (JPushRegisterImp)iBase;
    }

    public void JPushRegister(String reg_id){
        String url = Contants.getUrl("wish/index/updateToken/?",mContext);
        List<String> keyList = ListUtils.keyList("reg_id");
        List<String> valueList = ListUtils.valueList(reg_id);
        // The query carries reg_id alone, taken exactly as passed, with no check for null or
        // empty.
        url+= Contants.getUrl_some(keyList,valueList);
        JPushRegister2Service(url);
    }

    private void JPushRegister2Service(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Network and transport failures reach the view only through this call,
                        // carrying the exception's message.
                        mJPushRegisterImp.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if("0".equals(object.optString("ret"))){
                                mJPushRegisterImp.isRegister(true);
                            }else {
                                ToastUtils.showLong(mContext,object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A non-JSON body is only printed, and neither isRegister nor onError
                            // reaches the view.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
