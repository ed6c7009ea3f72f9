/*
 * Loads SampleBean records from the myGeneSample endpoint and passes them to the view behind
 * ISampleList, once as a first load and again page by page. getData calls the endpoint without
 * paging parameters and reports through ISampleList.getData. getMoreData appends page_size 10 and
 * the page index and reports through ISampleList.getMoreData. Both handlers expect data to be a
 * JSON array and hand the view an empty list when it is missing or empty. A ret other than "0"
 * goes to onError with the server's msg, while a JSONException is only printed and no callback
 * follows.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.SampleBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISampleList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleListPNet extends BasePNet {

    Context mContext;
    ISampleList mISampleList;

    /**
     * The cast throws ClassCastException if activity does not also implement ISampleList.
     */
    public SampleListPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mISampleList = (ISampleList) activity;
    }

    public void getData() {

        // The first load sends no page_size or page_index, so the server picks the page it
        // returns.
        String url = Contants.getUrl("wish/index/myGeneSample?", mContext);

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
                        mISampleList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // data must be a JSON array; if it is missing or an object,
                                // jsonData is null and the default empty list is delivered.
                                JSONArray jsonData = jsonObject.optJSONArray("data");
                                List<SampleBean> list = new ArrayList<>();
                                Gson g = new Gson();

                                // The length check skips Gson for an empty array, leaving the
                                // preallocated empty ArrayList as the result.
                                if (jsonData != null && jsonData.length() > 0) {
                                    list = g.fromJson(jsonData.toString(), new TypeToken<List<SampleBean>>() {
                                    }.getType());
                                }

                                mISampleList.getData(list);
                            } else {
                                mISampleList.onError(jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Example: page_index 2 sends page_size "10" and page_index "2" to the same endpoint. No
     * bounds check is made on the index.
     */
    public void getMoreData(int page_index) {

        String params = Contants.getUrl_some(ListUtils.keyList("page_size", "page_index"), ListUtils.valueList("10", page_index + ""));
        String url = Contants.getUrl("wish/index/myGeneSample?", mContext) + params;

        getMoreDataFromNet(url);

    }

    private void getMoreDataFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mISampleList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // Parsing matches the first-load handler: a missing or non-array
                                // data gives null here and the empty list is delivered.
                                JSONArray jsonData = jsonObject.optJSONArray("data");
                                List<SampleBean> list = new ArrayList<>();
                                Gson g = new Gson();

                                if (jsonData != null && jsonData.length() > 0) {
                                    list = g.fromJson(jsonData.toString(), new TypeToken<List<SampleBean>>() {
                                    }.getType());
                                }

                                // Later pages go to getMoreData instead of getData.
                                mISampleList.getMoreData(list);
                            } else {
                                // An error response on a later page reaches the same onError as a
                                // failed first load.
                                mISampleList.onError(jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
