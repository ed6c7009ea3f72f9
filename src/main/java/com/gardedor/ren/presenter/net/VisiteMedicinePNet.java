/*
 * Fetches the door-to-door service listing from the server and hands it to the view as two lists.
 * getData builds the request URL with Contants.getUrl and passes it to getDataFromNet, which sends
 * an asynchronous GET through OkHttpUtils. When "ret" is "0", the callback turns the "top" and
 * "center" arrays into MedicineBean lists for IVisiteMedicine.getData. Otherwise it reports the
 * server's "msg" through onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IVisiteMedicine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：VisiteMedicinePNet
 * 描述：上门服务界面相关网络处理类
 */
public class VisiteMedicinePNet extends BasePNet {
    IVisiteMedicine mIVisiteMedicine;
    Context mContext;

    public VisiteMedicinePNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;
        // The cast throws ClassCastException at construction if iBase does not implement
        // IVisiteMedicine; that view then receives every result of this presenter.
        this.mIVisiteMedicine = (IVisiteMedicine) iBase;
    }

    /**
     * 方法名：getData
     * 功    能：上门服务
     * 参    数：无
     * 返回值：无
     */
    public void getData() {
        // Null key and value lists are passed, so this request adds no parameters of its own.
        String url = Contants.getUrl("wish/index/doorTodoorService?", mContext, null, null, 1);
        Log.d("TAG", "visi_url::" + url);
        getDataFromNet(url);
    }

    /**
     * 方法名：getDataFromNet
     * 功  能：网络请求
     * 参  数：请求的链接
     * 返回值：无
     */
    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures reach the view as the exception message, which can be null.
                mIVisiteMedicine.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Both lists start empty, so the view gets non-null lists even when "top" or
                    // "center" is missing, is not an array, or has no elements.
                    List<MedicineBean> list_top = new ArrayList<>();
                    List<MedicineBean> list_center = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    // optString gives "" for a missing "ret", so such a reply takes the error
                    // branch; a numeric 0 becomes "0" and counts as success.
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject object_data = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // getJSONObject throws a JSONException when "data" is absent, so a success
                        // reply without "data" goes to the catch.
                        JSONArray top_list = object_data.optJSONArray("top");
                        // Empty arrays are skipped, which keeps the pre-made empty list instead of
                        // parsing "[]".
                        if ((top_list != null) && (top_list.length() > 0)) {
                            list_top = gson.fromJson(top_list.toString(), new TypeToken<List<MedicineBean>>() {
                            }.getType());
                        }

                        JSONArray center_list = object_data.optJSONArray("center");
                        if ((center_list != null) && (center_list.length() > 0)) {
                            list_center = gson.fromJson(center_list.toString(), new TypeToken<List<MedicineBean>>() {
                            }.getType());
                        }
                        mIVisiteMedicine.getData(list_top, list_center);
                    } else {
                        mIVisiteMedicine.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints a stack trace; neither getData nor onError
                    // reaches the view.
                    e.printStackTrace();
                }
            }
        });
    }

}
