/*
 * Removes cart entries on the server. cartDel puts cart_str into a GET URL, cartDelFromService
 * sends it, and the JSON reply becomes a callback on the view. A "ret" of "0" calls
 * onSuccess(true). Any other "ret" passes the server's "msg" to onError, and a network failure
 * passes the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CartDelPNet extends BasePNet {
	Context mContext;
	ISuccess mISuccess;
	public CartDelPNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// The cast throws ClassCastException when the view does not implement ISuccess, so callers
		// must pass one that does.
		mISuccess = (ISuccess) iBase;
	}
	public void cartDel(String cart_str){
		 // cart_str goes in as the only query key and value, passed through getUrl together with
		 // the endpoint path.
		 String url = Contants.getUrl("cart/operatorCartProduct?", mContext, ListUtils.keyList("cart_str"), ListUtils.valueList(cart_str),1);
		 Log.d("TAG", "cart_del_url:"+url);
		 cartDelFromService(url);
	}
	private void cartDelFromService(String url) {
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
					// A reply that is not valid JSON ends here. The trace is printed and the view
					// gets neither onSuccess nor onError.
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
