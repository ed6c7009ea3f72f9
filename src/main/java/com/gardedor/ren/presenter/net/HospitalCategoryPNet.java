/*
 * Fetches the hospital categories for one city and gives the view a list of category names.
 * getCategoryList builds the URL from the path, the uid and city_code. The callback keeps the
 * order of the data array and reports either the list or the server's msg.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IHospitalCategoryList;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：HospitalCategoryPNet
 * 描述：医院类型列表网络请求类; delivers the category names in server order (the view uses the
 * position as category_id).
 */
public class HospitalCategoryPNet extends BasePNet {
    Context mContext;
    IHospitalCategoryList mIHospitalCategoryList;

    public HospitalCategoryPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        mIHospitalCategoryList = (IHospitalCategoryList) iBase;
    }

    public void getCategoryList(String city_code) {
        // getUrl already ends in "uid=...", so getUrl_some's leading "&" joins onto it, giving
        // ...hospital/categoryList?uid=U&city_code=C.
        String url = Contants.getUrl("hospital/categoryList?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("city_code"), ListUtils.valueList(city_code));
        Log.d("TAG", "category_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The view calls isEmpty() on the message, so it must not be null.
                mIHospitalCategoryList.onError(e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        List<String> list = new ArrayList<String>();
                        JSONArray array = object.optJSONArray("data");
                        // A missing data array gives an empty list rather than an error, so the
                        // view still receives a callback.
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                // Entries that are not objects are skipped, so each later name
                                // moves up one position.
                                if (item != null) {
                                    // optString returns "" for a missing category_name, so each
                                    // kept entry adds exactly one element.
                                    list.add(item.optString("category_name"));
                                }
                            }
                        }
                        mIHospitalCategoryList.getHospitalCategoryList(list);
                    } else {
                        mIHospitalCategoryList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the view gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
