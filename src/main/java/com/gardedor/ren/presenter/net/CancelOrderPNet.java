/*
 * Cancels one order by id through a GET request. A "ret" of "0" is reported as onSuccess(true).
 * Any other value goes to onError with the server's message, and a transport failure goes to
 * onError with the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    public CancelOrderPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mISuccess=(ISuccess)base;
    }

    public void cancel(String order_id){
        // The order id is the only query parameter. It is appended by getUrl_some to the base URL
        // from getUrl.
        String url= Contants.getUrl("diagnosis/cancel_order?",mContext)+ Contants.getUrl_some(ListUtils.keyList("order_id"), ListUtils.valueList(order_id));
        cancelFromService(url);
    }

    private void cancelFromService(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        mISuccess.onSuccess(true);
                    } else {
                        // The server's "msg" reaches the view unchanged. When the field is
                        // missing, optString gives "".
                        mISuccess.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and the view is left without a
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mISuccess.onError(e.getMessage());
            }
        });
    }
}
