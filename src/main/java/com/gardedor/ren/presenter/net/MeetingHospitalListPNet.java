/*
 * Fetches the hospitals for a city code and gives them to an IHospitalList view as HospitalBean
 * objects. getData adds page_size 200 and city_code to the hospital/getAll base URL in a single
 * request, with no call for later pages. The callback parses "data" when ret is "0" and calls
 * onHospitalList. Otherwise it calls onError with the server's msg or the request exception's
 * message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IHospitalList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingHospitalListPNet extends BasePNet{
	Context mContext;
	IHospitalList mIHospitalList;

	public MeetingHospitalListPNet(Context context, IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIHospitalList = (IHospitalList)ib;
	}
	
	public void getData(String city_code){
		String url = Contants.getUrl("hospital/getAll?", mContext)+Contants.getUrl_some(ListUtils.keyList("page_size","city_code"), ListUtils.valueList("200",city_code));
		Log.e("TAG", "hospital_list_url:"+url);
		getDataFromNet(url);
	}
	
	private void getDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						JSONArray array = object.optJSONArray("data");
						Gson g = new Gson();
						List<HospitalBean> list = new ArrayList<HospitalBean>();
						// A missing or empty "data" array still calls onHospitalList, with an
						// empty list.
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<HospitalBean>>(){}.getType());
						}
						mIHospitalList.onHospitalList(list);
					}else{
						mIHospitalList.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// Invalid JSON is only printed, and neither onHospitalList nor onError is
					// called.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIHospitalList.onError(e.getMessage());
			}
		});
	}
}
