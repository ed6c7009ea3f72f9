/*
 * Looks up one product by its id and an attribute string, then passes the parsed GoodsBean to the
 * view, or passes the server's "msg" to onError. getData builds the URL through the five-argument
 * getUrl with key and value lists in matching order. getDataFromNet then issues the GET and
 * handles the reply in its callback.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGoodsDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsFromAttrPNet extends BasePNet {

    Context mContext;
    IGoodsDetail mIGoodsDetail;
    public GetGoodsFromAttrPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGoodsDetail.
        mIGoodsDetail = (IGoodsDetail) iBase;
    }

    public void getData(String product_id,String attr_str){
        String url = Contants.getUrl("product/getProductAttrInfo?",mContext,ListUtils.keyList("product_id","attr_str"),ListUtils.valueList(product_id,attr_str),1);
        Log.d("TAG","attr_id_url:"+url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIGoodsDetail.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                Gson g = new Gson();
                                GoodsBean gb;
                                // Stays null unless the payload is parsed, so the view's
                                // getGoodsDetail must accept null.
                                gb = null;
                                // a near-empty payload means no matching product
                                if (object.optString("data").length()>5)
                                gb = g.fromJson(object.optString("data"),new TypeToken<GoodsBean>(){}.getType());
                                // For example, a "data" of "{}" (length 2) or a missing "data"
                                // (optString gives "", length 0) is not above 5, so the view
                                // receives null.
                                mIGoodsDetail.getGoodsDetail(gb);
                            }else{
                                mIGoodsDetail.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
