/*
 * Runs a text search and returns SearchHDBean results to the view behind ISearch, either as a
 * first page or as a later page. Both paths POST the search text in the search_content form field.
 * getData uses the bare endpoint URL, while updateData puts page_index and page_size into the
 * query string. getDataFromNet reports through getSearchList and updateDataFromNet through
 * updateSearchList. A ret other than "0" becomes a toast and a JSONException is only printed, so
 * the view is called back only on success or on a transport failure.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.SearchHDBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPNet extends BasePNet {

    Context mContext;
    ISearch mISearch;

    /**
     * The cast throws ClassCastException if activity does not also implement ISearch.
     */
    public SearchPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mISearch = (ISearch) activity;

    }

    /**
     * The first search carries no page parameters; content travels in the POST body, not in the
     * URL.
     */
    public void getData(String content) {
        String url = Contants.getUrl("search/index?", mContext);
        getDataFromNet(url, content);
    }

    private void getDataFromNet(String url, String content) {
        OkHttpUtils
                .post()
                .url(url)
                .addParams("search_content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mISearch.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // A missing or non-array data is treated as an empty list.
                                JSONArray jsonData = jsonObject.optJSONArray("data");
                                if (jsonData == null) {
                                    jsonData = new JSONArray();
                                }

                                // Because of the substitution above, Gson always parses an array
                                // here and returns a list instead of null, even when no results
                                // come back.
                                Gson g = new Gson();
                                List<SearchHDBean> list = g.fromJson(jsonData.toString(), new TypeToken<List<SearchHDBean>>() {
                                }.getType());
                                mISearch.getSearchList(list);

                            } else {
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    public void updateData(int page_index, String content) {
        // page_index goes out with 10 rows per page.
        String param = Contants.getUrl_some(ListUtils.keyList("page_index", "page_size"), ListUtils.valueList(page_index + "", "10"));
        // Paging goes in the URL while the search text stays in the POST body, so the caller
        // passes the same content for every page of one search.
        String url = Contants.getUrl("search/index?", mContext) + param;
        Log.d("TAG", "search_url::" + url);
        updateDataFromNet(url, content);
    }

    private void updateDataFromNet(String url, String content) {

        OkHttpUtils
                .post()
                .url(url)
                .addParams("search_content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mISearch.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // Missing data is handled the same way as on the first page.
                                JSONArray jsonData = jsonObject.optJSONArray("data");
                                if (jsonData == null) {
                                    jsonData = new JSONArray();
                                }

                                Gson g = new Gson();
                                List<SearchHDBean> list = g.fromJson(jsonData.toString(), new TypeToken<List<SearchHDBean>>() {
                                }.getType());
                                // Later pages go to updateSearchList instead of getSearchList.
                                mISearch.updateSearchList(list);

                            } else {
                                // Server errors on later pages also surface only as a toast; the
                                // view's onError is not called.
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }
}
