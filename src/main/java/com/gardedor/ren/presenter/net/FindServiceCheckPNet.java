/*
 * Fetches the details of one order by order_id and passes them to the view as an OrderBean with
 * its user filled in. The data string is read twice: Gson maps it to an OrderBean, and org.json
 * parses it again so that the nested user_member_info can be checked before it too is mapped with
 * Gson. The resulting UserBean is attached as ob.user and the order goes to
 * IFindServiceCheck.getOrderDetail. A non-zero ret shows msg in a toast, and transport failures go
 * to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情
 */
public class FindServiceCheckPNet extends BasePNet {

    Context mContext;
    IFindServiceCheck mIFindServiceCheck;

    public FindServiceCheckPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIFindServiceCheck = (IFindServiceCheck) mIBase;
    }

    public void getData(String order_id) {
        String url = Contants.getUrl("diagnosis/orderdetail/?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("order_id"), ListUtils.valueList(order_id));
        Log.d("TAG", "submit_url:" + url);
        getDataFromNet(url);

    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        String json = object.optString("data");
                        Gson g = new Gson();
                        OrderBean ob = g.fromJson(json, new TypeToken<OrderBean>() {
                        }.getType());

                        // Parsing data again as an object throws JSONException if data is not a
                        // JSON object, and that happens after Gson has already run.
                        JSONObject obj = new JSONObject(json);
                        // Starts with an empty UserBean, so ob.user is not null when
                        // user_member_info is short or missing.
                        UserBean user = new UserBean();
                        Log.d("TAG", "submit_url:::" + url);
                        // A value of five characters or fewer is not deserialized; "", "{}" and
                        // "[]" all keep the empty UserBean, and anything longer is parsed by Gson.
                        if (obj.optString("user_member_info").length() > 5) {
                            Log.d("TAG", "json_obj:::" + obj.toString());
                            user = g.fromJson(obj.optString("user_member_info"), new TypeToken<UserBean>() {
                            }.getType());
                        }

                        // The user is attached only after both parses succeed, so the view sees
                        // the order and its user together.
                        ob.user = user;
                        mIFindServiceCheck.getOrderDetail(ob);
                    } else {
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A JSON failure is only printed, and the view gets neither getOrderDetail nor
                    // onError.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIFindServiceCheck.onError(e.getMessage());
            }
        });
    }
}
