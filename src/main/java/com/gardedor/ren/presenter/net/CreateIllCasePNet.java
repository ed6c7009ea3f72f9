/*
 * Creates a case record on the server. postData builds the endpoint URL, logs the inputs and calls
 * postData2Service. That method POSTs treatment_type, hospital_id, disease_name and disease_desc
 * as form fields. On a "ret" of "0", the case_id from the reply's "data" object goes to
 * ICreateSuccess.onCreateSuccess. A non-zero "ret" sends the server's "msg" to onError, and a
 * network failure sends the exception message there and also logs it.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICreateSuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@description : 创建病例
 *
 */
public class CreateIllCasePNet extends BasePNet {
	ICreateSuccess mICreateSuccess;
	Context mContext;
	public CreateIllCasePNet(Context context ,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ICreateSuccess.
		mICreateSuccess = (ICreateSuccess) iBase;
	}
	public void postData(String treatment_type,String hospital_id, String disease_name,String disease_desc){
		String url = Contants.getUrl("diagnosis/caseData?", mContext);
		Log.d("TAG", "case_url:"+url);
		Log.d("TAG", "treatment_type:"+treatment_type+" hospital_id:"+hospital_id+" disease_name:"+disease_name
				+" disease_desc:"+disease_desc);
		postData2Service(url, treatment_type, hospital_id, disease_name,disease_desc);
	}
	private void postData2Service(final String url,final String treatment_type, final String hospital_id, final String disease_name,final String disease_desc) {
		OkHttpUtils.post().
		addParams("treatment_type", treatment_type).
		addParams("hospital_id", hospital_id)
		.addParams("disease_name", disease_name)
		.addParams("disease_desc", disease_desc)
		.url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						// getJSONObject throws a JSONException when "data" is missing, which the
						// catch below handles.
						JSONObject obj = object.getJSONObject("data");
						// case_id is read with optString, so a "data" object without it passes ""
						// to onCreateSuccess.
						mICreateSuccess.onCreateSuccess(obj.optString("case_id"));
					}else{
						mICreateSuccess.onError(object.optString("msg"));
					}
				
				} catch (JSONException e) {
					// Reached for unparseable text or a missing "data" object, and in either case
					// no view callback fires.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mICreateSuccess.onError(e.getMessage());
				// Logged after the view has been notified, so the log line follows any work done
				// in onError.
				Log.d("TAG", "case_error:"+e.getMessage());
			}
		});
	}
	
}
