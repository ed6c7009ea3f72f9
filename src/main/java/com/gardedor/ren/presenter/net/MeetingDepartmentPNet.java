/*
 * Loads a hospital's departments on two levels for an IMeetingDepartmentList view. getData sends
 * hospital_id, and code carrying the city code, to hospital/hospitalNewDepartment. The callback
 * parses the top-level entries of "data" into a list, then builds a map from each entry's
 * department_name to its child_department entries. Both go to getDepartmentList together, so the
 * view can look up a parent's children by its name.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMeetingDepartmentList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDepartmentPNet extends BasePNet{
	Context mContext;
	IMeetingDepartmentList mIMeetingDepartmentList;

	public MeetingDepartmentPNet(Context context, IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIMeetingDepartmentList = (IMeetingDepartmentList)ib;
	}
	
	public void getData(String city_code,String hospital_id){
		String url = Contants.getUrl("hospital/hospitalNewDepartment?", mContext)
				+Contants.getUrl_some(ListUtils.keyList("hospital_id","code"), ListUtils.valueList(hospital_id,city_code));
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
						// A missing "data" array is swapped for an empty one, so the length check
						// and the loop below need no null checks and yield an empty list and an
						// empty map.
						if (array == null) {
							array = new JSONArray();
						}
						Gson g = new Gson();

						List<DepartmentBean> pList = new ArrayList<DepartmentBean>();
						// HashMap keeps no order, so the order of parents comes from pList, which
						// follows the order of the response.
						if(array.length()>0){//先获取一级科室
							pList = g.fromJson(array.toString(), new TypeToken<List<DepartmentBean>>(){}.getType());
						}

						Map<String, List<DepartmentBean>> map = new HashMap<>();
						// An entry without a "child_department" array maps to an empty list.
						// Departments with the same name overwrite each other in the map.
						for(int i = 0 ; i<array.length();i++){//再获取子科室，得到拼成的map数据格式
							JSONObject obj = array.optJSONObject(i);
							List<DepartmentBean> cList = new ArrayList<>();
							
							JSONArray array1 = obj.optJSONArray("child_department");
							if (array1 == null) {
								array1 = new JSONArray();
							}
							cList = g.fromJson(array1.toString(), new TypeToken<List<DepartmentBean>>(){}.getType());
							
							// For example, a parent named "Surgery" with two child_department
							// entries becomes the key "Surgery", mapped to a two-element list.
							map.put(obj.optString("department_name"), cList);
						}
						
						mIMeetingDepartmentList.getDepartmentList(pList, map);
					}else{
						mIMeetingDepartmentList.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIMeetingDepartmentList.onError(e.getMessage());
			}
		});
	}
}
