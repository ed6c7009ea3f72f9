/*
 * Requests a price from "diagnosis/getPrice" for a chosen service, hospital, department, doctor
 * and appointment type. It returns the price to the IPriceList view together with the family
 * member given in "default_family", if there is one. getPrice stores the type in mType before
 * sending, and the callback reads it to decide whether to also parse "header_info" into the
 * price's physical header. On a non-"0" "ret" the server message is shown as a long toast instead
 * of going to the view; network failures go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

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
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPricePNet extends BasePNet {
    Context mContext;
    IPriceList mIPriceList;
    /**
     * Type of the latest getPrice call, read by the response callback; it starts at 0 and is
     * overwritten on each call.
     */
    int mType = 0;

    public GetPricePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIPriceList = (IPriceList) mIBase;
    }

    public void getPrice(int physics_id, int type, String hospital_id, String department_id, String doctor_id,String appointment_type) {
        String url = Contants.getUrl("diagnosis/getPrice/?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("appointment_type", "physics_id", "type", "hospital_id", "department_id", "doctor_id"), ListUtils.valueList(appointment_type, physics_id + "", type + "", hospital_id, department_id, doctor_id));
        mType = type;
        Log.d("TAG", "price_url::" + url);
        getPriceFeomNet(url);
    }

    private void getPriceFeomNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        String json = object.optString("data");
                        Gson g = new Gson();
                        PriceBean pb = g.fromJson(json, new TypeToken<PriceBean>() {
                        }.getType());
                        // Only type 7 gets the extra header parse; for any other type,
                        // pb.phycicalHeader keeps whatever Gson left in it.
                        if (mType == 7) {
                            String str = object.getJSONObject("data").optString("header_info");
                            PriceBean.PhycicalHeader ph = g.fromJson(str, new TypeToken<PriceBean.PhycicalHeader>() {
                            }.getType());
                            pb.phycicalHeader = ph;
                        }

                        String personJson = object.getJSONObject("data").optString("default_family");
                        PersonBean person = null;
                        // optString gives "" when "default_family" is absent, which leaves person
                        // null; any value of 10 characters or fewer also leaves it null, such as
                        // "{}" with 2.
                        if (personJson.length() > 10) {
                            person = g.fromJson(personJson, new TypeToken<PersonBean>() {
                            }.getType());
                        }
                        mIPriceList.getPriceList(pb, person);
                    } else {
                        // Unlike the other branches, a server error here is shown directly as a
                        // toast and is not passed to mIPriceList.
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIPriceList.onError(e.getMessage());
            }
        });
    }
}
