/*
 * Asks the server to send a code to the phone number given as "cell", then reports the outcome to
 * an ILogin view. getCode builds the URL and getCodeFromNet issues the GET. The response body is
 * read only for "ret" and "msg".
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ILogin;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingCodePNet extends BasePNet {
    Context mContext;
    ILogin mILogin;

    public GetMeetingCodePNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements ILogin.
        mILogin = (ILogin) iBase;
    }

    public void getCode(String cell){
        String url = Contants.getUrl("user/sendCode/grpCode?",mContext) + Contants.getUrl_some(ListUtils.keyList("cell"),ListUtils.valueList(cell));
        getCodeFromNet(url);
    }

    private void getCodeFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mILogin.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                // Success carries no data from the response; the view only ever
                                // receives true here, and false is never passed.
                                mILogin.getCode(true);
                            }else{
                                // optString gives "" when "msg" is absent.
                                mILogin.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
