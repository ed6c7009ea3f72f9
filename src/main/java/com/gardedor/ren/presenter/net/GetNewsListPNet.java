/*
 * Requests a news category from the "news/index" endpoint and turns the JSON reply into two lists,
 * focus pictures and news items, for the view. A first load goes through getData and hands both
 * lists to getNewsList. Later pages go through getMoreData with a page index and a fixed page size
 * of 10, and hand the lists to getMoreNewsList. Each request takes the same path: build the URL,
 * send a GET with OkHttpUtils, check that "ret" is "0", parse "data" with Gson, then call the
 * view, or pass the server "msg" or the network exception message to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.FocusPicBean;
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

public class GetNewsListPNet extends BasePNet {
    Context mContext;
    /**
     * The view cast to IGetNewsList in the constructor; every result and error of this class is
     * reported through it.
     */
    IGetNewsList mIGetNewsList;

    public GetNewsListPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction if the passed view does not implement
        // IGetNewsList, so a wrong view fails here rather than on the first response.
        mIGetNewsList = (IGetNewsList) mIBase;
    }

    public void getData(String category_id) {
        String url = Contants.getUrl("news/index?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("category_id"), ListUtils.valueList(category_id));
        Log.e("TAG", "news_list_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optString turns a missing "ret" into an empty string, so only an exact "0"
                    // takes the success path; anything else, including a reply without "ret",
                    // reports "msg".
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.getJSONObject("data");
                        List<FocusPicBean> picList = new ArrayList<>();
                        Gson g = new Gson();
                        // optJSONArray returns null when "news_focus" is missing or not an array,
                        // and the list then stays empty, as it does when the array has no items.
                        JSONArray array1 = obj.optJSONArray("news_focus");
                        if (array1 != null && array1.length() > 0) {
                            // The array is turned back into text and parsed by Gson against a
                            // TypeToken, because the generic element type can't be passed as a
                            // plain class.
                            picList = g.fromJson(array1.toString(), new TypeToken<List<FocusPicBean>>() {
                            }.getType());
                        }
                        List<NewsBean> newsList = new ArrayList<>();
                        JSONArray array2 = obj.optJSONArray("news_list");
                        if (array2 != null && array2.length() > 0) {
                            newsList = g.fromJson(array2.toString(), new TypeToken<List<NewsBean>>() {
                            }.getType());
                        }
                        // Both lists are non-null here: each starts as an empty ArrayList and is
                        // replaced only when its array has items.
                        mIGetNewsList.getNewsList(picList,newsList);
                    } else {
                        mIGetNewsList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks "data", ends here; the trace is
                    // printed and no view method is called on this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // e.getMessage() can be null for some exceptions, and that null is passed to
                // onError as it is.
                mIGetNewsList.onError(e.getMessage());
            }
        });
    }

    public void getMoreData(int page_index,String category_id) {
        String url = Contants.getUrl("news/index?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("category_id","page_size","page_index"), ListUtils.valueList(category_id,"10",page_index + ""));
        getMoreDataFromNet(url);
    }

    private void getMoreDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.getJSONObject("data");
                        List<FocusPicBean> picList = new ArrayList<>();
                        Gson g = new Gson();
                        JSONArray array1 = obj.optJSONArray("news_focus");
                        if (array1 != null && array1.length() > 0) {
                            picList = g.fromJson(array1.toString(), new TypeToken<List<FocusPicBean>>() {
                            }.getType());
                        }
                        List<NewsBean> newsList = new ArrayList<>();
                        JSONArray array2 = obj.optJSONArray("news_list");
                        if (array2 != null && array2.length() > 0) {
                            newsList = g.fromJson(array2.toString(), new TypeToken<List<NewsBean>>() {
                            }.getType());
                        }
                        // Parsing is the same as for the first load; only the view method differs,
                        // getMoreNewsList instead of getNewsList.
                        mIGetNewsList.getMoreNewsList(picList,newsList);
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
