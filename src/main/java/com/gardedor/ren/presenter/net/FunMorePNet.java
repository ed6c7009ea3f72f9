/*
 * Requests the list of extra home-screen entries and passes it to the main-screen view. The
 * callback reads the data array of the ret/data envelope, maps it with Gson into MainModelBean
 * objects and calls IMainNew.getMainData with the list in the second argument and null in the
 * other four. A non-zero ret and transport failures both go to the view's onError, not to a toast.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMainNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunMorePNet extends BasePNet {

    Context mContext;
    IMainNew mIMainNew;

    public FunMorePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIMainNew = (IMainNew) mIBase;
    }

    public void getData() {
        // This request uses the five-argument getUrl overload instead of getUrl_some, and it adds
        // no query parameters.
        String url = Contants.getUrl("wish/index/more?", mContext, null, null, 1);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONArray arr = object.optJSONArray("data");
                        Gson g = new Gson();
                        List<MainModelBean> list = new ArrayList<>();
                        // A missing or empty data array leaves the list empty rather than null.
                        if (arr != null && arr.length() > 0) {
                            list = g.fromJson(arr.toString(), new TypeToken<List<MainModelBean>>() {
                            }.getType());
                        }
                        // Only the second argument carries data here, so the getMainData
                        // implementation must accept null in the other four.
                        mIMainNew.getMainData(null, list, null, null, null);
                    } else {
                        mIMainNew.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, and the view is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIMainNew.onError(e.getMessage());
            }
        });
    }
}
