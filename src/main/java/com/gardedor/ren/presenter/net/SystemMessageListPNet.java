/*
 * Loads two messages for an ISystemMessageList view in one GET. The callback reads "msg_info" and
 * "sys_msg_info" from "data" as text. Each is decoded into a MessageBean only if it is long
 * enough; otherwise null is passed in its place. A refusal shows a toast, and a transport failure
 * goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISystemMessageList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageListPNet extends BasePNet{

	ISystemMessageList mISystemMessageList;
	Context mContext;
	public SystemMessageListPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mISystemMessageList=(ISystemMessageList) iBase;
	}
	
	public void getSystemMessage(){
		String url=Contants.getUrl("user/msglist?", mContext);
		getSystemMessageFromNet(url);
	}
	private void getSystemMessageFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// getJSONObject throws when "data" is missing or is not an object. That
						// case ends in the catch below with no callback.
						JSONObject obj=object.getJSONObject("data");
						String state=obj.optString("msg_info");
						String msg=obj.optString("sys_msg_info");
						Gson g=new Gson();
						MessageBean orderState=null;
						// Text of ten characters or fewer leaves the bean null, so replies such as
						// "" or "[]" (length 2) never reach Gson. A 20-character object string
						// would be decoded.
						if(state.length()>10){
							orderState=g.fromJson(state, new TypeToken<MessageBean>(){}.getType());
						}
						MessageBean message=null;
						if(msg.length()>10){
							message=g.fromJson(msg, new TypeToken<MessageBean>(){}.getType());
						}
						// Either argument can be null, independently of the other.
						mISystemMessageList.getMessage(orderState, message);
					}
					else{
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch(JSONException e){
					// JSON parse failures are logged only.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mISystemMessageList.onError(e.getMessage());
			}
		});
	}

}
