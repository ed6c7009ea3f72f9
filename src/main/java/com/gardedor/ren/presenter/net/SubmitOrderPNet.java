/*
 * Submits an appointment order as a form POST and returns the created order to an ISubmit view.
 * submit builds and logs the address, then submit2Service maps its ten arguments onto form fields
 * and adds two fixed ones. On success the callback decodes "data" into an OrderBean with Gson. It
 * toasts the server message on refusal and reports parse or transport failures through onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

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

public class SubmitOrderPNet extends BasePNet {

	ISubmit mISubmit;
	Context mContext;

	public SubmitOrderPNet(Context context, IBase iBase) {
		super(context, iBase);

		this.mContext = context;
		// Throws ClassCastException here if the view does not implement ISubmit.
		mISubmit = (ISubmit) iBase;
	}

	public void submit(String hospital_id, String department_id, String stamp,
			String fid, String age, String mobile, String conpou_id,
			String memo, String appointment_type, String stay_days) {
		String url = Contants.getUrl("diagnosis/submitOrder/?", mContext);
		// The full request address, including whatever getUrl produced, is written to the debug
		// log.
		Log.d("TAG", "SUBMIT_URL::" + url);
		submit2Service(url, hospital_id, department_id, stamp, fid, age, mobile,
				conpou_id, memo, appointment_type, stay_days);
	}

	private void submit2Service(String url, String hospital_id,
			String department_id, String stamp, String fid, String age,
			String mobile, String conpou_id, String memo,
			String appointment_type, String stay_days) {
		// Several fields are renamed on the way out: stamp is sent as appointment_time, fid as
		// family_id and conpou_id as coupon_id. day_time and type are always the fixed values "1"
		// and "4", and the other fields keep their argument names.
		OkHttpUtils.post().url(url)
				.addParams("hospital_id", hospital_id)
				.addParams("department_id", department_id)
				.addParams("appointment_time", stamp)
				.addParams("family_id", fid).addParams("age", age)
				.addParams("mobile", mobile).addParams("coupon_id", conpou_id)
				.addParams("memo", memo)
				.addParams("appointment_type", appointment_type)
				.addParams("stay_days", stay_days).addParams("day_time", "1")
				.addParams("type", "4").build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							if ("0".equals(object.optString("ret"))) {
								Gson g = new Gson();
								// optString returns the text of "data" whether it is an object or
								// a string. If "data" is missing it returns "", Gson gives null,
								// and onSuccess receives null.
								String json = object.optString("data");
								OrderBean ob = g.fromJson(json,
										new TypeToken<OrderBean>() {
										}.getType());
								mISubmit.onSuccess(ob);
							} else {
								// A server refusal only shows a toast, so ISubmit.onError is
								// reserved for transport and parse failures.
								ToastUtils.showLong(mContext,
										object.optString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Unlike most requests here, a parse failure also reaches the view,
							// carrying the JSONException's message.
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
