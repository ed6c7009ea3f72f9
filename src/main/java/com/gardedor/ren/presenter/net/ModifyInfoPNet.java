/*
 * Sends profile changes for the current user to user/updateInfo, either a new nickname as a form
 * parameter or a new avatar image as a file upload, chosen by an integer tag. updateUser builds
 * the URL and passes it to updateUser2Service, which issues one POST per call. Each response is
 * parsed as JSON. A ret of "0" is reported to the view through ISuccess.onSuccess(true), and any
 * other ret shows the server's msg as a toast. Network failures go to ISuccess.onError with the
 * exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:修改个人信息(头像和昵称)
 */

public class ModifyInfoPNet extends BasePNet {

    /**
     * Context used both to build the request URL and to show toasts from the response callbacks.
     */
    Context mContext;
    ISuccess mISuccess;

    public ModifyInfoPNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement ISuccess, otherwise this cast throws
        // ClassCastException when the object is constructed.
        this.mISuccess = (ISuccess) base;
    }

    /**
     * tag 1 sends only name and ignores file; tag 2 sends only file and ignores name; any other
     * tag sends no request and fires no callback.
     */
    public void updateUser(String name, File file, int tag){
        String path = Contants.getUrl("user/updateInfo?", mContext);
        updateUser2Service(path, name, file, tag);
    }

    private void updateUser2Service(String path, String name, File file, int tag) {
        if (tag == 1){
            OkHttpUtils.post()
                    .url(path)
                    .addParams("nick_name",name)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                if ("0".equals(json.optString("ret"))){
                                    mISuccess.onSuccess(true);
                                } else {
                                    ToastUtils.showLong(mContext,json.optString("msg"));
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON is only printed, so the view gets
                                // neither onSuccess nor onError.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            mISuccess.onError(e.getMessage());
                        }
                    });
        } else if (tag ==2){
            // file must be non-null here, because its name is read for the multipart part, which
            // is sent under the field avatar.
            OkHttpUtils.post()
                    .url(path)
                    .addFile("avatar", file.getName(), file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                if ("0".equals(json.optString("ret"))){
                                    mISuccess.onSuccess(true);
                                } else {
                                    ToastUtils.showLong(mContext,json.optString("msg"));
                                }
                            } catch (JSONException e) {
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

}
