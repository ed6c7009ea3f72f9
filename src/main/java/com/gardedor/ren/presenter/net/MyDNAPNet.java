/*
 * Loads the DNA bank screen in one GET: the user's info and a list of description lines, passed
 * together to IMyDNA.getDNADate. Only a ret of "0" counts as success. Other values send msg to
 * onError, and a body that is not JSON is only logged.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMyDNA;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：MyDNAPNet
 * 描述：DNA银行：用户信息（样本数、订单数）和说明文字
 */
public class MyDNAPNet extends BasePNet {
    Context mContext;
    IMyDNA mIMyDNA;

    public MyDNAPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        mIMyDNA = (IMyDNA) iBase;
    }

    public void getData() {
        // Only the uid parameter is sent.
        String url = Contants.getUrl("wish/index/myDNA?", mContext);
        Log.d("TAG", "dna_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mIMyDNA.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // user stays null when data or user_info is missing, so the view must
                        // accept a null user next to a possibly empty list.
                        UserBean user = null;
                        List<String> descList = new ArrayList<>();
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            JSONObject userObj = data.optJSONObject("user_info");
                            if (userObj != null) {
                                // Gson maps the fields of user_info onto UserBean by name.
                                user = new Gson().fromJson(userObj.toString(), UserBean.class);
                            }
                            JSONArray desc = data.optJSONArray("desc");
                            if (desc != null) {
                                for (int i = 0; i < desc.length(); i++) {
                                    // optString turns each element into text, so a number 3
                                    // becomes "3"; a missing desc leaves the list empty.
                                    descList.add(desc.optString(i));
                                }
                            }
                        }
                        mIMyDNA.getDNADate(user, descList);
                    } else {
                        mIMyDNA.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
