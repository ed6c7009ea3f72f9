/*
 * Fetches a filtered, location-based hospital list for the view behind IHospitalList. getData
 * always requests page 1 with 10 rows and reports through onHospitalList. update requests a page
 * chosen by the caller with the same filters and reports through updateList. The coordinates,
 * sort, city code and category all go into the query string, with the doubles turned into text by
 * string concatenation. A ret other than "0" is shown as a toast instead of reaching the view, and
 * a JSONException is only printed. In this class only transport failures reach onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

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

public class ScreenHospitalPNet extends BasePNet {

    Context mContext;
    IHospitalList mIHospitalList;

    /**
     * The cast throws ClassCastException if activity does not also implement IHospitalList.
     */
    public ScreenHospitalPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mIHospitalList = (IHospitalList) activity;

        Log.e("TAG", "lat=121212");
    }

    public void getData(double lat, double lon, String sort, String cityCode, String category) {
        // Example: lat 31.2 and lon 121.5 become "31.2" and "121.5" through lat + "". This uses
        // Double.toString, so a very small value such as 0.00001 appears as "1.0E-5".
        String params = Contants.getUrl_some(ListUtils.keyList("latitude", "longitude", "page_index", "page_size", "sort", "city_code", "category_id"), ListUtils.valueList(lat + "", lon + "", "1", "10", sort, cityCode, category));
        String url = Contants.getUrl("hospital/hospitalList?", mContext) + params;

        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {

        Log.e("TAG", "lat=" + url);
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
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // data is read back as text. If data is missing, this is an empty
                                // string, and Gson's fromJson returns null for empty input, so the
                                // view would receive a null list.
                                String json = jsonObject.optString("data");

                                List<HospitalBean> list = null;

                                Gson g = new Gson();
                                list = g.fromJson(json, new TypeToken<List<HospitalBean>>() {
                                }.getType());

                                // The first page is delivered through onHospitalList. Later pages
                                // use updateList, so the view can keep the two apart.
                                mIHospitalList.onHospitalList(list);

                            } else {
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Example: page_index 3 asks for the third page at 10 rows per page, with the same coordinates
     * and filters as the first request.
     */
    public void update(double lat, double lon, String sort, int page_index, String cityCode, String category) {
        // Later pages send the same filters as the first page.
        String params = Contants.getUrl_some(ListUtils.keyList("latitude", "longitude", "page_index", "page_size", "sort", "city_code", "category_id"), ListUtils.valueList(lat + "", lon + "", page_index + "", "10", sort, cityCode, category));
        String url = Contants.getUrl("hospital/hospitalList?", mContext) + params;

        updateFromNet(url);
    }

    private void updateFromNet(String url) {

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
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // Same text-based parsing as the first-load handler, including the
                                // null result when data is absent.
                                String json = jsonObject.optString("data");

                                List<HospitalBean> list = null;

                                Gson g = new Gson();
                                list = g.fromJson(json, new TypeToken<List<HospitalBean>>() {
                                }.getType());
                                // Results are reported through updateList rather than
                                // onHospitalList.
                                mIHospitalList.updateList(list);


                            } else {
                                // A server-side error on a later page also shows only a toast; the
                                // view's onError is not called.
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }
}
