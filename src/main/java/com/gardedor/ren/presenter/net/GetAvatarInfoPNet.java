/*
 * Looks up a user's name and avatar by mobile number with one GET to user/info and reports the
 * result to the view through IUser. A ret of "0" builds a UserBean holding only user_name and
 * avatar_file. Any other ret sends msg to onError, and a transport failure sends the exception
 * message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IUser;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAvatarInfoPNet extends BasePNet {
    Context mContext;
    IUser mIUser;

    public GetAvatarInfoPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;

        // The IBase passed in must also implement IUser, or this cast throws ClassCastException.
        this.mIUser = (IUser) iBase;
    }

    /**
     * 获取数据
     */
    public void getData(String mobile){
        String url = Contants.getUrl("user/info?",mContext);

        // The mobile number is sent as the single query parameter, in the format produced by
        // Contants.getUrl_some.
        url += Contants.getUrl_some(
                ListUtils.keyList("mobile"),
                ListUtils.valueList(mobile));
        getDataFromNet(url);
    }

    /**
     * 从网络获取数据
     * @param url
     */
    private void getDataFromNet(String url) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The whole response body is logged at error level under the tag TAG.
                        Log.e("TAG", "user__info_json::"+response);
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            if("0".equals(object.optString("ret"))){
                                // getJSONObject throws a JSONException when data is missing or not
                                // an object, which the catch below handles.
                                JSONObject obj = object.getJSONObject("data");

                                UserBean ub = new UserBean();
                                // optString yields "" for an absent field, so a missing name or
                                // avatar reaches the view as an empty string, not null.
                                ub.user_name = obj.optString("user_name");
                                ub.avatar_file = obj.optString("avatar_file");

                                // Only the two fields set above are filled; every other UserBean
                                // field keeps the value the bean's constructor gives it.
                                mIUser.userInfo(ub);
                            }else{
                                mIUser.onError(object.optString("msg"));
                            }

                        } catch (JSONException e) {
                            // A parse failure, including a missing data object, is only printed,
                            // and mIUser gets neither userInfo nor onError.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIUser.onError(e.getMessage());
                    }
                });
    }
}
