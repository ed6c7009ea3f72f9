/*
 * Requests the shopping cart count and passes it to the view through IString. getData builds a GET
 * URL carrying the uid and search_content, and the asynchronous callback reads ret. A ret of "0"
 * delivers data.cart_num; any other value sends msg to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IString;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：GetMallCartNumPNet
 * 描述：购物车商品数量; delivers cart_num as IString.getData(count).
 */
public class GetMallCartNumPNet extends BasePNet {
    Context mContext;
    IString mIString;

    public GetMallCartNumPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        mIString = (IString) iBase;
    }

    /**
     * The caller passes its current (already encoded) search text along.
     */
    public void getData(String search_content) {
        // getUrl appends uid and then "&search_content=" with the value URL-encoded by Contants;
        // flag 1 does not change the URL.
        String url = Contants.getUrl("cart/cartNum?", mContext,
                ListUtils.keyList("search_content"), ListUtils.valueList(search_content), 1);
        Log.d("TAG", "cart_num_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mIString.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject data = object.optJSONObject("data");
                        // A missing data object and an empty cart_num both end up as "0" below;
                        // for example {"ret":"0"} gives getData("0").
                        String num = data == null ? "" : data.optString("cart_num");
                        // The view parses the count as an integer.
                        mIString.getData(TextUtils.isEmpty(num) ? "0" : num);
                    } else {
                        mIString.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, so the view gets neither data nor an
                    // error.
                    e.printStackTrace();
                }
            }
        });
    }
}
