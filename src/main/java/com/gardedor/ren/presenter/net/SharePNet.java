/*
 * Fetches two share descriptions for the stored uid and hands both to an IShare view.
 * getShareContent reads the uid from SPUtils and passes an absolute address through
 * Contants.rebase. The callback decodes the "make_money" and "person_center" members of "data"
 * into ShareBean objects with Gson. A refusal shows "msg" in a toast, and a transport failure goes
 * to the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePNet extends BasePNet{

	IShare mIShare;
	Context mContext;
	public SharePNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mIShare=(IShare) iBase;
	}
	
	public void getShareContent(){
		// A new SPUtils is made on each call, so the uid used is whatever is stored at call time.
		SPUtils sputils=new SPUtils(mContext);
		String uid=sputils.getUID();
		// The uid is the only query parameter. This address is not built with Contants.getUrl like
		// the other requests here.
		String url=Contants.rebase("http://service.example/wish/index/share_wechat?uid="+uid);
		getShareContentFromNet(url);
	}
	
	private void getShareContentFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// getJSONObject throws a JSONException when "data" is missing or not an
						// object, which the catch handles.
						JSONObject obj=object.getJSONObject("data");
						Gson g=new Gson();
						// optString gives the JSON text of a nested object, which Gson then
						// parses. For a missing member it gives "", and Gson returns null for
						// empty input, so the view may receive null beans.
						String json1=obj.optString("make_money");
						String json2=obj.optString("person_center");
						ShareBean sb1=g.fromJson(json1, new TypeToken<ShareBean>(){}.getType());
						ShareBean sb2=g.fromJson(json2, new TypeToken<ShareBean>(){}.getType());
						mIShare.getShareContent(sb1, sb2);
					}
					else{
						// A refusal is shown only as a toast; IShare.onError is left for transport
						// failures.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIShare.onError(e.getMessage());
			}
		});
	}

}
