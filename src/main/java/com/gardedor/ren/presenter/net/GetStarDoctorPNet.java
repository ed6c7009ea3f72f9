/*
 * Loads the star doctor list from "index.php/doctor/starDoctorList" and maps the "data" array onto
 * DoctorBean items for the IFindFamouceDoctor view. getData sends the request without paging and
 * gives the list to getDoctorList. getMoreData asks for a page of 10 at the given index and gives
 * the list to updateDoctorList. Both responses are handled the same way: a "0" "ret" leads to Gson
 * parsing and a view call, any other "ret" sends "msg" to onError, and a network failure sends the
 * exception message to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStarDoctorPNet extends BasePNet {
    Context mContext;
    IFindFamouceDoctor mIFindFamouceDoctor;

    public GetStarDoctorPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction if the view does not implement
        // IFindFamouceDoctor.
        mIFindFamouceDoctor = (IFindFamouceDoctor) mIBase;
    }

    public void getData() {
        // No page_size or page_index is sent on the first load; only the base URL is used.
        String url = Contants.getUrl("index.php/doctor/starDoctorList?", mContext);
        Log.d("TAG", "star_url:" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // optJSONArray yields null for a missing or non-array "data", which keeps
                        // the list empty.
                        JSONArray array = object.optJSONArray("data");
                        Gson g = new Gson();
                        List<DoctorBean> list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<DoctorBean>>() {
                            }.getType());
                        }
                        // The list is never null here: the empty ArrayList stays unless the array
                        // has items.
                        mIFindFamouceDoctor.getDoctorList(list);
                    } else {
                        mIFindFamouceDoctor.onError(object.optString("msg"));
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

    public void getMoreData(int page_index) {
        String url = Contants.getUrl("index.php/doctor/starDoctorList?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("page_size", "page_index"), ListUtils.valueList("10", page_index + ""));
        getMoreDataFromNet(url);
    }

    private void getMoreDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONArray array = object.optJSONArray("data");
                        Gson g = new Gson();
                        List<DoctorBean> list = new ArrayList<>();
                        // An empty or missing "data" array yields an empty list.
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<DoctorBean>>() {
                            }.getType());
                        }
                        // Pages after the first go to updateDoctorList rather than getDoctorList,
                        // so the view gets first and later pages through separate methods.
                        mIFindFamouceDoctor.updateDoctorList(list);
                    } else {
                        mIFindFamouceDoctor.onError(object.optString("msg"));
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
