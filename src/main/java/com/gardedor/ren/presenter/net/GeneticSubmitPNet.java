/*
 * Places a gene-detection order and returns the created order to the view. submit sends gene_id,
 * address_id, num and memo as query parameters of a GET. The callback maps the returned data
 * object with Gson into an OrderBean and passes it to IFindServiceCheck.getOrderDetail, the same
 * view interface that the order-detail request uses. A non-zero ret, a JSONException and a
 * transport failure all go to the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基因检测下单
 */
public class GeneticSubmitPNet extends BasePNet {

    Context mContext;
    IFindServiceCheck mIFindServiceCheck;

    public GeneticSubmitPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIFindServiceCheck = (IFindServiceCheck) mIBase;
    }

    public void submit(String gene_id, String address_id, String num, String memo) {
        // The four keys and four values are paired by position, so they must stay in the same
        // order.
        String url = Contants.getUrl("diagnosis/submitGeneDetectionOrder?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("gene_id", "address_id", "num", "memo"),
                        ListUtils.valueList(gene_id, address_id, num, memo));
        // Logs the full submit URL, including the memo text, under the tag "TAG".
        Log.d("TAG", "submit_url:" + url);
        submit2Service(url);
    }

    private void submit2Service(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson g = new Gson();
                        // This placeholder is replaced by the Gson mapping of the data object.
                        OrderBean ob = new OrderBean();
                        // The data object must be present; if it is missing, getJSONObject throws
                        // a JSONException that the catch handles.
                        ob = g.fromJson(obj.toString(), new TypeToken<OrderBean>() {
                        }.getType());
                        mIFindServiceCheck.getOrderDetail(ob);
                    } else {
                        mIFindServiceCheck.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After the stack trace is printed, the view is told through onError, so it
                    // still gets a response when parsing fails.
                    mIFindServiceCheck.onError(e.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIFindServiceCheck.onError(e.getMessage());
            }
        });
    }
}
