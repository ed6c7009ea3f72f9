/*
 * Deletes a sample record by id. deleteSample appends sample_id to the endpoint URL as a query
 * key, and deleteSampleFromNet sends it as a GET. A "ret" of "0" calls ISuccess.onSuccess(true),
 * and any other "ret" passes the server's "msg" to onError. A network failure passes the exception
 * message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@description : 删除血样
 *
 */
public class DeleteSamplePNet extends BasePNet {

	ISuccess mISuccess;
	Context mContext;
	public DeleteSamplePNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ISuccess.
		mISuccess = (ISuccess) iBase;
	}
	public void deleteSample(String sample_id){
		String url = Contants.getUrl("wish/index/delGeneSample?", mContext);
		// sample_id travels as the only appended query key.
		url += Contants.getUrl_some(ListUtils.keyList("sample_id"), ListUtils.valueList(sample_id));
		deleteSampleFromNet(url);
	}
	private void deleteSampleFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onResponse(String responses) {
				try {
					JSONObject object = new JSONObject(responses);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						mISuccess.onSuccess(true);
					}else{
						mISuccess.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON only prints a trace, so no view callback
					// fires.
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
