/*
 * Fetches the area list for a city code and gives it to an ICityList view as CityBean objects.
 * getData joins the location/getAreaList base URL from Contants.getUrl with the city_code query
 * part from Contants.getUrl_some. The callback parses "data" when ret is "0". A non-zero ret sends
 * the server's msg to onError, and a failed request sends the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICityList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCityListPNet extends BasePNet{
	Context mContext;
	ICityList mICityList;

	public MeetingCityListPNet(Context context, IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mICityList = (ICityList)ib;
	}
	
	public void getData(String city_code){
		// The URL is built from two strings joined together: getUrl gives the base path and
		// getUrl_some gives the extra key/value parameters.
		String url = Contants.getUrl("location/getAreaList?", mContext)+Contants.getUrl_some(ListUtils.keyList("city_code"),ListUtils.valueList(city_code));
		Log.e("TAG", "city_list_url:"+url);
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
						List<CityBean> list = new ArrayList<CityBean>();
						// An empty array or a missing "data" key gives the view an empty list.
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<CityBean>>(){}.getType());
						}
						mICityList.getCityList(list);
					}else{
						mICityList.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// Invalid JSON is only printed, which leaves the view without any callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mICityList.onError(e.getMessage());
			}
		});
	}
}
