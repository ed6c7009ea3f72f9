/*
 * Fetches a price list for a hospital department and passes it, with an optional default patient,
 * to the view behind IPriceList. The constructor casts the given IBase to IPriceList, so the
 * caller must pass an object that implements both. getPriceList builds the GET URL, and
 * getPriceListFromNet sends it and reports back through the view's getPriceList or onError. A ret
 * other than "0" is shown as a toast instead of reaching the view. A JSONException while parsing
 * is only printed, so in those cases the view gets no callback.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IPriceList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceListPNet extends BasePNet {

    Context mContext;
    IPriceList mIPriceList;

    public PriceListPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mIPriceList = (IPriceList) activity;
    }

    public void getPriceList(String hospital_id, String department_id, String type) {
        // The key and value lists are given in the same order, so a new parameter must go into
        // both lists at the same position. appointment_type is sent as the fixed string "5".
        String params = Contants.getUrl_some(ListUtils.keyList("hospital_id", "department_id", "appointment_type", "type"), ListUtils.valueList(hospital_id, department_id, "5", type));
        String url = Contants.getUrl("diagnosis/getPrice/?", mContext) + params;
        Log.d("TAG", "service_price_url:" + url);

        getPriceListFromNet(url);
    }

    private void getPriceListFromNet(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIPriceList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // optString returns an empty string when ret is absent, which fails
                            // this check and takes the toast branch.
                            if ("0".equals(jsonObject.optString("ret"))) {
                                String json = jsonObject.optString("data");

                                Gson g = new Gson();
                                PriceBean pb = g.fromJson(json, new TypeToken<PriceBean>() {
                                }.getType());

                                // 获取默认就诊人
                                PersonBean pb2 = null;
                                // data is parsed a second time as a raw JSONObject only to read
                                // default_family. optString gives an empty string when that key is
                                // missing.
                                String default_family = new JSONObject(json).optString("default_family");
                                // Only a value longer than 10 characters is parsed as a
                                // PersonBean. A missing or shorter value leaves pb2 null, so the
                                // view's getPriceList must accept a null second argument.
                                if (default_family.length() > 10) {
                                    pb2 = g.fromJson(default_family, new TypeToken<PersonBean>() {
                                    }.getType());
                                }

                                mIPriceList.getPriceList(pb, pb2);

                            } else {
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));
                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });

    }
}
