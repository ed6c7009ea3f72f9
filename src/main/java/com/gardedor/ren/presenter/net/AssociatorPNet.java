/*
 * Loads the member-center data from a single endpoint. It parses the one "data" object several
 * times with Gson: once as a whole into UserBean, and once for each of its "normal_card",
 * "promotion_card" and "footer" arrays, which become typed lists. All results reach the view
 * together in a single IAssociator.getData call. Server errors and transport failures both go to
 * onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.ActivityBean;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IAssociator;
import com.gardedor.ren.view.imp.IBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociatorPNet extends BasePNet {
    Context mContext;
    IAssociator mIAssociator;
    public AssociatorPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mIAssociator=(IAssociator)base;
    }

    public void getData(){
        String url= Contants.getUrl("memberCenter/index?",mContext);
        Log.d("TAG","asso::"+url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // If "data" is missing, getJSONObject throws a JSONException, which the
                        // handler below catches.
                        JSONObject obj=object.getJSONObject("data");
                        Gson gson=new Gson();
                        UserBean user=new UserBean();
                        // The whole data object is mapped onto UserBean. Gson ignores JSON fields
                        // that UserBean does not declare.
                        user=gson.fromJson(obj.toString(),new TypeToken<UserBean>() {}.getType());
                        // These empty lists are placeholders. Gson's results replace them, so the
                        // lists the view receives are the ones Gson built.
                        List<CardBean> cardList=new ArrayList<CardBean>();
                        cardList=gson.fromJson(obj.optString("normal_card"),new TypeToken<List<CardBean>>() {}.getType());
                        List<CardBean> promotionList=new ArrayList<CardBean>();
                        // "promotion_card" is parsed into the same CardBean type as "normal_card"
                        // but kept as a separate list.
                        promotionList=gson.fromJson(obj.optString("promotion_card"),new TypeToken<List<CardBean>>() {}.getType());
                        List<ActivityBean> activityList=new ArrayList<ActivityBean>();
                        activityList=gson.fromJson(obj.optString("footer"),new TypeToken<List<ActivityBean>>() {}.getType());
                        // The second argument is always null in this call. Only the user object
                        // and the three lists carry data.
                        mIAssociator.getData(user, null,cardList,promotionList,activityList);
                    } else {
                       // A server rejection passes its "msg" text to onError.
                       mIAssociator.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIAssociator.onError(e.getMessage());
            }
        });
    }
}
