/*
 * Fetches hospitals near a coordinate from hospital/hospitalList and hands them to an
 * IHospitalList view as HospitalBean lists parsed with Gson. getData loads the first page of 12
 * with a sort key and city code and delivers through onHospitalList. update loads a later page of
 * the same size and delivers through updateList, so the view can tell a first load from a further
 * page. Both are GETs: a ret other than "0" shows the server msg as a toast, network failures go
 * to onError, and a body that is not JSON is only printed.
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

public class NearPNet extends BasePNet {

    Context mContext;
    IHospitalList mIHospitalList;

    public NearPNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement IHospitalList, or this cast throws
        // ClassCastException.
        this.mIHospitalList = (IHospitalList) base;
    }

    public void getData(double latitude, double longitude, String sort, String custom_code) {
        String path = Contants.getUrl("hospital/hospitalList?", mContext);
        // Six keys pair with six values by position. Doubles become text by string concatenation,
        // e.g. latitude 31.2 is sent as "31.2". custom_code is sent under the key city_code.
        List<String> paramsKeyList  = ListUtils.keyList("latitude", "longitude", "page_index", "page_size", "sort", "city_code");
        // page_index is fixed at "1", so getData always restarts from the first page.
        List<String> paramsValueList =  ListUtils.valueList(latitude+"", longitude+"", "1", "12", sort, custom_code);
        String params = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += params;
        getDataFromNet(path);
    }

    private void getDataFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // optString returns "" when data is absent, and Gson returns null
                                // for empty input, so onHospitalList can receive null instead of
                                // an empty list.
                                String dataStr = json.optString("data");
                                Gson gson = new Gson();
                                List<HospitalBean> list = gson.fromJson(dataStr, new TypeToken<List<HospitalBean>>(){}.getType());
                                mIHospitalList.onHospitalList(list);
                            } else{
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIHospitalList.onError(e.getMessage());
                    }
                });
    }

    /**
     * 服务器分页加载整个列表
     */

    public void update( double latitude, double longitude,   String sort, int page_index){
        // Same endpoint as getData, with the page chosen by the caller.
        String path = Contants.getUrl("hospital/hospitalList?", mContext);
        // Five keys; unlike getData, no city_code is sent with a later page.
        List<String> paramsKeyList  = ListUtils.keyList("latitude", "longitude", "page_index", "page_size", "sort");
        // Pages are 12 rows, like the first load, so page 2 starts at row 13.
        List<String> paramsValueList =  ListUtils.valueList(latitude+"", longitude+"", page_index+"", "12", sort);
        String params = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += params;
        updateFromNet(path);
    }

    private void updateFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // As in the first load, a missing data field leads to a null list
                                // being passed to updateList.
                                String dataStr = json.optString("data");
                                Gson gson = new Gson();
                                List<HospitalBean> list = gson.fromJson(dataStr, new TypeToken<List<HospitalBean>>(){}.getType());
                                mIHospitalList.updateList(list);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIHospitalList.onError(e.getMessage());
                    }
                });
    }


}
