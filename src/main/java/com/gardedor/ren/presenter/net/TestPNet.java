/*
 * Fetches three lists under data.android and gives them to an IGetListString view in one call. The
 * strings of the first inner array of "index" form one list. The first two inner arrays of
 * "detail" are concatenated into a second. Each object in "web_url" becomes a TestWebUrl with its
 * "type" and "web_url" fields. A refusal hides the hosting BaseActivity's progress dialog and
 * toasts the message, and a transport failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.TestWebUrl;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.BaseActivity;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetListString;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPNet extends BasePNet{

	IGetListString mIGetListString;
	Context mContext;
	public TestPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mIGetListString=(IGetListString) iBase;
	}
	
	public void getList(){
		String url=Contants.getUrl("wish/index/physical?", mContext);
		// Writes the request address to the debug log before sending.
		Log.d("TAG", "url::"+url);
		getListFromNet(url);
	}
	
	private void getListFromNet(String url){
		OkHttpUtils.get().url(url).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// The reply is expected to hold data.android with "index", "detail" and
						// "web_url" arrays. The opt getters used here do not throw JSONException
						// for missing members.
						JSONObject obj=object.optJSONObject("data");
						JSONObject ob=obj.optJSONObject("android");
						JSONArray array1=ob.optJSONArray("index");
						JSONArray array2=ob.optJSONArray("detail");
						JSONArray array3=ob.optJSONArray("web_url");
						// Only the first inner array of "index" is read; any later ones are
						// ignored.
						JSONArray arr1=array1.optJSONArray(0);
						List<String> list1=new ArrayList<String>();
						for(int i=0;i<arr1.length();i++){
							String s=arr1.optString(i);
							list1.add(s);
						}
						JSONArray arr2=array2.optJSONArray(0);
						// For example, a "detail" of [["a","b"],["c"]] gives list2 ["a","b","c"].
						// The second inner array follows the first in one list, and arrays after
						// the second are not read.
						JSONArray arr3=array2.optJSONArray(1);
						List<String> list2=new ArrayList<String>();
						for(int i=0;i<arr2.length();i++){
							String s=arr2.optString(i);
							list2.add(s);
						}
						for(int i=0;i<arr3.length();i++){
							String s=arr3.optString(i);
							list2.add(s);
						}
						List<TestWebUrl> list3=new ArrayList<TestWebUrl>();
						for(int i=0;i<array3.length();i++){
							// optString gives "" for a missing "type" or "web_url" in an element.
							JSONObject o=array3.optJSONObject(i);
							TestWebUrl test=new TestWebUrl();
							test.type=o.optString("type");
							test.web_url=o.optString("web_url");
							list3.add(test);
						}
						mIGetListString.getList(list1, list2, list3);
					}
					else{
						// This uses the current screen so that its displayed dialog is dismissed.
						if(mContext instanceof BaseActivity){
							BaseActivity ba=(BaseActivity) mContext;
							ba.setProgressDialogShow(false);
						}
						// The toast is shown whether or not the context was a BaseActivity.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Parse failures are logged only, and neither the dialog nor the view is
					// touched.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIGetListString.onError(e.getMessage());
			}
		});
	}

}
