/*
 * Posts a review of a doctor. submit builds the endpoint URL, and submit2Service sends doctor_id,
 * effect, attitude, disease and review_content as form fields. A "ret" of "0" reports
 * onSuccess(true), while a non-zero "ret" only shows the server's "msg" as a toast. A network
 * failure logs the request body and reports the exception message to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPNet extends BasePNet {
	ISuccess mISuccess;
	Context mContext;

	public CommentPNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ISuccess.
		mISuccess = (ISuccess) iBase;
	}
	public void submit(String doctor_id,String effect,String attitude,String disease,String review_content){
		String url = Contants.getUrl("review/addReviewDoctor?", mContext);
		submit2Service(url, doctor_id, effect, attitude, disease, review_content);
	}
	private void submit2Service(String url,String doctor_id,String effect,String attitude,String disease,String review_content) {
		OkHttpUtils.post().url(url).addParams("doctor_id", doctor_id).addParams("effect", effect)
		.addParams("attitude", attitude).addParams("disease",disease)
		.addParams("review_content", review_content).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						mISuccess.onSuccess(true);
					}else{
						// The view is not told about a rejection here; only the toast shows it.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				} catch (JSONException e) {
					// Invalid JSON prints a trace and leaves the view without any callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				// The logged text is the request body object's toString, written under the "url::"
				// tag.
				Log.d("TAG", "url::"+request.body().toString());
				mISuccess.onError(e.getMessage());
				
			}
		});
		
	}
}
