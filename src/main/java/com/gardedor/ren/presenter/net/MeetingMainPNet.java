/*
 * Fetches the group consultation home data with an HTTP GET and passes it to the view. getData
 * builds the address and getDataFromNet sends it. The asynchronous callback then parses the JSON
 * reply. When ret is "0", it converts data.focus_pic into FocusPicBean objects and hands them,
 * with data.web_url, to the view. Otherwise it sends the server message or the exception text to
 * the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMeetingMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMainPNet extends BasePNet {

    IMeetingMain mIMeetingMain;
    Context mContext;

    public MeetingMainPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // The view passed in must implement IMeetingMain, or this cast throws ClassCastException
        // during construction.
        mIMeetingMain = (IMeetingMain) iBase;

    }

    public void getData() {
        String url = Contants.getUrl("wish/index/groupConsultation?", mContext);

        Log.e("TAG", "meeting_main_url:" + url);
        getDataFromNet(url);
    }


    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string when ret is absent, so a reply without ret
                    // takes the error branch.
                    if ("0".equals(object.optString("ret"))) {

                        JSONObject obj = object.getJSONObject("data");
                        JSONArray array = obj.optJSONArray("focus_pic");
                        Gson g = new Gson();
                        // This list stays empty when focus_pic is missing or empty, so the view
                        // always gets a non-null list.
                        List<FocusPicBean> list = new ArrayList<FocusPicBean>();
                        if (array != null && array.length() > 0) {
                            list=g.fromJson(array.toString(),new TypeToken<List<FocusPicBean>>(){}.getType());
                        }
                        String webUrl = obj.optString("web_url");
                        mIMeetingMain.getMeetingMain(list,webUrl);
                    } else {
                        mIMeetingMain.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIMeetingMain.onError(e.getMessage());
            }
        });
    }
}
