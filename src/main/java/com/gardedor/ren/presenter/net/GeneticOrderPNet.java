/*
 * Loads the user's gene-detection orders as lists of OrderBean. getData requests the list without
 * paging parameters and delivers the result through getOrderList. getMoreData requests a given
 * page of 10 and delivers through getMoreOrderList, so the view receives first loads and later
 * pages through different methods. Both callbacks map the data array of the ret/data envelope with
 * Gson, give an empty list when data is missing or empty, and send both a non-zero ret and
 * transport failures to the view's onError. Each request is independent, and this class keeps no
 * record of the current page.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IOrderList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneticOrderPNet extends BasePNet {

    Context mContext;
    IOrderList mIOrderList;

    public GeneticOrderPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIOrderList = (IOrderList) mIBase;
    }

    public void getData() {
        // No page_size or page_index is sent with this request.
        String url = Contants.getUrl("diagnosis/geneOrderList?", mContext);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONArray array = object.optJSONArray("data");
                        List<OrderBean> list = new ArrayList<>();
                        Gson g = new Gson();
                        // A missing or empty data array leaves the list empty rather than null.
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<OrderBean>>() {
                            }.getType());
                        }
                        mIOrderList.getOrderList(list);
                    } else {
                        mIOrderList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIOrderList.onError(e.getMessage());
            }
        });
    }

    /**
     * The caller supplies the page number, and the size is fixed at 10; for example, page_index 3
     * gives the values "10", "3".
     */
    public void getMoreData(int page_index) {
        String url = Contants.getUrl("diagnosis/geneOrderList?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("page_size", "page_index"), ListUtils.valueList("10", "" + page_index));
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
                        List<OrderBean> list = new ArrayList<>();
                        Gson g = new Gson();
                        // This uses the same null-or-empty guard as the first load, so
                        // getMoreOrderList receives an empty list at the end of the data.
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<OrderBean>>() {
                            }.getType());
                        }
                        // When this list is empty, the view can tell that there are no more pages.
                        mIOrderList.getMoreOrderList(list);
                    } else {
                        mIOrderList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse failures are printed only, and the view is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIOrderList.onError(e.getMessage());
            }
        });
    }
}
