/*
 * Loads the price detail of one door service, chosen by its door_id, and gives it to an IMedicine
 * view. getData sends door_id as the only query parameter through Contants.getUrl, and
 * getDataFromNet performs an asynchronous GET. When "ret" is "0", Gson turns the "data" object
 * into a MedicineBean for getMedicineDetail. Otherwise the server's "msg" goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMedicine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：VisiteMedicineSubmitPNet
 * 描述：上门服务提交服务界面相关网络处理类
 */
public class VisiteMedicineSubmitPNet extends BasePNet {
    IMedicine mIMedicine;
    Context mContext;

    public VisiteMedicineSubmitPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;
        // The cast throws ClassCastException at construction if iBase does not implement
        // IMedicine.
        this.mIMedicine = (IMedicine) iBase;
    }

    /**
     * 方法名：getData
     * 功  能：根据ID获取医生可提供的服务详情
     * 参  数：door_id:医生服务ID(door_id用于提交订单时使用)
     * 返回值：无
     */
    public void getData(String door_id) {
        List<String> keyList = ListUtils.keyList("door_id");
        List<String> valueList = ListUtils.valueList(door_id);
        // The door_id sent here is the same id later passed as door_id when the order is
        // submitted.
        String url = Contants.getUrl("address/getDoorServicePrice?", mContext, keyList, valueList, 1);
        Log.d("TAG", "visite_submit_url::" + url);
        getDataFromNet(url);
    }

    /**
     * 方法名：getDataFromNet
     * 功  能：网络请求
     * 参  数：请求的链接
     * 返回值：无
     */
    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mIMedicine.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // If "data" is missing, object_data is null and is treated like an empty
                        // data object.
                        JSONObject object_data = object.optJSONObject("data");
                        Gson gson = new Gson();
                        MedicineBean medicineBean = null;
                        // An empty "data" object ("{}", 2 characters) fails the length check, so
                        // getMedicineDetail receives null.
                        if (object_data != null && object_data.toString().length() > 5)
                            medicineBean = gson.fromJson(object_data.toString(), new TypeToken<MedicineBean>() {
                            }.getType());
                        mIMedicine.getMedicineDetail(medicineBean);
                    } else {
                        mIMedicine.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; the view receives no callback.
                    e.printStackTrace();
                }
            }
        });
    }

}
