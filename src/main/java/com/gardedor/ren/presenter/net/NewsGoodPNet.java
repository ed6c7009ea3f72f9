/*
 * Sends one toggle request for an article and reports the result through ISuccess. The path comes
 * from mPath, which a subclass replaces in its constructor before getData can run. That way one
 * request and one parser serve both the like and the favourite. Only a ret of "0" counts as
 * success.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：NewsGoodPNet
 * 描述：点赞/取消点赞文章 (the server toggles is_vote)
 */
public class NewsGoodPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    /** The toggle's path; NewsStorePNet toggles the favourite the same way. */
    String mPath = "news/vote?";

    public NewsGoodPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        mISuccess = (ISuccess) iBase;
    }

    public void getData(String article_id) {
        // mPath is read when the call is made, so a value a subclass set after super() takes
        // effect, e.g. ...news/vote?uid=U&article_id=42.
        String url = Contants.getUrl(mPath, mContext)
                + Contants.getUrl_some(ListUtils.keyList("article_id"), ListUtils.valueList(article_id));
        Log.d("TAG", "news_toggle_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mISuccess.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // Always passes true; nothing in data is read, so the view must work out
                        // the new toggle state itself.
                        mISuccess.onSuccess(true);
                    } else {
                        mISuccess.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the view hears nothing back.
                    e.printStackTrace();
                }
            }
        });
    }
}
