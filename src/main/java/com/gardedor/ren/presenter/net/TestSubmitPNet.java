/*
 * Submits an order as a form POST to the same path SubmitOrderPNet uses. Here day_time and type
 * come from the caller, and a physics_id field is sent. The department, age, memo and stay_days
 * fields are not sent. The callback decodes "data" into an OrderBean for the ISubmit view, toasts
 * the server message on refusal, and sends parse or transport failures to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSubmitPNet extends BasePNet{

	ISubmit mISubmit;
	Context mContext;
	public TestSubmitPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		// Throws ClassCastException if the view does not implement ISubmit.
		mISubmit=(ISubmit) iBase;
	}
	
	public void submit(String hospital_id, String appointment_date, String day_time,
			String fid, String mobile, String coupon_id,
			String appointment_type, String type, String physics_id){
		String url=Contants.getUrl("diagnosis/submitOrder/?", mContext);
		submit2Service(url, hospital_id, appointment_date, day_time, fid, mobile, coupon_id, appointment_type, type, physics_id);
	}
	
	
	private void submit2Service(String url, String hospital_id, String appointment_date, String day_time,
			String fid, String mobile, String coupon_id,
			String appointment_type, String type, String physics_id){
		// appointment_date is sent as appointment_time and fid as family_id; the other fields keep
		// their argument names. Nothing is fixed here, so the caller chooses day_time and type.
		OkHttpUtils.post().url(url)
		.addParams("hospital_id", hospital_id)
		.addParams("appointment_time", appointment_date)
		.addParams("day_time", day_time)
		.addParams("family_id", fid).addParams("mobile", mobile)
		.addParams("coupon_id", coupon_id).addParams("appointment_type", appointment_type)
		.addParams("type", type).addParams("physics_id", physics_id)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// If "data" is missing, optString gives "", Gson returns null, and
						// onSuccess receives null.
						String json=object.optString("data");
						Gson g=new Gson();
						OrderBean order=g.fromJson(json, new TypeToken<OrderBean>(){}.getType());
						mISubmit.onSuccess(order);
					}
					else{
						// A refusal reaches the user only as a toast. The view's onError fires
						// only on transport or parse failure.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					// Parse failures also reach the view here, carrying the JSONException's
					// message.
					mISubmit.onError(e.getMessage());
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mISubmit.onError(e.getMessage());
			}
		});
	}

}
