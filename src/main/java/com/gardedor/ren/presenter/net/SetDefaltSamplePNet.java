/*
 * Sends a sample id to the server by HTTP GET and reports the result to a view that must implement
 * ISuccess. setSample builds the address and setSampleFromNet issues the request. The asynchronous
 * callback turns a "ret" of "0" into onSuccess(true). Any other "ret", or a transport failure,
 * becomes onError with a message.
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

public class SetDefaltSamplePNet extends BasePNet{

	Context mContext;
	ISuccess mISuccess;
	public SetDefaltSamplePNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		// The cast throws ClassCastException at construction if the view passed in does not
		// implement ISuccess.
		mISuccess=(ISuccess) iBase;
	}
	
	public void setSample(String sample_id){
		// The query string from getUrl_some is appended to the getUrl result for a path ending in
		// "?". It carries sample_id as its single key and value.
		String url=Contants.getUrl("wish/index/setDefaultGeneSample?", mContext)+
				Contants.getUrl_some(ListUtils.keyList("sample_id"), ListUtils.valueList(sample_id));
		
		setSampleFromNet(url);
		
	}
	private void setSampleFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					// optString returns "" when "ret" is missing, so a reply without it takes the
					// error branch.
					if("0".equals(object.optString("ret"))){
						mISuccess.onSuccess(true);
					}
					else{
						mISuccess.onError(object.optString("msg"));
					}
				}
				catch(JSONException e){
					// A body that is not JSON is only logged, and the view receives neither
					// callback.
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
