/*
 * Sends a favourite request for a doctor and tells an IVote view whether the server accepted it.
 * vote builds the base URL with the two-argument Contants.getUrl, appends doctor_id through
 * Contants.getUrl_some, and vote2Service issues the asynchronous GET. The reply's "ret" decides
 * the boolean passed to IVote.vote.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IVote;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：VotePNet
 * 描述：投票result网络请求类
 */
public class VotePNet extends BasePNet {
    IVote mIVote;
    Context mContext;

    public VotePNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        this.mIVote= (IVote) base;
    }

    public void vote(String doctor_id) {
        String url = Contants.getUrl("index.php/doctor/fav?", mContext);
        List<String> keyList = ListUtils.keyList("doctor_id");
        List<String> valueList = ListUtils.valueList(doctor_id);
        // The parameter string is concatenated directly after whatever getUrl returns for a path
        // that ends in "?".
        url += Contants.getUrl_some(keyList, valueList);
        Log.d("TAG", "vote_url:" + url);
        vote2Service(url);

    }

    private void vote2Service(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures go to onError rather than vote(false), so the view has two
                // separate failure paths.
                mIVote.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("TAG", "VOTE_JSON:" + response);
                    JSONObject object = new JSONObject(response);
                    // Any "ret" other than "0", including a missing one, gives vote(false), and no
                    // server message is passed on.
                    if ("0".equals(object.optString("ret"))) {
                        mIVote.vote(true);
                    } else {
                        mIVote.vote(false);
                    }
                } catch (JSONException e) {
                    // An unparsable reply calls neither vote nor onError.
                    e.printStackTrace();
                }
            }
        });

    }
}
