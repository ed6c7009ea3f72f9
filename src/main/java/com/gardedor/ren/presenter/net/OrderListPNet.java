/*
 * Loads the user's orders from diagnosis/orderList, filtered by a search status, and hands them to
 * an IOrderList view as OrderBean lists. getOrderList fetches without paging parameters. After
 * Gson builds the orders, it fills each order's list and goodsList fields from that order's
 * doctor_list and product_list arrays. getMoreOrderList fetches a page of 10 for a given page
 * index and delivers the orders as Gson builds them. Network failures go to onError in both paths,
 * and a body that is not JSON is only printed.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IOrderList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPNet extends BasePNet {

    Context mContext;
    IOrderList mIOrderList;

    public OrderListPNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement IOrderList, or this cast throws
        // ClassCastException.
        this.mIOrderList = (IOrderList) base;
    }

    public void getOrderList(String params){
        String path = Contants.getUrl("diagnosis/orderList?", mContext);
        // The status text is sent as search_status and paired with its value by position.
        List<String> paramsKeyList  = ListUtils.keyList("search_status");
        List<String> paramsValueList =  ListUtils.valueList(params);
        String paramsVlue = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += paramsVlue;
        // Logs the full request URL at debug level under the tag TAG.
        Log.d("TAG", "order_list_url:"+path);
        getOrderListFromNet(path);
    }

    private void getOrderListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        List<OrderBean> list ;
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // data is read twice, as raw text for Gson and as a JSONArray for
                                // the per-order loops. Both come from the same field, so they
                                // match in length and order.
                                String dataStr = json.optString("data");
                              JSONArray arr = json.optJSONArray("data");
                              if (arr == null) {
                                  arr = new JSONArray();
                              }
                              Gson gson = new Gson();
                                list = new ArrayList<>();
                                // Gson runs only on a non-empty array. If data is missing or not
                                // an array, arr is empty, list stays an empty ArrayList, and both
                                // loops below are skipped.
                                if (arr.length()>0){
                                     list = gson.fromJson(dataStr, new TypeToken<List<OrderBean>>(){}.getType());
                                }
                                // Relies on list.get(i) being the order Gson built from arr
                                // element i. For example, with two orders where the first has one
                                // doctor and the second has no doctor_list, the first gets a
                                // one-item list and the second an empty list, never null.
                                for (int i =0; i<arr.length(); i++){
                                    JSONArray arrDoc =  arr.optJSONObject(i).optJSONArray("doctor_list");
                                    List<DoctorBean> doclist = new ArrayList<>();
                                    if (arrDoc!=null&&(arrDoc.length()>0)){
                                        doclist =  gson.fromJson(arrDoc.toString(), new TypeToken<List<DoctorBean>>(){}.getType());
                                    }
                                    list.get(i).list = doclist;
                                }

                                // Second pass with the same index pairing: each order's
                                // product_list becomes its goodsList, or an empty list when that
                                // array is missing or empty.
                                for (int i =0; i<arr.length(); i++){
                                    JSONArray goodsDoc =  arr.optJSONObject(i).optJSONArray("product_list");
                                    List<GoodsBean> goodsList = new ArrayList<>();
                                    if (goodsDoc !=null&&(goodsDoc.length()>0)){
                                        goodsList =  gson.fromJson(goodsDoc.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
                                    }
                                    list.get(i).goodsList = goodsList;
                                }
                                mIOrderList.getOrderList(list);
                            } else {
                                // Unlike the other requests in these presenters, a non-zero ret
                                // goes to onError with the server msg, so the view handles server
                                // and network failures through one callback.
                                mIOrderList.onError(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIOrderList.onError(e.getMessage());
                    }
                });
    }

    /**
     * 服务器分页加载整个列表
     */

    public void getMoreOrderList(int index_page, String status){
        // Same endpoint as getOrderList, with paging added and the status passed in again.
        String path = Contants.getUrl("diagnosis/orderList?", mContext);
        List<String> paramsKeyList  = ListUtils.keyList("page_size", "page_index", "search_status");
        // For example, index_page 2 with status s yields page_size=10, page_index=2 and
        // search_status=s.
        List<String> paramsValueList =  ListUtils.valueList("10", index_page+"", status);
        String paramsVlue = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += paramsVlue;
        getMoreOrderListFromNet(path);
    }

    private void getMoreOrderListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // No doctor_list or product_list pass is made for paged results;
                                // each order carries only what Gson maps from its element.
                                String dataStr = json.optString("data");
                                Gson gson = new Gson();
                                List<OrderBean> list = gson.fromJson(dataStr, new TypeToken<List<OrderBean>>(){}.getType());
                                // Gson returns null for the empty text that optString gives when
                                // data is absent, so an empty list is substituted and
                                // getMoreOrderList never receives null.
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                mIOrderList.getMoreOrderList(list);
                            } else {
                                ToastUtils.showLong(null,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIOrderList.onError(e.getMessage());
                    }
                });
    }

}
