/*
 * Fetches the hospitals near a location, within a province and city, and hands them to the view.
 * getData builds a GET query from the coordinates and region codes, and getDataFromNet sends it.
 * The callback either decodes the data array into HospitalBean objects for the view or shows the
 * server's message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IHospitalList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListPNet extends BasePNet {

    IHospitalList mIHospitalList;
    Context mContext;

    public HospitalListPNet(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The cast throws at construction if the view does not implement IHospitalList, and every
        // result below goes through this field.
        this.mIHospitalList = (IHospitalList) iBase;
    }

    public void getData(double lat, double lng, String pro_code, String city_code) {

        String url = Contants.getUrl("hospital/hospitalList?", mContext);
        List<String> keyList = ListUtils.keyList("latitude",
                "longitude",
                "page_index",
                "page_size",
                "province_code",
                "city_code");
        // Values follow the keys position for position. Coordinates become text by string
        // concatenation, so a latitude of 31.2 becomes "31.2". The paging values ask for page 1
        // with up to 1000 entries in a single request.
        List<String> valueList = ListUtils.valueList("" + lat,
                "" + lng,
                "1",
                "1000",
                pro_code,
                city_code);
        url += Contants.getUrl_some(keyList, valueList);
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
                        mIHospitalList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only a ret of "0" counts as success. Any other value, or a missing
                            // ret, just shows msg as a toast and the view gets no callback.
                            if ("0".equals(object.optString("ret"))) {
                                String data = object.optString("data");
                                Gson gson = new Gson();
                                // If data is absent, optString gives an empty string and Gson
                                // returns null for empty input, so the view can receive null.
                                List<HospitalBean> hospitalBeans = gson.fromJson(data, new TypeToken<List<HospitalBean>>() {
                                }.getType());
                                mIHospitalList.onHospitalList(hospitalBeans);
                            } else {
                                ToastUtils.showLong(mContext, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and the view hears
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
