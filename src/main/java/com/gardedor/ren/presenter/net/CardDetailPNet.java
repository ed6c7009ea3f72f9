/*
 * Fetches the detail of one product by id. Its "data" object is mapped into a CardBean with Gson
 * and passed to ICardDetail.onCardDetail. A server rejection and a transport failure both go to
 * onError, with the server message or the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICardDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailPNet extends BasePNet {
    Context mContext;
    ICardDetail mICardDetail;
    public CardDetailPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mICardDetail=(ICardDetail)base;
    }

    public void getData(String product_id){
        // The product id is the only query parameter. It is appended to the
        // memberCenter/productDetail path.
        String url= Contants.getUrl("memberCenter/productDetail/?",mContext)+ Contants.getUrl_some(ListUtils.keyList("product_id"), ListUtils.valueList(product_id));
        getDataFrom(url);
    }

    private void getDataFrom(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        Gson gson=new Gson();
                        // This new CardBean is a placeholder. Gson's result replaces it, so the
                        // view receives the bean Gson built.
                        CardBean cb=new CardBean();
                        // If "data" is missing, getJSONObject throws a JSONException, which the
                        // handler below catches.
                        JSONObject j=object.getJSONObject("data");
                        // The org.json object is turned back into text so that Gson can map it
                        // onto CardBean. Fields CardBean does not declare are ignored.
                        cb=gson.fromJson(j.toString(),new TypeToken<CardBean>() {}.getType());
                        mICardDetail.onCardDetail(cb);
                    } else {
                        // Only a non-"0" "ret" reaches here. A parse failure goes to the catch
                        // block instead.
                        mICardDetail.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mICardDetail.onError(e.getMessage());
            }
        });
    }
}
