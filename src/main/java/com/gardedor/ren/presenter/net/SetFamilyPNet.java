/*
 * Sets a family as the default by HTTP GET with a family_id query parameter and tells an
 * ISetFamily view the result. A "ret" of "0" calls onSuccess(true). A server refusal only shows
 * the "msg" text as a long toast. The view's onError is reached only when the request itself
 * fails.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISetFamily;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFamilyPNet extends BasePNet{

	Context mContext;
	ISetFamily mISetFamily;
	public SetFamilyPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		// Fails with ClassCastException unless the view implements ISetFamily.
		mISetFamily=(ISetFamily) iBase;
	}
	
	public void setFamily(String family_id){
		String url=Contants.getUrl("user/setDefaultFamily/?", mContext)+Contants.getUrl_some(
				ListUtils.keyList("family_id"), ListUtils.valueList(family_id));
		setFamily2Net(url);
	}
	
	private void setFamily2Net(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						mISetFamily.onSuccess(true);
					}
					else{
						// Unlike the transport error path, this branch gives the view no callback,
						// so the view hears nothing on a refusal.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Replies that cannot be parsed are logged and produce neither a callback nor
					// a toast.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mISetFamily.onError(e.getMessage());
			}
		});
	}

}
