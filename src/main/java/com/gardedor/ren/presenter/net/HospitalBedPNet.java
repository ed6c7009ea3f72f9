/*
 * Submits a hospital-bed appointment. submit builds the order URL and passes its twelve arguments
 * to submit2Service. That method posts each argument under the key of the same name, plus fixed
 * type and appointment_type values. On ret "0", Gson maps data to an OrderBean for onSuccess. A
 * refused reply shows msg as a toast and logs it, and transport failures go to onError and are
 * logged.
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
import com.gardedor.ren.view.imp.IHospitalBed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalBedPNet extends BasePNet {

	Context mContext;
	IHospitalBed mIHospitalBed;
	
	public HospitalBedPNet(Context context, IBase mBase) {
		super(context, mBase);
		mContext = context;
		mIHospitalBed = (IHospitalBed) mBase;
	}

	public void submit(String hospital_id, String department_id, String appointment_time, String doctor_name, String diagnosis_time, String family_id, String disease, String memo, String doctor_id, 
			String operation_day_time, String hospital_day_time, String mobile) {
		String submit_url = Contants.getUrl("diagnosis/submitOrder/?", mContext);
		// Arguments are passed on in the same order submit takes them, so reordering either
		// signature means matching the other, or values end up under the wrong keys.
		submit2Service(submit_url, hospital_id, department_id, appointment_time, doctor_name,  diagnosis_time,  family_id,  disease,  memo,  doctor_id, 
				 operation_day_time,  hospital_day_time,  mobile);
	}
	private void submit2Service(String url, String hospital_id, String department_id, String appointment_time, String doctor_name, String diagnosis_time, String family_id, String disease, String memo, String doctor_id, 
			String operation_day_time, String hospital_day_time, String mobile) {
		OkHttpUtils.post().url(url)
		.addParams("hospital_id", hospital_id)
		.addParams("department_id", department_id)
		.addParams("appointment_time", appointment_time)
		.addParams("doctor_name", doctor_name)
		.addParams("diagnosis_time", diagnosis_time)
		.addParams("family_id", family_id)
		.addParams("disease", disease)
		.addParams("memo", memo)
		.addParams("doctor_id", doctor_id)
		.addParams("operation_day_time", operation_day_time)
		.addParams("hospital_day_time", hospital_day_time)
		.addParams("mobile", mobile)
		.addParams("type", "3")
		.addParams("appointment_type", "5")
		.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						// data is read as a string. If it is missing, the empty string makes Gson
						// return null, so onSuccess receives null.
						String json = object.optString("data");
						Gson g = new Gson();
						OrderBean ob = g.fromJson(json, new TypeToken <OrderBean>(){}.getType());
						mIHospitalBed.onSuccess(ob);
					}else {
						ToastUtils.showLong(mContext, object.optString("msg"));
						Log.d("TAG", "error11:" + object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				mIHospitalBed.onError(e.getMessage());
				Log.d("TAG", "error:" + e.getMessage());
			}
		});
	}
}
