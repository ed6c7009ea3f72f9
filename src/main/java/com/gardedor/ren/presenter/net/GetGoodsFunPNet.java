/*
 * Fetches a category's product list under a sort key, either as a first load or as a further page,
 * and delivers the cart count and the products to the same IGoodsList view. getGoodsList and
 * getMoreGoodsList each build a URL and hand it to their own private request method. The two
 * callbacks parse the reply the same way and differ only in calling goodsList or goodsMoreList, so
 * the view can tell a first load from an added page. Network failures and a "ret" other than "0"
 * both go to onError.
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
import com.gardedor.ren.view.imp.IGoodsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsFunPNet extends BasePNet {
    Context mContext;
    IGoodsList mIGoodsList;

    public GetGoodsFunPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGoodsList.
        mIGoodsList = (IGoodsList) iBase;
    }

    public void getGoodsList(String cat_id,String sort_index){
        // The first load sends only cat_id and sort_index, with no page fields.
        String url = Contants.getUrl("shop/getCategoryShopList?", mContext,
                ListUtils.keyList("cat_id","sort_index"),
                ListUtils.valueList(cat_id,sort_index),1);
        Log.d("TAG","mall_fun_url::"+url);
        getGoodsListFromNet(url);
    }

    private void getGoodsListFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIGoodsList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Logs the raw response body before it is parsed.
                            Log.d("TAG","list+_size22:::"+response);
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                // getJSONObject throws when "data" is missing or not an object,
                                // which lands in the catch below without a view callback.
                                JSONObject obj = object.getJSONObject("data");
                                // The cart count is passed on as text, and optString makes it ""
                                // when it is absent.
                                String num = obj.optString("cart_num");
                                List<GoodsBean> list = new ArrayList<GoodsBean>();
                                Gson g = new Gson();
                                JSONArray array = obj.optJSONArray("product_list");
                                // A missing or empty "product_list" leaves the fresh ArrayList, so
                                // the view never receives null here.
                                if (array!=null&&array.length()>0){
                                    list = g.fromJson(array.toString(),new TypeToken<List<GoodsBean>>(){}.getType());
                                }
                                mIGoodsList.goodsList(num,list);
                            }else{
                                mIGoodsList.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void getMoreGoodsList(String cat_id,String sort_index,int page_index){
        String url = Contants.getUrl("shop/getCategoryShopList?", mContext,
                ListUtils.keyList("cat_id","sort_index","page_index","page_size"),
                ListUtils.valueList(cat_id,sort_index,page_index+"","10"),1);
        Log.d("TAG","mall_fun_url::"+url);
        getMoreGoodsListFromNet(url);
    }

    private void getMoreGoodsListFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIGoodsList.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                // As in the first load, a missing "data" throws and ends in the
                                // catch.
                                JSONObject obj = object.getJSONObject("data");
                                String num = obj.optString("cart_num");
                                List<GoodsBean> list = new ArrayList<GoodsBean>();
                                Gson g = new Gson();
                                JSONArray array = obj.optJSONArray("product_list");
                                if (array!=null&&array.length()>0){
                                    list = g.fromJson(array.toString(),new TypeToken<List<GoodsBean>>(){}.getType());
                                }
                                // Parsing matches the first load; only the view method differs.
                                mIGoodsList.goodsMoreList(num,list);
                            }else{
                                mIGoodsList.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view gets no callback.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
