/*
 * Posts an order for a product, its total amount and a coupon id. It maps the returned "data"
 * object into an OrderBean and passes it to ICardOrder.getData. Server rejections, parse failures
 * and transport failures all end in onError, so the view hears of every outcome.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICardOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CardSubmitPNet extends BasePNet {
    Context mContext;
    ICardOrder mICardOrder;
    public CardSubmitPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mICardOrder=(ICardOrder)base;
    }

    public void submit(String product_id,String total_amount,String coupon_id){
        // Only the base URL is built here. All three values go in the POST body.
        String url= Contants.getUrl("diagnosis/submitUserServiceOrder?",mContext);
        submit2Srrvice(url,product_id,total_amount,coupon_id);
    }

    private void submit2Srrvice(String url,String product_id,String total_amount,String coupon_id) {
        // All three values are sent as form strings. The total amount is not formatted or checked
        // here.
        OkHttpUtils.post().url(url).addParams("product_id",product_id).addParams("total_amount",total_amount).addParams("coupon_id",coupon_id).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    // The response is logged only after it has parsed as JSON. A body that fails
                    // to parse is not logged.
                    Log.d("TAG","JSON::"+response);
                    if ("0".equals(object.optString("ret"))) {
                        // If "data" is missing, getJSONObject throws a JSONException, which the
                        // handler below catches.
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        OrderBean ob = new OrderBean();
                        // Gson's result replaces the placeholder OrderBean made above.
                        ob = gson.fromJson(obj.toString(), new TypeToken<OrderBean>() {
                        }.getType());
                        mICardOrder.getData(ob);
                    } else {
                        mICardOrder.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures, including a missing "data" object, reach the view as onError
                    // with the exception message.
                    mICardOrder.onError(e.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mICardOrder.onError(e.getMessage());
                // The log runs after the view has been notified.
                Log.d("TAG","JSON_error::"+e.getMessage());
            }
        });
    }
}
