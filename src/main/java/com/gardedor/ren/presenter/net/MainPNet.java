/*
 * Loads the older home screen layout for a location and delivers each section to the view through
 * its own callback. getData puts longitude before latitude in the query, and getDataFromNet issues
 * the GET. The response body is cached under MAIN_FRAGMENT before it is parsed, and an unchanged
 * body ends the handler early. On ret "0", the data object is split into top and center tiles, two
 * focus-picture lists, and hot departments and hospitals. Each is decoded with Gson and passed on
 * at once, in that order.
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
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPNet extends BasePNet {

    Context mContext;
    IMain mIMain;

    public MainPNet(Context mContext, IMain iMain) {
        super(mContext, iMain);
        this.mContext = mContext;
        // This constructor takes the IMain view directly, so no cast is needed.
        this.mIMain = iMain;
    }


    public void getData(String lat, String lng) {

        List<String> key = ListUtils.keyList("longitude", "latitude");
        // Values are passed as lng then lat to line up with the key order, although the method
        // receives lat first.
        List<String> value = ListUtils.valueList(lng, lat);

        String url = Contants.getUrl("wish/?", mContext) + Contants.getUrl_some(key, value);
        Log.e("TAG", "main_url:" + url);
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
                        mIMain.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            List<String> jsonList;
                            ControllerDB db = new ControllerDB(mContext);
                            // The whole body is cached, whatever its ret, before any JSON parsing.
                            // A body that is not valid JSON is still written and then fails at the
                            // parse below.
                            jsonList = db.getListContentByName(KEYS.MAIN_FRAGMENT);
                            if (jsonList.size() == 0) {
                                db.insert(KEYS.MAIN_FRAGMENT, s, null);
                            } else {
                                String json = jsonList.get(0);
                                if (json.equals(s)) {
                                    // When the body equals the cached copy, none of the section
                                    // callbacks run.
                                    return;
                                }
                                db.update(KEYS.MAIN_FRAGMENT, s);
                            }


                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.optString("ret"))) {

                                // A missing or non-object data ends the handler with no callback
                                // at all.
                                JSONObject obj = object.optJSONObject("data");
                                if (obj == null) {
                                    return;
                                }

                                JSONArray topArray = obj.optJSONArray("top");
                                Gson gson = new Gson();
                                // A missing top array makes topArray null, which is read as "[]" and
                                // gives an empty list, so the views keep the tiles they have.
                                List<MainModelBean> topList = gson.fromJson(
                                        topArray == null ? "[]" : topArray.toString(),
                                        new TypeToken<List<MainModelBean>>() {
                                        }.getType());
                                mIMain.mainUpModel(topList);


                                // A missing center key gives an empty string, and Gson returns
                                // null for empty input, so mainMiddleModel can receive null. The
                                // same holds for the focus-picture, department and hospital
                                // sections below.
                                String modelStr = obj.optString("center");
                                List<MainModelBean> centerList = gson.fromJson(modelStr,
                                        new TypeToken<List<MainModelBean>>() {
                                        }.getType());
                                mIMain.mainMiddleModel(centerList);

                                String focusPic1 = obj.optString("focus_pic_1");
                                List<FocusPicBean> focusList1 = gson.fromJson(focusPic1,
                                        new TypeToken<List<FocusPicBean>>() {
                                        }.getType());
                                mIMain.mainMiddleFocusPic(focusList1);

                                String focusPic2 = obj.optString("focus_pic_2");
                                List<FocusPicBean> focusList2 = gson.fromJson(focusPic2,
                                        new TypeToken<List<FocusPicBean>>() {
                                        }.getType());

                                // focus_pic_2 goes to mainFocusPic and focus_pic_1 to
                                // mainMiddleFocusPic. This pairing of keys to callbacks is fixed
                                // here.
                                mIMain.mainFocusPic(focusList2);

                                String departmentStr = obj.optString("hot_department");
                                List<DepartmentBean> departmentList = gson.fromJson(departmentStr,
                                        new TypeToken<List<DepartmentBean>>() {
                                        }.getType());
                                mIMain.mainDepartment(departmentList);

                                String hospitalStr = obj.optString("hot_hospital");
                                List<HospitalBean> hospitalList = gson.fromJson(hospitalStr,
                                        new TypeToken<List<HospitalBean>>() {
                                        }.getType());
                                // If a section callback throws, the sections after it are not
                                // delivered, because the calls run one after another in this
                                // handler.
                                mIMain.mainHospital(hospitalList);


                            } else {
                                // When ret is not "0", only msg is shown and no section callback
                                // runs, although the cache has already been updated.
                                ToastUtils.showLong(mContext, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed after being cached,
                            // and the view gets no callback.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
