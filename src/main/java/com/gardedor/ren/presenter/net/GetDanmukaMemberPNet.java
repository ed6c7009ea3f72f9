/*
 * Fetches a list of members from memberCenter/getMemberBarrageList with one GET request and passes
 * it to the view through IUserList. A ret of "0" turns the data array into a list of UserBean. Any
 * other ret sends msg to onError, and a transport failure sends the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IUserList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDanmukaMemberPNet extends BasePNet {
    Context mContext;
    IUserList mIUserList;

    public GetDanmukaMemberPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;
        // The IBase passed in must also implement IUserList, or this cast throws
        // ClassCastException.
        this.mIUserList = (IUserList) iBase;
    }

    public void getData(){

        // No query parameters are added beyond what Contants.getUrl puts in, and the full URL is
        // then logged at debug level.
        String url = Contants.getUrl("memberCenter/getMemberBarrageList?",mContext);

        Log.d("TAG", "danmuka_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // An absent ret becomes "" through optString and goes to onError with
                            // msg, which may itself be "".
                            if("0".equals(object.optString("ret"))){
                                // If data is absent or not an array, optJSONArray returns null
                                // and an empty list is delivered.
                                JSONArray array = object.optJSONArray("data");
                                Gson g = new Gson();
                                List<UserBean> list = new ArrayList<UserBean>();
                                if(array != null && array.length()>0){
                                    list = g.fromJson(array.toString(), new TypeToken<List<UserBean>>(){}.getType());
                                }

                                // The list can be empty, and that is still reported as a success.
                                mIUserList.getUserList(list);
                            }else{
                                mIUserList.onError(object.optString("msg"));
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and mIUserList gets
                            // no callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only the exception message is forwarded, and it can be null.
                        mIUserList.onError(e.getMessage());
                    }
                });
    }
}
