/*
 * Sends a name, address, phone number and address id to the address/add endpoint as GET query
 * parameters. A "ret" of "0" is reported as onSuccess(true). Any other value is passed to onError
 * with the server's message, and a transport failure goes to onError with the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrEditAddressPNet extends BasePNet {
    Context mContext;
    ISuccess mISuccess;
    public AddOrEditAddressPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mISuccess=(ISuccess)base;
    }

    public void add2Edit(String name,String addr,String phone,String id){
        // The URL is built in two parts joined by plain concatenation: getUrl gives the path part
        // and getUrl_some appends the pairs. Keys match arguments by position, so name goes to
        // "user_name", addr to "address_desc", phone to "mobile" and id to "address_id".
        String url= Contants.getUrl("address/add?",mContext)+ Contants.getUrl_some(ListUtils.keyList("user_name","address_desc","mobile","address_id"), ListUtils.valueList(name,addr,phone,id));
        add2EditFromNet(url);
    }

    private void add2EditFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is decided only by the string "0" in "ret". A missing field gives ""
                    // and is treated as a failure.
                    if ("0".equals(object.optString("ret"))) {
                        mISuccess.onSuccess(true);
                    } else {
                        mISuccess.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here with a printed trace, and the view gets no
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mISuccess.onError(e.getMessage());
            }
        });
    }
}
