/*
 * Loads a group's page by grp_id and passes the group info, an intro text, a "list" value and the
 * group's doctors to IGetMienData in one getData call. getData builds the request and
 * getDataFromNet sends it. Its callback unpacks the "data" object on success, or sends "msg" to
 * onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.GroupBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetMienData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMienPNet extends BasePNet {
    Context mContext;
    IGetMienData mIGetMienData;

    public GetMienPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IGetMienData.
        mIGetMienData = (IGetMienData) iBase;
    }

    public void getData(String grp_id){
        String url = Contants.getUrl("doctor/getGrpDoctorList?",mContext)
                +Contants.getUrl_some(ListUtils.keyList("grp_id"),ListUtils.valueList(grp_id));
        Log.d("TAG","mien_url::"+url);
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
                        mIGetMienData.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                // getJSONObject throws when "data" is missing, so the catch below
                                // handles it and the view gets no callback.
                                JSONObject obj = object.getJSONObject("data");
                                String intro = obj.optString("intro");
                                // "list" is passed on as raw text: optString gives the JSON text
                                // of an array or object, or "" when it is absent.
                                String list = obj.optString("list");
                                GroupBean gb = new GroupBean();
                                Gson g = new Gson();
                                // If "grp_info" is absent, optString yields "" and Gson returns
                                // null for empty input, so the view can receive a null group; the
                                // same holds for the doctor list below.
                                gb = g.fromJson(obj.optString("grp_info"),new TypeToken<GroupBean>(){}.getType());
                                List<DoctorBean> list2 = new ArrayList<DoctorBean>();
                                list2 = g.fromJson(obj.optString("grp_doctor_list"),new TypeToken<List<DoctorBean>>(){}.getType());

                                // Argument order is group info, intro, raw list text, then the
                                // doctor list.
                                mIGetMienData.getData(gb,intro,list,list2);
                            }else{
                                mIGetMienData.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Invalid JSON is only printed, and the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
