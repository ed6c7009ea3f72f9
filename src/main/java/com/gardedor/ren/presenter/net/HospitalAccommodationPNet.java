/*
 * Submits an accommodation booking. submit builds the order URL, and submit2Service posts the five
 * caller values as form parameters together with fixed appointment_type and type values. A reply
 * with ret "0" calls onSuccess(true). Other ret values show msg as a toast, and transport failures
 * go to onError with the exception message.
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

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalAccommodationPNet extends BasePNet {

	Context mContext;
	ISuccess mISuccess;
	
	public HospitalAccommodationPNet(Context context, IBase mBase) {
		super(context, mBase);
		mContext = context;
		mISuccess = (ISuccess) mBase;
	}
	
	public void submit(String hospital_id, String appointment_date, String day_time, String stay_days, String person_num) {
		String submit_url = Contants.getUrl("diagnosis/submitOrder/?", mContext);
		submit2Service(submit_url, hospital_id, appointment_date, day_time, stay_days, person_num);
	}

	private void submit2Service(String url, String hospital_id, String appointment_date, String day_time, String stay_days, String person_num) {
		OkHttpUtils.post().url(url)
		.addParams("hospital_id", hospital_id)
		.addParams("appointment_time", appointment_date)
		.addParams("stay_days", stay_days)
		.addParams("day_time", day_time)
		.addParams("person_num", person_num)
		.addParams("appointment_type", "5")
		.addParams("type", "5")
		.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						mISuccess.onSuccess(true);
					}else {
						// The view is not told of a refused submission; only the toast shows it.
						ToastUtils.showLong(mContext, object.optString("msg"));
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
