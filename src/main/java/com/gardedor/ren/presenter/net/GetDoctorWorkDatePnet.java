/*
 * Requests one doctor's work schedule and hands it to the view as three lists of DayBean, one per
 * week. getData builds a GET URL from the doctor id and passes it to getDataFromNet, whose
 * callback parses the JSON envelope. A "ret" of "0" leads to getWorkDay; any other value leads to
 * onError with the server's "msg". The view given to the constructor is both the IBase for the
 * parent and, cast, the receiver of every result.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DayBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetWorkDay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorWorkDatePnet extends BasePNet {

    Context mContext;
    /**
     * Holds the same object as the constructor's iBase, cast; it is set once in the constructor
     * and used by both callback branches.
     */
    IGetWorkDay mIGetDoctorWorkDate;
    public GetDoctorWorkDatePnet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // The cast throws ClassCastException unless iBase implements IGetWorkDay, so callers must
        // pass a view of that type.
        mIGetDoctorWorkDate = (IGetWorkDay) iBase;
    }

    public void getData(String doctor_id){
        // Joins the endpoint part from getUrl to the query text that getUrl_some builds from the
        // key and value lists, which are given in the same order.
        String url = Contants.getUrl("doctor/doctorWorkInfo?",mContext)
                + Contants.getUrl_some(ListUtils.keyList("doctor_id"),ListUtils.valueList(doctor_id));
        Log.e("TAG","work_day_url:"+url);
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
                        // The view gets only the exception's message, which may be null.
                        mIGetDoctorWorkDate.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString gives "" for a missing "ret", so a response without it
                            // takes the onError branch, and a missing "msg" reaches the view as
                            // "".
                            if ("0".equals(object.optString("ret"))){
                                JSONObject obj = object.optJSONObject("data");
                                if (obj == null) obj = new JSONObject();
                                Gson g = new Gson();
                                // If "data" or any of the three week keys is absent, that week is
                                // handed to the view as an empty list.
                                JSONArray array1 = obj.optJSONArray("now_week");
                                List<DayBean> list1 = new ArrayList<DayBean>();
                                list1 = array1 == null ? list1 : g.fromJson(array1.toString(),new TypeToken<List<DayBean>>(){}.getType());

                                JSONArray array2 = obj.optJSONArray("next_week");
                                List<DayBean> list2 = new ArrayList<DayBean>();
                                list2 = array2 == null ? list2 : g.fromJson(array2.toString(),new TypeToken<List<DayBean>>(){}.getType());

                                JSONArray array3 = obj.optJSONArray("next_next_week");
                                List<DayBean> list3 = new ArrayList<DayBean>();
                                list3 = array3 == null ? list3 : g.fromJson(array3.toString(),new TypeToken<List<DayBean>>(){}.getType());

                                // The lists go to the view in week order: current week, next week,
                                // then the week after.
                                mIGetDoctorWorkDate.getWorkDay(list1,list2,list3);

                            }else{
                                mIGetDoctorWorkDate.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends here, and no view callback is
                            // made for it.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
