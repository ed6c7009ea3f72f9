/*
 * Fetches one doctor's details by doctor_id with a GET to doctor/info and passes a DoctorBean to
 * the view through IGetDoctor. The data value is read as text and parsed by Gson. A non-zero ret
 * is shown to the user as a toast rather than reported to the view, and a transport failure goes
 * to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetDoctor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorDetailPNet extends BasePNet {
    Context mContext;
    IGetDoctor mIGetDoctor;

    public GetDoctorDetailPNet(Context context, IBase iBase) {
        super(context, iBase);

        this.mContext = context;

        // The IBase passed in must also implement IGetDoctor, or this cast throws
        // ClassCastException.
        this.mIGetDoctor = (IGetDoctor) iBase;
    }

    /**
     * 获取医生详情数据
     */
    public void getDoctorDetail(String doctor_id){
        // doctor_id is the only parameter, appended in the format produced by
        // Contants.getUrl_some.
        String url = Contants.getUrl("doctor/info?",mContext);
        // 传递参数
        url += Contants.getUrl_some(
                ListUtils.keyList("doctor_id"),
                ListUtils.valueList(doctor_id));

        Log.d("TAG","doctor_detail_url::"+url);

        getDoctorDetailFromNet(url);
    }

    /**
     * 从网络获取医生详情数据
     * @param url
     */
    private void getDoctorDetailFromNet(String url) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            Log.d("TAG","doctor_detail::"+response);
                            object = new JSONObject(response);
                            if("0".equals(object.optString("ret"))){
                                DoctorBean db = new DoctorBean();
                                // optString returns the JSON text of the data object, which Gson
                                // then parses. If data is absent it returns "", Gson returns null
                                // for empty input, and getDoctorDetail receives null.
                                String json = object.optString("data");
                                Gson g = new Gson();
                                // Gson's result replaces the DoctorBean created just above.
                                db = g.fromJson(json, new TypeToken<DoctorBean>(){}.getType());

                                mIGetDoctor.getDoctorDetail(db);
                            } else {
                                // Here a non-zero ret only raises a long toast;
                                // mIGetDoctor.onError is not called, so the view gets no callback.
                                ToastUtils.showLong(mContext,object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and again the view is not notified.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only transport failures reach the view's onError here.
                        mIGetDoctor.onError(e.getMessage());
                    }
                });
    }
}
