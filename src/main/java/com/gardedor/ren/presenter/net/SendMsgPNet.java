/*
 * Requests a signature from the sendMsg endpoint, stores it through SPUtils and hands it to the
 * view behind ISendMsgForGetSig. getData builds the URL, and getDataFromNet performs the GET
 * request. When ret is "0" and data is an object, the signature is written with setSig before the
 * view's getSig is called. A missing data object or a ret other than "0" reaches onError with the
 * server's msg, while a JSONException is only printed.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISendMsgForGetSig;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgPNet extends BasePNet {

    Context mContext;
    ISendMsgForGetSig mISendMsgForGetSig;

    /**
     * The cast throws ClassCastException if activity does not also implement ISendMsgForGetSig.
     */
    public SendMsgPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mISendMsgForGetSig = (ISendMsgForGetSig) activity;
    }

    public void getData() {

        String url = Contants.getUrl("user/sendMsg/?", mContext);
        // Log here is the class imported from com.umeng.socialize.utils, not android.util.Log.
        Log.e("TAG", "send_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mISendMsgForGetSig.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // If ret is "0" but data is not an object, jsonData is null and
                                // the view is told of an error instead.
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData == null) {
                                    mISendMsgForGetSig.onError(jsonObject.optString("msg"));
                                    return;
                                }
                                // The signature is saved before the view is notified, so code run
                                // from getSig can already read it through SPUtils.
                                SPUtils sput = new SPUtils(mContext);
                                // A missing signature key is both stored and delivered as an empty
                                // string, because optString returns "" for an absent key.
                                sput.setSig(jsonData.optString("signature"));
                                mISendMsgForGetSig.getSig(jsonData.optString("signature"));


                            } else {
                                mISendMsgForGetSig.onError(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
}
