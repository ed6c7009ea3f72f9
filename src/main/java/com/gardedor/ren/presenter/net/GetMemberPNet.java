/*
 * Fetches the current user's member information and passes it to an IUser view as a UserBean; no
 * parameters are sent beyond those from getUrl. getData builds the URL and getDataFromNet issues
 * the GET. Its callback sends a "ret" of "0" to userInfo and anything else to onError with "msg".
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberPNet extends BasePNet {

    Context mContext;
    IUser mIUser;
    public GetMemberPNet(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless iBase implements IUser.
        mIUser = (IUser) iBase;
    }

    public void getData(){
        String url = Contants.getUrl("memberCenter/getUserMemberInfo?",mContext);
        Log.d("TAG","user_url::"+url);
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
                        mIUser.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("0".equals(object.optString("ret"))){
                                Gson g = new Gson();
                                UserBean ub = new UserBean();
                                // A missing "data" object throws a JSONException, which
                                // the catch below handles.
                                JSONObject obj = object.getJSONObject("data");
                                // Gson maps the whole "data" object onto UserBean, and its result
                                // replaces the bean created above.
                                ub = g.fromJson(obj.toString(),new TypeToken<UserBean>(){}.getType());
                                Log.d("TAG","info::"+ub);
                                mIUser.userInfo(ub);
                            }else{

                                // optString gives "" when "msg" is absent.
                                mIUser.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Both invalid JSON and a missing "data" end here, and neither
                            // triggers a view callback.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
