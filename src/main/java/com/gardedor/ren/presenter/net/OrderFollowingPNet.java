/*
 * Fetches the progress steps of one order from diagnosis/getOrderProcess and delivers them to an
 * IOrderFollowing view as a list of Following objects. getFollowingList appends the order id as
 * the order_id parameter, and getFollowingListFromNet issues the GET. On ret "0" the nested array
 * is converted with Gson; otherwise the server msg is shown as a toast. Network failures go to
 * onError, and a body that is not JSON is only printed.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.Following;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IOrderFollowing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFollowingPNet extends BasePNet {

    Context mContext;
    IOrderFollowing mIOrderFollowing;

    public OrderFollowingPNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement IOrderFollowing, or this cast throws
        // ClassCastException.
        this.mIOrderFollowing = (IOrderFollowing) base;
    }

    /**
     * params is the order id and is sent unchanged as the single order_id query parameter.
     */
    public void getFollowingList(String params) {
        String path = Contants.getUrl("diagnosis/getOrderProcess?", mContext);
        path +=  Contants.getUrl_some(ListUtils.keyList("order_id"), ListUtils.valueList(params));
        getFollowingListFromNet(path);
    }

    private void getFollowingListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // The list sits under data.intimate_info; if "data" is not an
                                // object or the array is missing, an empty list is delivered.
                                JSONObject dataJson = json.optJSONObject("data");
                                JSONArray arr = dataJson == null ? null : dataJson.optJSONArray("intimate_info");
                                if (arr == null) {
                                    arr = new JSONArray();
                                }
                                Gson gson = new Gson();
                                // The array is written back to text with toString so that Gson can
                                // read it; the empty fallback array yields an empty list, never
                                // null.
                                List<Following> list = gson.fromJson(arr.toString(), new TypeToken<List<Following>>(){}.getType());
                                mIOrderFollowing.getFollowingLIist(list);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only transport failures reach onError here; a non-zero ret is shown as a
                        // toast instead.
                        mIOrderFollowing.onError(e.getMessage());
                    }
                });
    }
}
