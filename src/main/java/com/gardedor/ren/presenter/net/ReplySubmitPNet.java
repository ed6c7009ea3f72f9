/*
 * Submits a reply order for a family member and mobile number as a GET request and returns the
 * resulting OrderBean to the view behind ISubmit. submitReply puts family_id and mobile into the
 * query, and submitReply2Service sends it. Transport errors, a ret other than "0" and
 * JSONExceptions all end in mISubmit.onError, so a failed submission reaches the view through the
 * same method whatever its cause.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplySubmitPNet extends BasePNet {

    Context mContext;
    ISubmit mISubmit;

    /**
     * The cast throws ClassCastException if activity does not also implement ISubmit.
     */
    public ReplySubmitPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mISubmit = (ISubmit) activity;
    }

    public void submitReply(String fid, String mobile) {
        // fid is sent under the key family_id. Keys and values are paired by their position in the
        // two lists.
        String params = Contants.getUrl_some(ListUtils.keyList("family_id", "mobile"), ListUtils.valueList(fid, mobile));
        String url = Contants.getUrl("diagnosis/askDoctorSubmitOrder?", mContext) + params;

        Log.e("TAG", "submit_url:" + url);

        submitReply2Service(url);
    }

    private void submitReply2Service(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mISubmit.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing ret reads as an empty string and takes the error branch,
                            // which forwards the server's msg; that msg may itself be empty.
                            if ("0".equals(jsonObject.optString("ret"))) {

                                // If ret is "0" but data is absent or not an object, getJSONObject
                                // throws a JSONException, which the catch below handles.
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                // The data object is turned back into text so that Gson can map it
                                // onto OrderBean.
                                String json = jsonData.toString();

                                // This empty instance is replaced by the fromJson result two steps
                                // later.
                                OrderBean ob = new OrderBean();
                                Gson g = new Gson();

                                ob = g.fromJson(json, new TypeToken<OrderBean>() {
                                }.getType());

                                mISubmit.onSuccess(ob);

                            } else {
                                mISubmit.onError(jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Forwarding the message means a parse failure also reaches the view
                            // through onError, not only the log.
                            mISubmit.onError(e.getMessage());
                        }
                    }
                });

    }
}
