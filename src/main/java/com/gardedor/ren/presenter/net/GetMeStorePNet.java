/*
 * Loads the user's collected news articles as NewsBean lists, either through a default request or
 * as a numbered page of ten. getData() and getData(int) build URLs on the same endpoint and call
 * separate request methods. The first reports through getNewsList and the paged one through
 * getMoreNewsList, both with null as the first argument. Network failures and a "ret" other than
 * "0" both go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetNewsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMeStorePNet extends BasePNet {
    Context mContext;
    IGetNewsList mIGetNewsList;
    public GetMeStorePNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGetNewsList.
        mIGetNewsList = (IGetNewsList) iBase;
    }

    public void getData(){
        // Adds no query parameters beyond what getUrl produces.
        String url = Contants.getUrl("news/collection_list/?",mContext);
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
                        mIGetNewsList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                JSONArray array = object.optJSONArray("data");
                                Gson g = new Gson();
                                List<NewsBean> list = new ArrayList<NewsBean>();
                                // If "data" is missing or not an array, optJSONArray returns null
                                // and the list stays empty.
                                if (array != null && array.length()>0) list = g.fromJson(array.toString(),new TypeToken<List<NewsBean>>(){}.getType());
                                // The first argument to the view is always null in this callback.
                                mIGetNewsList.getNewsList(null,list);
                            }else{
                                mIGetNewsList.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void getData(int page_index){
        String url = Contants.getUrl("news/collection_list/?",mContext)
                +Contants.getUrl_some(ListUtils.keyList("page_size","page_index"),ListUtils.valueList("10",page_index+""));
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
                        mIGetNewsList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                JSONArray array = object.optJSONArray("data");
                                Gson g = new Gson();
                                List<NewsBean> list = new ArrayList<NewsBean>();
                                // As in the first request, a missing, non-array or empty "data"
                                // gives an empty list rather than null.
                                if (array != null && array.length()>0)  list = g.fromJson(array.toString(),new TypeToken<List<NewsBean>>(){}.getType());
                                mIGetNewsList.getMoreNewsList(null,list);
                            }else{
                                mIGetNewsList.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, with no view callback.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
