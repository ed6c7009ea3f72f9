/*
 * Drives a phone-number login. First a verification code is requested, then the number and code
 * are exchanged for the user's profile. getCode sends the number as a GET query and reports
 * getCode(true) on ret "0". getUserData posts cell and code as form fields. On success it caches
 * the raw response, copies uid, name, phone and avatar into preferences, and only then calls
 * login(true). A rejected code request only shows a toast, while a rejected login goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ILogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPNet extends BasePNet {

    ILogin mILogin;
    Context mContext;

    public LoginPNet(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The view must implement ILogin, or the cast throws at construction.
        this.mILogin = (ILogin) iBase;
    }

    public void getCode(String mobile) {
        String url = Contants.getUrl("user/sendCode/login?", mContext);
        List<String> keyList = ListUtils.keyList("cell");
        List<String> valueList = ListUtils.valueList(mobile);
        // cell is the only query parameter for the code request.
        url += Contants.getUrl_some(keyList, valueList);
        Log.e("EK", "url=-1212=-=-=" + url);
        getCodeFromNet(url);
    }

    private void getCodeFromNet(String url) {
        Log.e("EK", "url=-=-=-=" + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mILogin.onError(e.getMessage());
                        Log.e("EK", "ERR=====" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // optString returns "" when ret is missing, so calling equals on it
                            // cannot throw, and a missing ret counts as failure.
                            if (object.optString("ret").equals("0")) {
                                mILogin.getCode(true);
                            } else {
                                Log.e("EK", "ERR22222===" + object.optString("msg"));

                                ToastUtils.showLong(mContext, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void getUserData(String mobile, String code) {
        String url = Contants.getUrl("user/wechatLogin/login?", mContext);
        // Unlike getCode, this request sends the number and code as POST form parameters, not in
        // the URL.
        getUserDataFromNet(url, mobile, code);
    }

    private void getUserDataFromNet(String url, String mobile, String code) {
        OkHttpUtils
                .post()
                .url(url)
                .addParams("cell", mobile)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mILogin.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {

                            Log.e("TAG", "login_json::" + s);
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.optString("ret"))) {

                                List<String> jsonList;
                                // The login body is cached under USER_INFO.
                                ControllerDB db = new ControllerDB(mContext);
                                // Reading first lets the code choose between inserting a new row
                                // and updating the one already stored under USER_INFO. Only the
                                // first entry of the list is compared.
                                jsonList = db.getListContentByName(KEYS.USER_INFO);
                                if (jsonList.size() == 0) {
                                    // The whole response body, including ret and msg, is stored,
                                    // not just the data part.
                                    db.insert(KEYS.USER_INFO, s, null);
                                } else {
                                    String json = jsonList.get(0);
                                    // The cached copy is rewritten only when the body differs.
                                    if (!json.equals(s)) {
                                        db.update(KEYS.USER_INFO, s);
                                    }
                                }

                                Gson gson = new Gson();
                                // The data part is decoded into a UserBean whose uid, user_name,
                                // mobile and avatar_file fields feed the preference writes below.
                                UserBean userBean = gson.fromJson(object.optString("data"),
                                        new TypeToken<UserBean>() {
                                        }.getType());

                                // The preferences are written before login(true), so a view that
                                // reads them in that callback sees the new user's values.
                                SPUtils spUtils = new SPUtils(mContext);
                                spUtils.setUID(userBean.uid);
                                spUtils.setUserName(userBean.user_name);
                                spUtils.setTelephone(userBean.mobile);
                                spUtils.setAvatar(userBean.avatar_file);
                                mILogin.login(true);
                            } else {
                                // A rejected login reports the server's msg through onError, the
                                // same path a network failure takes.
                                mILogin.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, so neither login nor
                            // onError reaches the view.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
