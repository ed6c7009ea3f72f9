/*
 * Posts a review for an order. reviewOrder builds the endpoint URL, and reviewOrder2Service sends
 * order_id, review_content, disease, effect and attitude as form fields. A "ret" of "0" calls
 * ISuccess.onSuccess(true). Any other value passes the server's "msg" to onError, and a network
 * failure passes the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentOrderPNet extends BasePNet {
	ISuccess mISuccess;
	Context mContext;
	public CommentOrderPNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ISuccess.
		mISuccess = (ISuccess) iBase;
	}
	public void reviewOrder(String order_id,String review_content,String disease,String effect,String attitude){
		// This path begins with index.php/, unlike the others in this package. It carries no query
		// keys because all data goes in the POST body.
		String url = Contants.getUrl("index.php/review/addReviewOrder?", mContext);
		Log.d("TAG", "COMM_URL::"+url);
		reviewOrder2Service(url, order_id, review_content, disease, effect, attitude);  
	}
	private void reviewOrder2Service(String url,String order_id,String review_content,String disease,String effect,String attitude) {
		OkHttpUtils.post().url(url)
		.addParams("order_id", order_id)
		.addParams("review_content", review_content).addParams("disease", disease)
		.addParams("effect", effect).addParams("attitude", attitude).build().execute(new StringCallback() {
			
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
					// Invalid JSON only prints a trace, and neither callback fires.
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
