/*
 * Loads a user profile by HTTP GET and decodes "data" into a UserBean with Gson for the IUser
 * view's userInfo. A refusal shows "msg" as a long toast without a view callback. Only a transport
 * failure reaches onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPNet extends BasePNet{

	Context mContext;
	IUser mIUser;
	public UserPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		// Throws ClassCastException if the view does not implement IUser.
		mIUser=(IUser) iBase;
	}
	
	public void getData(){
		String url=Contants.getUrl("user/getNewUserinfo?", mContext);
		getDataFromNet(url);
	}
	
	private void getDataFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						Gson g=new Gson();
						// If "data" is absent, optString gives "" and Gson returns null, so
						// userInfo can receive null.
						String json=object.optString("data");
						UserBean ub=g.fromJson(json, new TypeToken<UserBean>(){}.getType());
						mIUser.userInfo(ub);
					}
					else{
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Parse failures are logged only.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIUser.onError(e.getMessage());
			}
		});
	}

}
