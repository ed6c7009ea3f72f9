/*
 * Fetches share content for the member center with one GET and hands it to a view through IShare.
 * getData builds the URL with Contants.getUrl, and the callback copies four fields of the reply's
 * "data" object into a ShareBean. A "ret" other than "0" and a transport failure both reach the
 * view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IShare;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberSharePNet extends BasePNet {

    Context mContext;
    IShare mIShare;

    public MemberSharePNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // Cast at construction, so the view must implement IShare or the constructor throws
        // ClassCastException.
        this.mIShare = (IShare) mIBase;
    }

    public void getData(){
        String url = Contants.getUrl("memberCenter/shareInfo?",mContext);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a "ret" of "0" counts as success; a missing "data" object makes
                            // getJSONObject throw a JSONException, which the catch handles.
                            if("0".equals(object.optString("ret"))){
                                JSONObject obj= object.getJSONObject("data");
                                ShareBean sb = new ShareBean();
                                sb.desc = obj.optString("desc");
                                sb.title = obj.optString("title");
                                // The JSON key share_web_url is stored in the share_url field; the
                                // other three keys match their field names.
                                sb.share_url = obj.optString("share_web_url");
                                sb.pic =obj.optString("pic");
                                // The first argument is null on this path; only the ShareBean
                                // carries the content.
                                mIShare.getShareContent(null,sb);

                            }else {
                                mIShare.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or one without a data object, is only
                            // printed here, and the view gets no callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIShare.onError(e.getMessage());
                    }
                });

    }
}
