/*
 * Loads one news article by article_id and passes it to an IGetNewsDetail view as a NewsBean.
 * getData appends the id to the URL and getDataFromNet sends the GET. Its callback parses "data"
 * only when its text is longer than five characters.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetNewsDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsDetailPNet extends BasePNet {
    Context mContext;
    IGetNewsDetail mIGetNewsDetail;
    public GetNewsDetailPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGetNewsDetail.
        mIGetNewsDetail = (IGetNewsDetail) iBase;
    }

    public void getData(String article_id){
        String url = Contants.getUrl("news/detail?", mContext)
                +Contants.getUrl_some(ListUtils.keyList("article_id"),ListUtils.valueList(article_id));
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
                        mIGetNewsDetail.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                JSONObject obj = object.optJSONObject("data");
                                Gson g = new Gson();
                                // The view receives this default bean whenever "data" is skipped,
                                // so getNewsDetail gets a non-null bean on every success path.
                                NewsBean nb = new NewsBean();
                                // For example, "{}" is 2 characters, so it is skipped, as is a
                                // missing "data" object.
                                if (obj != null && obj.toString().length()>5) nb = g.fromJson(obj.toString(),new TypeToken<NewsBean>(){}.getType());
                                mIGetNewsDetail.getNewsDetail(nb);
                            }else{
                                // optString gives "" when "msg" is absent.
                                mIGetNewsDetail.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
