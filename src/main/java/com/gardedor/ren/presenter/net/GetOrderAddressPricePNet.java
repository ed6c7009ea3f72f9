/*
 * Fetches the address price for one gene_id from "address/getPrice" and gives the parsed OrderBean
 * to the ICardOrder view. getData builds the URL and sends the GET. The callback checks that "ret"
 * is "0", maps the whole "data" object onto an OrderBean with Gson and calls getData on the view;
 * otherwise it passes the server "msg" or the network error to onError.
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
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderAddressPricePNet extends BasePNet {
    Context mContext;
    ICardOrder mICardOrder;

    public GetOrderAddressPricePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction when the view does not implement
        // ICardOrder.
        mICardOrder = (ICardOrder) mIBase;
    }

    public void getData(String gene_id) {
        String url = Contants.getUrl("address/getPrice?", mContext)
                + Contants.getUrl_some(ListUtils.keyList("gene_id"), ListUtils.valueList(gene_id));
        Log.d("TAG", "genetic_url:" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // If "data" is missing, getJSONObject throws a JSONException, which the
                        // catch handles.
                        JSONObject obj = object.getJSONObject("data");
                        OrderBean order = new OrderBean();
                        Gson g = new Gson();
                        // The OrderBean made just above is discarded; the view receives the object
                        // Gson builds from the whole "data" object.
                        order = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {
                        }.getType());


                        mICardOrder.getData(order);
                    } else {
                        mICardOrder.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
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
