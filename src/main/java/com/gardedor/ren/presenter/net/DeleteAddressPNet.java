/*
 * Deletes a saved address. delete appends address_id to the endpoint URL as a query key, and
 * deleteFromNet sends it as a GET. A "ret" of "0" calls ISuccess.onSuccess(true), and any other
 * "ret" passes the server's "msg" to onError. A network failure passes the exception message.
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

public class DeleteAddressPNet extends BasePNet {
	ISuccess mISuccess;
	Context mContext;
	public DeleteAddressPNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ISuccess.
		mISuccess = (ISuccess) iBase;
	}
	public void delete(String address_id){
		String url = Contants.getUrl("address/del?", mContext);
		// The query part comes from getUrl_some and is appended to the base URL built above.
		url += Contants.getUrl_some(ListUtils.keyList("address_id"), ListUtils.valueList(address_id));
		deleteFromNet(url);
	}
	private void deleteFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						mISuccess.onSuccess(true);
					}else{
						mISuccess.onError(object.optString("msg"));
					}
				
				} catch (JSONException e) {
					// Invalid JSON prints a trace, and the view gets neither callback.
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
