/*
 * Loads promotion cards and three promotion string fields for the view behind IRushCard, with a
 * first-load path and a paged path. getData calls the endpoint with no paging parameters and
 * delivers through IRushCard.getData. getMoreData adds page_size 10 and a page index and delivers
 * through IRushCard.getMoreData. Both response handlers read the same shape: a data object, an
 * optional promotion_card array, and the start_promotion, end_promotion and diff_end_promotion
 * strings. A ret other than "0" goes to onError, while a JSONException, including one from a
 * missing data object, is only printed and leaves the view without a callback.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IRushCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RushPNet extends BasePNet {

    Context mContext;
    IRushCard mIRushCard;


    /**
     * The cast throws ClassCastException if activity does not also implement IRushCard.
     */
    public RushPNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mIRushCard = (IRushCard) activity;

    }

    public void getData() {
        // The first load sends no page_size or page_index.
        String url = Contants.getUrl("index.php/memberCenter/getPromotionProductList?", mContext);
        Log.d("TAG", "rush_card_url::" + url);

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
                        mIRushCard.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // getJSONObject throws when data is missing or is not an object.
                                // Control then jumps to the catch below, which skips the view
                                // callback.
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                // promotion_card may be missing; jsonArray is then null and the
                                // card list stays empty.
                                JSONArray jsonArray = jsonData.optJSONArray("promotion_card");

                                // The list starts empty so the view receives a non-null list when
                                // there are no cards.
                                List<CardBean> cardBeans = new ArrayList<>();
                                Gson g = new Gson();
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    cardBeans = g.fromJson(jsonArray.toString(), new TypeToken<List<CardBean>>() {
                                    }.getType());
                                }

                                // optString yields an empty string for any missing promotion
                                // field, so the view must cope with empty values in all three
                                // strings.
                                mIRushCard.getData(jsonData.optString("start_promotion"), jsonData.optString("end_promotion"), jsonData.optString("diff_end_promotion"), cardBeans);

                            } else {
                                mIRushCard.onError(jsonObject.optString("msg"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void getMoreData(int pager_index) {

        // Example: pager_index 3 sends page_size "10" and page_index "3". The index is passed
        // through as given, with no check for zero or negative values.
        String params = Contants.getUrl_some(ListUtils.keyList("page_size", "page_index"), ListUtils.valueList("10", pager_index + ""));
        String url = Contants.getUrl("index.php/memberCenter/getPromotionProductList?", mContext) + params;
        getMoreDataFromNet(url);

    }

    private void getMoreDataFromNet(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIRushCard.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // Same shape as the first-load handler; a missing data object
                                // again ends in the catch with no view callback.
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                JSONArray jsonArray = jsonData.optJSONArray("promotion_card");

                                List<CardBean> cardBeans = new ArrayList<>();
                                Gson g = new Gson();
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    cardBeans = g.fromJson(jsonArray.toString(), new TypeToken<List<CardBean>>() {
                                    }.getType());
                                }

                                // Results go to getMoreData rather than getData, so the view
                                // receives later pages through a separate method.
                                mIRushCard.getMoreData(jsonData.optString("start_promotion"), jsonData.optString("end_promotion"), jsonData.optString("diff_end_promotion"), cardBeans);

                            } else {
                                mIRushCard.onError(jsonObject.optString("msg"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
