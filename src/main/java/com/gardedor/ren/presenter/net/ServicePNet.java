/*
 * Submits an appointment order as a POST form and returns the server's OrderBean to the view
 * behind ISubmit. submit takes the booking fields and hands them unchanged to submit2Service,
 * which adds each one as a form parameter along with a fixed type of "2". Success goes to
 * mISubmit.onSuccess. A ret other than "0" is shown as a toast, a JSONException is only printed,
 * and only a transport failure reaches onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePNet extends BasePNet {

    Context mContext;
    ISubmit mISubmit;


    /**
     * The cast throws ClassCastException if activity does not also implement ISubmit.
     */
    public ServicePNet(Context context, IBase activity) {
        super(context, activity);
        mContext = context;
        mISubmit = (ISubmit) activity;
    }

    /**
     * The arguments are forwarded in the same order. appointment_date is sent under the form key
     * appointment_time, and fid under family_id.
     */
    public void submit(String appointment_type, String hospital_id, String department_id, String appointment_date,
                       String fid, String mobile, String car_on, String coupon_id, String day_time) {

        String url = Contants.getUrl("diagnosis/submitOrder/?", mContext);

        submit2Service(url, appointment_type, hospital_id, department_id, appointment_date, fid, mobile, car_on, coupon_id, day_time);
    }

    private void submit2Service(String url, String appointment_type, String hospital_id, String department_id, String appointment_date,
                                String fid, String mobile, String car_on, String coupon_id, String day_time) {

        OkHttpUtils
                .post()
                .url(url)
                .addParams("appointment_type", appointment_type)
                .addParams("hospital_id", hospital_id)
                .addParams("department_id", department_id)
                .addParams("appointment_time", appointment_date)
                .addParams("family_id", fid)
                .addParams("mobile", mobile)
                .addParams("car_on", car_on)
                .addParams("coupon_id", coupon_id)
                .addParams("day_time", day_time)
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mISubmit.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The raw response is logged before parsing, so it appears in the log
                            // even when parsing fails.
                            Log.d("TAG", "json::" + response);
                            JSONObject jsonObject = new JSONObject(response);

                            if ("0".equals(jsonObject.optString("ret"))) {

                                // data is read as text with optString. If it is absent, the text
                                // is empty, and Gson returns null for empty input, so onSuccess
                                // may receive null.
                                String json = jsonObject.optString("data");
                                OrderBean ob = new OrderBean();
                                Gson g = new Gson();
                                ob = g.fromJson(json, new TypeToken<OrderBean>() {
                                }.getType());

                                mISubmit.onSuccess(ob);

                            } else {


                                // The toast is the only feedback when the server rejects the
                                // order; the view's onError is not called here.
                                ToastUtils.showLong(mContext, jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
