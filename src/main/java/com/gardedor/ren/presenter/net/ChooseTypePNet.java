/*
 * Submits a diagnosis appointment order. submit builds the endpoint URL, and submit2Service POSTs
 * twelve form fields to it. On a "ret" of "0", the reply's "data" becomes an OrderBean, joined
 * with member info when present, and is handed to ISubmit.onSuccess. A non-zero "ret" only shows
 * the server's "msg" as a long toast. A network failure goes to ISubmit.onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTypePNet extends BasePNet {
	ISubmit mISubmit;
	Context mContext;
	public ChooseTypePNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ISubmit.
		mISubmit = (ISubmit) iBase;
	}
	public void submit(String hospital_id,String department_id,String appointment_type,String doctor_id,String appointment_time,
			String day_time,String fid,String mobile,String car_on,String diagnosis_on,String coupon_id,String disease){
		// Every value travels in the POST body, so the URL gets no query keys here.
		String url = Contants.getUrl("diagnosis/submitOrder/?", mContext);
		Log.d("TAG", "submit_url::"+url);
		submit2Service(url, hospital_id, department_id, appointment_type, doctor_id, appointment_time, day_time, fid, mobile, car_on, diagnosis_on, coupon_id, disease);
		
	}
	private void submit2Service(String url,String hospital_id,String department_id,String appointment_type,String doctor_id,
			String appointment_time,String day_time,String fid,String mobile,String car_on,String diagnosis_on,String coupon_id,String disease) {
		// The fid argument is sent under the form key family_id, and each other key matches its
		// parameter name.
		OkHttpUtils.post().url(url)
		.addParams("hospital_id", hospital_id)
		.addParams("department_id", department_id)
		.addParams("appointment_type", appointment_type)
		.addParams("doctor_id", doctor_id)
		.addParams("appointment_time", appointment_time)
		.addParams("day_time", day_time)
		.addParams("family_id", fid)
		.addParams("mobile", mobile)
		.addParams("car_on", car_on)
		.addParams("diagnosis_on", diagnosis_on)
		.addParams("coupon_id", coupon_id)
		.addParams("disease",disease)
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					Log.d("TAG", "submit_json::"+response);
					JSONObject object = new JSONObject(response);
					String ret=	object.optString("ret");
					if("0".equals(ret)){
						Gson g = new Gson();
						String json = object.optString("data");
						OrderBean ob = g.fromJson(json, new TypeToken<OrderBean>() {}.getType());
						
						// user_member_info is read from the top level of the reply, next to
						// "data", not from inside it.
						String userJson = object.optString("user_member_info");
						// Member info is attached only when its text exceeds 5 characters. A
						// missing key yields "" (length 0), which leaves ob.user as Gson built it
						// from "data".
						if(userJson.length()>5){
							UserBean user = new UserBean();
							user = g.fromJson(userJson, new TypeToken<UserBean>() {}.getType());
							ob.user = user;
						}
						mISubmit.onSuccess(ob);
					}else{
						// A server rejection reaches the user only as this toast, and ISubmit is
						// not told.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
					
				} catch (JSONException e) {
					// Invalid JSON ends here with a printed trace and no callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mISubmit.onError(e.getMessage());
				
			}
		});
	}
}
