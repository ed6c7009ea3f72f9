/*
 * Loads lists of doctors for the find-doctor screen, filtered by city, job, department and
 * hospital. getData also sends the latitude and longitude and delivers the parsed list through
 * getDoctorList, while updateList sends page_size and page_index in place of the coordinates and
 * delivers through updateDoctorList. The view therefore gets a first load and later pages through
 * different methods. Both callbacks read the ret/data envelope and deserialize data with Gson into
 * DoctorBean objects. A non-zero ret shows msg in a toast, and transport failures go to the view's
 * onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFamousDoctorPNet extends BasePNet {

    Context mContext;
    IFindFamouceDoctor mIFindFamouceDoctor;

    public FindFamousDoctorPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // Construction fails with ClassCastException unless the view implements
        // IFindFamouceDoctor.
        mIFindFamouceDoctor = (IFindFamouceDoctor) mIBase;
    }

    public void getData(double lat, double lon, String city_code, String job_id, String department_id, String hospital_id) {
        // Coordinates are turned into strings by concatenating them with ""; for example, 31.25
        // becomes "31.25". The six keys and six values are paired by position.
        String url = Contants.getUrl("doctor/doctorindex?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("latitude", "longitude", "city_code", "job_id", "department_id", "hospital_id"),
                        ListUtils.valueList("" + lat, "" + lon, city_code, job_id, department_id, hospital_id));
        // Logs the complete request URL, with every filter value in it, under the tag "TAG".
        Log.e("TAG", "doc_list_url:" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        Gson g = new Gson();
                        List<DoctorBean> list = new ArrayList<>();
                        // The empty ArrayList is replaced by the Gson result, so the view gets
                        // whatever Gson produces for the data string, not necessarily that list.
                        list = g.fromJson(object.optString("data"), new TypeToken<List<DoctorBean>>() {
                        }.getType());
                        mIFindFamouceDoctor.getDoctorList(list);
                    } else {
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Only org.json parse failures are caught here; they are printed and the view
                    // is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIFindFamouceDoctor.onError(e.getMessage());
            }
        });
    }

    /**
     * page_size comes first in the key list, so the values must keep that order; for example,
     * page_index 2 with page_size 10 gives the value list "10", "2".
     */
    public void updateList(String city_code, String job_id, String department_id, String hospital_id, int page_index, int page_size) {
        String url = Contants.getUrl("doctor/doctorindex?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("page_size", "page_index", "city_code", "job_id", "department_id", "hospital_id"),
                        ListUtils.valueList("" + page_size, "" + page_index, city_code, job_id, department_id, hospital_id));
        updateListFromNet(url);
    }

    private void updateListFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        Gson g = new Gson();
                        List<DoctorBean> list = new ArrayList<>();
                        list = g.fromJson(object.optString("data"), new TypeToken<List<DoctorBean>>() {
                        }.getType());
                        // Results go to updateDoctorList rather than getDoctorList, so the view
                        // can handle paged results on their own.
                        mIFindFamouceDoctor.updateDoctorList(list);
                    } else {
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIFindFamouceDoctor.onError(e.getMessage());
            }
        });
    }
}
