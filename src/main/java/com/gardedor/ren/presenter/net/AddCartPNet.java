/*
 * Sends an add-to-cart request for one product and quantity, then reports the result to the view.
 * The constructor keeps the view as ISuccess. addCart builds a GET URL and passes it to
 * addCart2Service. That method's callback reads the server's "ret" field and calls onSuccess or
 * onError.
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

public class AddCartPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    public AddCartPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        // Because of this cast, a view that does not implement ISuccess fails with
        // ClassCastException when the presenter is built, not later when a response arrives.
        mISuccess=(ISuccess)base;
    }

    public void addCart(String product_id,String num){
        // Keys and values are paired by position: "product_id" takes product_id and "num" takes
        // num.
        String url= Contants.getUrl("cart/add?",mContext, ListUtils.keyList("product_id","num"), ListUtils.valueList(product_id,num),1);
        Log.d("TAG","add_url::"+url);
        addCart2Service(url);
    }

    private void addCart2Service(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                JSONObject object = new JSONObject(response);
                // Only a "ret" of exactly "0" counts as success. Any other value, including a
                // missing field (optString then gives ""), sends the server's "msg" to onError.
                if ("0".equals(object.optString("ret"))) {
                    mISuccess.onSuccess(true);
                } else {
                    mISuccess.onError(object.optString("msg"));
                }
            } catch (JSONException e) {
                // When the body is not valid JSON, the trace is printed and no view method is
                // called.
                e.printStackTrace();
            }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures reach the view as the exception message only.
                mISuccess.onError(e.getMessage());
            }
        });
    }
}
