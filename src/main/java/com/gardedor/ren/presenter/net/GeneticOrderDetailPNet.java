/*
 * Fetches one gene-detection order by order_id and passes it to the view as an OrderBean. The
 * callback takes the data object, turns it back into text and maps it with Gson, then calls
 * ICardOrder.getData. A non-zero ret sends msg to the view's onError, and a transport failure
 * sends the exception message there too. A malformed body is only logged.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICardOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneticOrderDetailPNet extends BasePNet {

    Context mContext;
    ICardOrder mICardOrder;

    public GeneticOrderDetailPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mICardOrder = (ICardOrder) mIBase;
    }

    public void getData(String order_id) {
        String url = Contants.getUrl("diagnosis/geneOrderDetail?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("order_id"), ListUtils.valueList(order_id));
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.getJSONObject("data");
                        // The parsed data object is turned back into a string so Gson can map it.
                        Gson g = new Gson();
                        // This placeholder bean is replaced right away by the Gson result.
                        OrderBean ob = new OrderBean();
                        // A missing data object makes getJSONObject throw a JSONException, which
                        // the catch handles, before the view is called.
                        ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {
                        }.getType());
                        mICardOrder.getData(ob);
                    } else {
                        mICardOrder.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse failures are printed only, so the view receives neither data nor an
                    // error.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mICardOrder.onError(e.getMessage());
            }
        });
    }
}
