/*
 * Loads a picture address and a web address by HTTP GET and passes them to an IStart view. On a
 * "ret" of "0" the "pic_url" and "web_url" strings from "data" go to getData. A server message or
 * a transport failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IStart;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPNet extends BasePNet{

	Context mContext;
	IStart mIStart;
	public StartPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mIStart=(IStart) iBase;
	}
	
	public void getData(){
		// Unlike the other calls here, getUrl receives a full address rather than a relative path.
		String url=Contants.getUrl("http://service.example/wish/index/pic", mContext);
		getFromNet(url);
	}
	private void getFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// If "data" is absent, getJSONObject throws a JSONException, which is
						// caught here.
						JSONObject obj=object.getJSONObject("data");
						// Missing keys arrive as empty strings, not null, because optString
						// defaults to "".
						mIStart.getData(obj.optString("pic_url"), obj.optString("web_url"));
					}
					else{
						mIStart.onError(object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Parse failures are only logged, and the view gets no callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIStart.onError(e.getMessage());
			}
		});
	}

}
