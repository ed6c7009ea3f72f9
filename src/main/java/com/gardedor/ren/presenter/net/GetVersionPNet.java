/*
 * Fetches version data from the server and hands it to the view. getVersionData builds the request
 * URL, logs it, and starts a GET request whose callback parses the reply. When ret is the string
 * "0", Gson maps the data object to a VersionBean and passes it to the view's getVersion. Any
 * other ret shows the reply's msg as a long toast. Transport failures go to the view's onError
 * with the exception message. A body that fails JSON parsing is only printed, so the view gets no
 * callback at all.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.VersionBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionPNet extends BasePNet {

	Context mContext;
	IGetVersion mIGetVersion;
	
	public GetVersionPNet(Context context, IBase mBase) {
		super(context, mBase);
		mContext = context;
		// The view passed in must also implement IGetVersion, or this cast throws
		// ClassCastException while the presenter is being constructed.
		mIGetVersion = (IGetVersion) mBase;
	}

	public void getVersionData() {
		String version_url = Contants.getUrl("wish/index/upversion/?", mContext);
		Log.d("TAG", "version_url:" + version_url);
		getVersionDataFromNet(version_url);
	}
	
	private void getVersionDataFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {	
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						JSONObject obj = object.getJSONObject("data");
						Gson g = new Gson();
						// A response with ret "0" but no "data" object makes getJSONObject throw
						// a JSONException, which the catch handles.
						VersionBean vb = g.fromJson(obj.toString(),
								new TypeToken<VersionBean>(){}.getType());
						mIGetVersion.getVersion(vb);
					}else {
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Request request, Exception e) {
				mIGetVersion.onError(e.getMessage());
			}
		});
	}
}
