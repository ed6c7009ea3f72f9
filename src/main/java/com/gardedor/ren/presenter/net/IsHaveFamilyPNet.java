/*
 * Asks the server whether the user's family list is empty and reports the result to the view.
 * isHaveFamily builds a GET URL with no extra parameters, and the callback reads
 * data.family_is_empty when ret is "0". Other ret values only show the server's msg as a toast,
 * and network errors go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IsHaveFamily;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IsHaveFamilyPNet extends BasePNet {

    IsHaveFamily mIsHaveFamily;
    Context mContext;

    public IsHaveFamilyPNet(Context mContext, IBase iBase) {
        super(mContext, iBase);
        this.mContext = mContext;
        // The cast requires the view to implement IsHaveFamily and throws at construction
        // otherwise.
        this.mIsHaveFamily = (IsHaveFamily) iBase;
    }

    public void isHaveFamily() {
        String url = Contants.getUrl("user/getIsEmptyFamily?", mContext);
        isHaveFamilyFromNet(url);
    }

    private void isHaveFamilyFromNet(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mIsHaveFamily.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.optString("ret"))) {
                                // A missing data object throws a JSONException, which the catch
                                // handles.
                                JSONObject obj = object.getJSONObject("data");
                                // optBoolean gives false when the field is missing or not a
                                // boolean, so a missing flag reports isHave(false).
                                boolean family_is_empty = obj.optBoolean("family_is_empty");
                                // The flag is passed straight through: isHave(true) means the
                                // server said the family list is empty.
                                if (family_is_empty) {
                                    mIsHaveFamily.isHave(true);
                                } else {
                                    mIsHaveFamily.isHave(false);
                                }
                            } else {
                                ToastUtils.showLong(mContext, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, so the view gets neither isHave nor
                            // onError.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
