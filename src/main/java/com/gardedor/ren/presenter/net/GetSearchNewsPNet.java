/*
 * Searches news by text at "search/news" and hands the parsed NewsBean list to the same
 * IGetNewsList view that the category news use. The one-argument getData fetches the first results
 * without paging and reports them through getNewsList. The overload with a page index asks for
 * pages of 10 and reports through getMoreNewsList. Both responses read "data" as one array rather
 * than as an object with focus and list parts, so null is passed in place of the focus-picture
 * list.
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchNewsPNet extends BasePNet {
    Context mContext;
    IGetNewsList mIGetNewsList;

    public GetSearchNewsPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction when the view does not implement
        // IGetNewsList.
        mIGetNewsList = (IGetNewsList) mIBase;
    }

    public void getData(String search_content) {
        String url = Contants.getUrl("search/news/?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("search_content"), ListUtils.valueList(search_content));
        Log.e("TAG", "search_news_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // A missing or non-array "data" makes array null and leaves the list
                        // empty.
                        JSONArray array = object.optJSONArray("data");
                        Gson g = new Gson();
                        List<NewsBean> list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<NewsBean>>() {
                            }.getType());
                        }
                        // The first argument is null, not an empty list, because this reply has no
                        // focus pictures; the view receives null there.
                        mIGetNewsList.getNewsList(null,list);
                    } else {
                        mIGetNewsList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here; the trace is printed and no view method
                    // is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetNewsList.onError(e.getMessage());
            }
        });
    }

    public void getData(String search_content, int page_index) {
        String url = Contants.getUrl("search/news/?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("search_content", "page_size", "page_index"), ListUtils.valueList(search_content, "10", page_index + ""));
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
                        List<NewsBean> list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            list = g.fromJson(array.toString(), new TypeToken<List<NewsBean>>() {
                            }.getType());
                        }
                        // Pictures are null here as in the first search; only the view method
                        // differs, getMoreNewsList instead of getNewsList.
                        mIGetNewsList.getMoreNewsList(null,list);
                    } else {
                        mIGetNewsList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetNewsList.onError(e.getMessage());
            }
        });
    }
}
