/*
 * Loads the home screen content for a location and hands it to the view as five lists: focus
 * pictures, top tiles, center tiles, hot departments and hot hospitals. getData builds the show
 * URL from lat and lon. The callback first compares the data part with the copy cached under
 * MAIN_NEW. When they match, the handler returns and the view gets no callback. Otherwise the
 * cache is inserted or updated and the data is decoded into bean lists. A ret other than "0" goes
 * to onError with the server's msg.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMainNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewPNet extends BasePNet {

    IMainNew mIMainNew;
    Context mContext;

    public MainNewPNet(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The view must implement IMainNew, or the cast fails at construction.
        this.mIMainNew = (IMainNew) iBase;
    }

    public void getData(String lat, String lon) {
        List<String> keyList = ListUtils.keyList("lat", "lon");
        List<String> valueList = ListUtils.valueList(lat, lon);
        // Here the key and value lists go to a getUrl overload together with an extra argument of
        // 1, instead of being appended with getUrl_some as in the other requests.
        String url = Contants.getUrl("wish/index/show?", mContext, keyList, valueList, 1);
        Log.d("TAG", "new_url::" + url);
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
                        mIMainNew.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);

                            // This first ret check only maintains the cache, and the second check
                            // below does the decoding. Keeping them in this order is what lets the
                            // early return skip decoding.
                            if ("0".equals(object.optString("ret"))) {

                                List<String> jsonList;
                                ControllerDB db = new ControllerDB(mContext);
                                jsonList = db.getListContentByName(KEYS.MAIN_NEW);
                                if (jsonList.size() == 0) {
                                    // Only the data part is cached, in the text form optString
                                    // gives.
                                    db.insert(KEYS.MAIN_NEW, object.optString("data") , null);
                                } else {
                                    String json = jsonList.get(0);
                                    if (json.equals(object.optString("data"))) {
                                        // Returning here skips decoding and getMainData. A fresh
                                        // screen therefore gets nothing from this request when the
                                        // server data has not changed since it was cached.
                                        return;
                                    }
                                    // Changed data replaces the cached copy before it is decoded.
                                    db.update(KEYS.MAIN_NEW, object.optString("data"));
                                }
                            }
                            if ("0".equals(object.optString("ret"))) {
                                // A missing data object makes obj null, and the view then gets no
                                // callback.
                                JSONObject obj = object.optJSONObject("data");
                                // The cache step above uses the same data text, so a non-object
                                // data can already have been stored before this return.
                                if (obj == null) {
                                    return;
                                }

                                Gson gson = new Gson();

                                JSONArray picArray = obj.optJSONArray("focus_pic");
                                // Each list starts empty and is replaced only when its array is
                                // present and non-empty, so the view always gets non-null lists.
                                // For example, a missing hot_hospital key gives an empty hospital
                                // list.
                                List<FocusPicBean> focusPicList = new ArrayList<FocusPicBean>();
                                if (picArray != null && picArray.length() > 0) {
                                    focusPicList = gson.fromJson(picArray.toString(),
                                            new TypeToken<List<FocusPicBean>>() {
                                            }.getType());
                                }

                                JSONArray topFunArray = obj.optJSONArray("top");
                                List<MainModelBean> topList = new ArrayList<MainModelBean>();
                                if (topFunArray != null && topFunArray.length() > 0) {
                                    topList = gson.fromJson(topFunArray.toString(),
                                            new TypeToken<List<MainModelBean>>() {
                                            }.getType());
                                }

                                JSONArray centerArray = obj.optJSONArray("center");
                                List<MainModelBean> centerList = new ArrayList<MainModelBean>();
                                if (centerArray != null && centerArray.length() > 0) {
                                    centerList = gson.fromJson(centerArray.toString(),
                                            new TypeToken<List<MainModelBean>>() {
                                            }.getType());
                                }

                                JSONArray hotPartmentArray = obj.optJSONArray("hot_department");
                                List<DepartmentBean> departmentBeanList = new ArrayList<DepartmentBean>();
                                if (hotPartmentArray != null && hotPartmentArray.length() > 0) {
                                    departmentBeanList = gson.fromJson(hotPartmentArray.toString(),
                                            new TypeToken<List<DepartmentBean>>() {
                                            }.getType());
                                }


                                JSONArray hospitalArray = obj.optJSONArray("hot_hospital");
                                List<HospitalBean> hospitalList = new ArrayList<HospitalBean>();
                                if (hospitalArray != null && hospitalArray.length() > 0) {
                                    hospitalList = gson.fromJson(hospitalArray.toString(),
                                            new TypeToken<List<HospitalBean>>() {
                                            }.getType());
                                }

                                // All five lists are delivered together in one call, after every
                                // array has been decoded.
                                mIMainNew.getMainData(focusPicList, topList, centerList, departmentBeanList, hospitalList);

                            } else {
                                // This runs only when ret is not "0", and then the cache is left
                                // untouched.
                                mIMainNew.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the view gets neither
                            // getMainData nor onError.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
