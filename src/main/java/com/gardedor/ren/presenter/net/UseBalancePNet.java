/*
 * Asks the server by HTTP GET to apply the account balance to one order and reports to an ISuccess
 * view. A "ret" of "0" gives onSuccess(true). Otherwise the view gets onError with the server's
 * "msg" or the transport error's message.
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

public class UseBalancePNet extends BasePNet{

	Context mContext;
	ISuccess mISuccess;
	public UseBalancePNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mISuccess=(ISuccess) iBase;
	}
	
	public void useBalance(String order_id){
		// The order_id key and value lists go to the getUrl overload together with the extra
		// argument 1. They are not appended through getUrl_some as in SetDefaltSamplePNet.
		String url=Contants.getUrl("diagnosis/useBalance?", mContext, ListUtils.keyList("order_id"),
				ListUtils.valueList(order_id),1);
		useBalance2Service(url);
	}
	private void useBalance2Service(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						mISuccess.onSuccess(true);
					}
					else{
						// A refusal reaches onError just as a network failure does, so the
						// callback alone does not tell the two apart.
						mISuccess.onError(object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Malformed replies are logged and produce no callback.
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
