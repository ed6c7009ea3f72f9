/*
 * Loads a paged list of door services for one category and delivers MedicineBean lists to
 * IMedicineList. getData asks for the first page without paging parameters. getMoreData adds
 * page_size 10 and a page_index. Both share one parser, and the isMore flag captured for each
 * request chooses between getDataList and getMoreDataList, so a first load and a load-more never
 * swap callbacks.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMedicineList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：VisiteListPNet
 * 描述：上门服务分类下的服务列表（分页）
 */
public class VisiteListPNet extends BasePNet {
    IMedicineList mIMedicineList;
    Context mContext;

    public VisiteListPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;
        this.mIMedicineList = (IMedicineList) iBase;
    }

    /**
     * First page of the services in one category (category_id = the MedicineBean id).
     */
    public void getData(String category_id) {
        // No page_size or page_index is sent, so whatever page the server returns by default is
        // delivered as the first page.
        String url = Contants.getUrl("wish/index/doorServiceList?", mContext,
                ListUtils.keyList("category_id"), ListUtils.valueList(category_id), 1);
        Log.d("TAG", "visite_list_url::" + url);
        getDataFromNet(url, false);
    }

    public void getMoreData(String category_id, int page_index) {
        String url = Contants.getUrl("wish/index/doorServiceList?", mContext,
                ListUtils.keyList("category_id", "page_size", "page_index"),
                ListUtils.valueList(category_id, "10", page_index + ""), 1);
        getDataFromNet(url, true);
    }

    private void getDataFromNet(String url, final boolean isMore) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mIMedicineList.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        List<MedicineBean> list = new ArrayList<>();
                        JSONArray array = object.optJSONArray("data");
                        // A missing or empty array skips Gson and keeps the empty list, so the
                        // view always gets a non-null list.
                        if (array != null && array.length() > 0) {
                            // The TypeToken subclass carries the generic type List<MedicineBean>,
                            // which Gson needs and a plain class literal cannot express.
                            list = new Gson().fromJson(array.toString(), new TypeToken<List<MedicineBean>>() {
                            }.getType());
                        }
                        if (isMore) {
                            mIMedicineList.getMoreDataList(list);
                        } else {
                            mIMedicineList.getDataList(list);
                        }
                    } else {
                        mIMedicineList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, with no callback to the view.
                    e.printStackTrace();
                }
            }
        });
    }
}
