/*
 * Fetches a signature from "user/importAccount", saves it with SPUtils and then passes it to the
 * IGetSignature view. A "0" "ret" without a "data" object is reported through onError with the
 * server "msg", and so is any network failure.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetSignature;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignaturePNet extends BasePNet {
    Context mContext;
    IGetSignature mIGetSignature;

    public GetSignaturePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIGetSignature = (IGetSignature) mIBase;
    }

    public void getData() {
        String url = Contants.getUrl("user/importAccount/?", mContext);
        Log.e("TAG", "get_sig_url:" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.optJSONObject("data");
                        // optJSONObject returns null when "data" is missing or is not an object,
                        // so this one check covers both cases before any field is read.
                        if (obj == null) {
                            mIGetSignature.onError(object.optString("msg"));
                            return;
                        }
                        SPUtils sp = new SPUtils(mContext);
                        // The signature is stored before the view is called, so the saved value is
                        // already in place when getSignature runs; a missing "signature" stores
                        // and passes an empty string.
                        sp.setSig(obj.optString("signature"));
                        mIGetSignature.getSignature(obj.optString("signature"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetSignature.onError(e.getMessage());
            }
        });
    }
}
