/*
 * Asks "wish/index/pic" for a start image and passes the "pic_url" from "data" to the
 * IGetStartImage view as text. A non-"0" "ret" sends the server "msg" to onError, and a network
 * failure sends the exception message there.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetStartImage;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStartImagePNet extends BasePNet {
    Context mContext;
    IGetStartImage mIGetStartImage;

    public GetStartImagePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // The cast throws ClassCastException at construction when the view does not implement
        // IGetStartImage.
        mIGetStartImage = (IGetStartImage) mIBase;
    }


    public void getStartImage() {
        String url = Contants.getUrl("wish/index/pic?", mContext);
        Log.d("TAG", "start_img_url:" + url);
        getStartImageFromNet(url);
    }

    private void getStartImageFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only an exact "0" succeeds; optString turns a missing "ret" into an empty
                    // string, which takes the error branch with "msg", itself "" if absent.
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.getJSONObject("data");
                        // A missing "data" throws a JSONException, which the catch handles; a
                        // missing "pic_url" passes an empty string to the view.
                        mIGetStartImage.getStartImage(obj.optString("pic_url"));
                    } else {
                        mIGetStartImage.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here; the trace is printed and the view gets no
                    // call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetStartImage.onError(e.getMessage());
            }
        });
    }
}
