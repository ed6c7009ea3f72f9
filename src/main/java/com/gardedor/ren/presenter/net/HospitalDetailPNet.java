/*
 * Loads a hospital's department tree and its detail for the view. getHospitalDetail builds the URL
 * from the department-list path plus hospital_id, longitude and latitude, then starts a GET
 * request. On ret "0" the callback builds a two-level DepartmentBean list by hand from
 * department_list. It maps hospital_detail to a HospitalBean with Gson and passes both to
 * getHospitalDetail. Other ret values show msg as a toast, and transport failures go to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IHospitalDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDetailPNet  extends BasePNet{

	Context mContext;
	IHospitalDetail mIHospitalDetail;
	
	public HospitalDetailPNet(Context context, IBase mBase) {
		super(context, mBase);
		this.mContext = context;
		mIHospitalDetail = (IHospitalDetail) mBase;
	}

	public void getHospitalDetail(String hospital_id, double lat, double lon) {
		// Keys and values are paired by position, so lon goes with longitude and lat with
		// latitude, even though the method takes lat first. String concatenation turns a value
		// such as 31.25 into "31.25".
		String url = Contants.getUrl("hospital/departmentList?", mContext)+
				Contants.getUrl_some(ListUtils.keyList("hospital_id", "longitude", "latitude") 
						, ListUtils.valueList(hospital_id, ""+lon, ""+lat));
		
		getHospitalDetailFromNet(url);
	}
	
	private void getHospitalDetailFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {	
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						JSONObject obj = object.getJSONObject("data");
						JSONArray array = obj.optJSONArray("department_list");
						if (array == null) {
							array = new JSONArray();
						}
						List<DepartmentBean> list = new ArrayList<DepartmentBean>();
						// A missing department_list is read as an empty array and gives an empty
						// list.
						for (int i = 0; i < array.length(); i++) {
							JSONObject ob = array.optJSONObject(i);
							DepartmentBean db = new DepartmentBean();
							// Only each department's id and name are copied; other fields in the
							// reply are not read.
							db.department_id = ob.optString("department_id");
							db.department_name = ob.optString("department_name");
							List<DepartmentBean> childList = new ArrayList<DepartmentBean>();
							JSONArray arr = ob.optJSONArray("child_department");
							if (arr == null) {
								arr = new JSONArray();
							}
							// Only two levels are built; child departments keep an empty list
							// field, and a missing child_department gives no children.
							for (int j = 0; j < arr.length(); j++) {
								JSONObject o = arr.optJSONObject(j);
								DepartmentBean de = new DepartmentBean();
								de.department_name = o.optString("department_name");
								de.department_id = o.optString("department_id");
								childList.add(de);
							}
							db.list = childList;
							list.add(db);
						}
						Gson g = new Gson();
						// hospital_detail is read as a string. A missing key gives an empty
						// string, for which Gson returns null, so the view then receives a null
						// HospitalBean.
						String json = obj.optString("hospital_detail");
						HospitalBean hb = g.fromJson(json, new TypeToken<HospitalBean>(){}.getType());
						mIHospitalDetail.getHospitalDetail(list, hb);
					}else {
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				mIHospitalDetail.onError(e.getMessage());
			}
			
		});
	}
	
}
