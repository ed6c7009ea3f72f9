/*
 * Fetches from "user/getDefaultFamily" with no extra parameters and takes only
 * "data.price.ask_doctor_price" from the reply. The value is put into a new PriceBean, whose other
 * fields keep their initial values, and passed to the IGetPrice view. A non-"0" "ret" or a network
 * failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetPrice;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReplyPricePNet extends BasePNet {
    Context mContext;
    IGetPrice mIGetPrice;

    public GetReplyPricePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction when the view does not implement
        // IGetPrice.
        mIGetPrice = (IGetPrice) mIBase;
    }

    public void getPrice() {
        String url = Contants.getUrl("user/getDefaultFamily?", mContext);
        Log.e("TAG", "ask_url:" + url);
        getPriceFromNet(url);
    }

    private void getPriceFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // A missing "data" throws a JSONException, which the catch handles; a
                        // missing "price" object still gives a NullPointerException.
                        JSONObject ob = object.getJSONObject("data").optJSONObject("price");
                        PriceBean pb = new PriceBean();
                        // optString gives an empty string when "ask_doctor_price" is absent, so
                        // the view receives non-null price text whenever this line is reached.
                        pb.ask_doctor_price = ob.optString("ask_doctor_price");
                        mIGetPrice.getPrice(pb);
                    } else {
                        mIGetPrice.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetPrice.onError(e.getMessage());
            }
        });
    }
}
