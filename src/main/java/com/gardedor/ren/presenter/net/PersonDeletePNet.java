/*
 * Deletes one family member from the account by sending their id as the fid parameter in a GET to
 * user/deleteUserFamily. A ret of "0" is reported through IPersonDelete.onDelete(true). Any other
 * ret shows the server msg as a toast, and network failures go to onError. A body that is not JSON
 * is only printed, so the view gets no callback in that case.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IPersonDelete;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:人员删除
 */

public class PersonDeletePNet extends BasePNet {

    Context mContext;
    IPersonDelete mIPersonDelete;

    public PersonDeletePNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement IPersonDelete, or this cast throws
        // ClassCastException.
        this.mIPersonDelete = (IPersonDelete) base;

    }

    /**
     * params is the member id; it is paired with the single key fid by position.
     */
    public void deletePerson(String params){
        String path = Contants.getUrl("user/deleteUserFamily?", mContext);
        List<String> paramsKeyList  = ListUtils.keyList("fid");
        List<String> paramsValueList =  ListUtils.valueList(params);
        String paramsVlue = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += paramsVlue;
        deletePersonFromNet(path);
    }

    private void deletePersonFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // onDelete is only called with true. Failures arrive through
                                // onError or as a toast, never through onDelete(false).
                                mIPersonDelete.onDelete(true);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIPersonDelete.onError(e.getMessage());
                    }
                });
    }
}
