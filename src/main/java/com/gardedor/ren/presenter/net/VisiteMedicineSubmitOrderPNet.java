/*
 * Submits a door-service order and reports the created order to an ISubmit view. submit packs
 * door_id, appointment_time, address_id and memo into parallel key and value lists through
 * ListUtils, builds the URL with Contants.getUrl, and submit2Service sends it as an asynchronous
 * GET. The callback calls onSuccess with an OrderBean read from "data" when "ret" is "0".
 * Otherwise it calls onError with the server message, the transport exception message or the JSON
 * error.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：VisiteMedicineSubmitOrderPNet
 * 描述：订单提交网络请求类
 */
public class VisiteMedicineSubmitOrderPNet extends BasePNet {
    ISubmit mISubmit;
    Context mContext;

    public VisiteMedicineSubmitOrderPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;
        // Construction fails with ClassCastException if the view does not implement ISubmit.
        this.mISubmit = (ISubmit) iBase;
    }

    /**
     * 方法名：submit
     * 功  能：提交订单网络请求
     * 参  数：door_id:订单服务ID;
     * appointment_time:订单预约时间;
     * address_id:服务地址ID;
     * memo:备注
     * 返回值：无
     */
    public void submit(String door_id, String appointment_time, String address_id, String memo) {
        // Keys and values are matched by position, so the two lists must list the fields in the
        // same order.
        List<String> keyList = ListUtils.keyList("door_id", "appointment_time", "address_id", "memo");
        List<String> valueList = ListUtils.valueList(door_id, appointment_time, address_id, memo);
        String url = Contants.getUrl("shop/doorSubmitOrder?", mContext, keyList, valueList, 1);
        Log.d("TAG", "visite_url::" + url);
        submit2Service(url);
    }

    /**
     * 方法名：submit2Service
     * 功  能：提交订单
     * 参  数：url
     * 返回值：无
     */
    private void submit2Service(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mISubmit.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // A success reply without "data" makes object_data null, and it is
                        // treated like an empty data object.
                        JSONObject object_data = object.optJSONObject("data");
                        Gson gson = new Gson();
                        OrderBean orderBean = null;
                        // "{}" is 2 characters long, and any object with a member, even {"":0}, is
                        // at least 6, so the check passes exactly when "data" has a member.
                        if (object_data != null && object_data.toString().length() > 5)
                            orderBean = gson.fromJson(object_data.toString(), new TypeToken<OrderBean>() {
                            }.getType());
                        // orderBean stays null when "data" is missing or empty, so onSuccess must
                        // accept null.
                        mISubmit.onSuccess(orderBean);
                    } else {
                        mISubmit.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure here also reaches the view through onError, unlike the
                    // listing requests in this package.
                    mISubmit.onError(e.getMessage());
                }
            }
        });
    }
}
