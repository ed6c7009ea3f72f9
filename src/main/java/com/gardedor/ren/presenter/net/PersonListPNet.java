/*
 * Loads the account's family members from user/familyList2 as one page of up to 100 and passes
 * them to an IPersonList view as PersonBean objects. getPersonList fixes page_index at 1 and
 * page_size at 100. The data text in the response is converted with Gson only when it is longer
 * than ten characters; otherwise an empty list is sent. A ret other than "0" shows the server msg
 * as a toast, and network failures go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IPersonList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListPNet extends BasePNet {

    Context mContext;
    IPersonList mIPersonList;

    public PersonListPNet(Context context, IBase base) {
        super(context, base);

        this.mContext = context;
        // The view passed in must also implement IPersonList, or this cast throws
        // ClassCastException.
        this.mIPersonList = (IPersonList) base;
    }

    public void getPersonList(){
        String path = Contants.getUrl("user/familyList2?", mContext);
        List<String> paramsKeyList  = ListUtils.keyList("page_index", "page_size");
        // A single request for page 1 with 100 rows; no later pages are requested.
        List<String> paramsValueList =  ListUtils.valueList("1", "100");
        String paramsVlue = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += paramsVlue;
        getPersonListFromNet(path);
    }

    private void getPersonListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                String dataParams =  json.optString("data");
                                Gson gson = new Gson();
                                List<PersonBean> list = new ArrayList<>();
                                // For example, "[]" has length 2, and an absent data field gives
                                // "" of length 0. Both skip Gson, and the view gets the empty list
                                // created above.
                                if (dataParams.length()>10){
                                    list = gson.fromJson(dataParams, new TypeToken<List<PersonBean>>(){}.getType());
                                    mIPersonList.getPersonList(list);
                                }else {
                                    // Both branches call getPersonList, so on ret "0" the view
                                    // always receives a non-null list.
                                    mIPersonList.getPersonList(list);
                                }
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIPersonList.onError(e.getMessage());
                    }
                });
    }
}
