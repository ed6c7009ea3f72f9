/*
 * Fetches the list of news categories and gives it to an IGetNewsCategory view. getData builds a
 * URL with no extra parameters and getDataFromNet issues the GET. A "ret" of "0" leads to
 * getNewsCategory, while other values and network failures lead to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.NewsCategory;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetNewsCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsCategoryPNet extends BasePNet {
    Context mContext;
    IGetNewsCategory mIGetNewsCategory;
    public GetNewsCategoryPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGetNewsCategory.
        mIGetNewsCategory = (IGetNewsCategory) iBase;
    }

    public void getData(){
        String url = Contants.getUrl("news/getCategoryList?",mContext);
        Log.e("TAG","category_url:"+url);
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
                        mIGetNewsCategory.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                // "data" may be absent; array is then null and the list stays
                                // empty.
                                JSONArray array = object.optJSONArray("data");
                                List<NewsCategory> list = new ArrayList<NewsCategory>();
                                Gson g = new Gson();
                                // An empty array also skips Gson, so on every success path the
                                // view gets a list, never null.
                                if (array != null && array.length()>0){
                                    list = g.fromJson(array.toString(),new TypeToken<List<NewsCategory>>(){}.getType());
                                }
                                mIGetNewsCategory.getNewsCategory(list);
                            }else{
                                // optString gives "" when "msg" is absent.
                                mIGetNewsCategory.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view gets no callback.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
