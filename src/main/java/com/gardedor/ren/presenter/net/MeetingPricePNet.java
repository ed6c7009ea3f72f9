/*
 * Requests pricing details for a group consultation with the chosen doctors and delivers three
 * parsed results to the view. getData joins the base address with a query made of fixed flags plus
 * the doctor ids, and getDataFromNet sends it as a GET. The callback uses one Gson instance to
 * parse data.doctor_info, data.group_info and data.case_list, then calls onPriceInfo once. A ret
 * other than "0", or a transport failure, goes to the view's onError instead.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMeetingPrice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingPricePNet extends BasePNet {

    Context mContext;
    IMeetingPrice mIMeetingPrice;

    public MeetingPricePNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Construction fails with ClassCastException unless the view implements IMeetingPrice.
        mIMeetingPrice = (IMeetingPrice) iBase;
    }

    public void getData(String doctor_id_arr) {
        String requestUrl = Contants.getUrl("index.php/diagnosis/consultationPresentation?", mContext);
        // Keys and values are listed in the same order, so diagnosis_on and car_on are sent as "0"
        // and doctor_id_arr carries the caller's string unchanged.
        String url = Contants.getUrl_some(ListUtils.keyList("diagnosis_on", "car_on", "doctor_id_arr"), ListUtils.valueList("0", "0", doctor_id_arr));
        // The base path already ends with "?", so the query string is appended directly.
        String useUrl = requestUrl + url;
        Log.d("TAG", "url:11:" + useUrl);
        getDataFromNet(useUrl);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {

                        JSONObject obj = object.getJSONObject("data");
                        Gson g = new Gson();

                        // This list stays empty when doctor_info is absent or empty, so
                        // onPriceInfo still receives a non-null list.
                        List<DoctorBean> docList = new ArrayList<DoctorBean>();
                        JSONArray arr1 = obj.optJSONArray("doctor_info");
                        if (arr1 != null && arr1.length() > 0) {
                            docList = g.fromJson(arr1.toString(), new TypeToken<List<DoctorBean>>() {
                            }.getType());
                        }


                        PriceBean pb = new PriceBean();
                        JSONObject ob = obj.optJSONObject("group_info");
                        pb = g.fromJson(ob.toString(), new TypeToken<PriceBean>() {
                        }.getType());


                        // case_list follows the same rule: an absent or empty array leaves this
                        // list empty rather than null.
                        List<CaseBean> caseList = new ArrayList<CaseBean>();
                        JSONArray arr2 = obj.optJSONArray("case_list");
                        if (arr2 != null && arr2.length() > 0) {
                            caseList = g.fromJson(arr2.toString(), new TypeToken<List<CaseBean>>() {
                            }.getType());
                        }


                        mIMeetingPrice.onPriceInfo(docList, pb, caseList);
                    } else {
                        mIMeetingPrice.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIMeetingPrice.onError(e.getMessage());
            }
        });
    }
}
