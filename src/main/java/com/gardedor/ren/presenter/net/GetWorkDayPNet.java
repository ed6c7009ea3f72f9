/*
 * Loads the work-day lists for three weeks and hands them to the view. getData builds the URL and
 * starts a GET request. On a reply with ret "0", the callback reads now_week, next_week and
 * next_next_week from data and turns each into a list of DayBean with Gson. It then calls
 * getWorkDay with the three lists in that order. Other ret values show msg as a toast, and
 * transport failures reach the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DayBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetWorkDay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWorkDayPNet extends BasePNet {

	Context mContext;
	IGetWorkDay mIGetWorkDay;
	
	public GetWorkDayPNet(Context context, IBase mBase) {
		super(context, mBase);
		mContext = context;
		// The view must implement IGetWorkDay, or construction fails with ClassCastException.
		mIGetWorkDay = (IGetWorkDay) mBase;
	}

	public void getData() {
		String work_url = Contants.getUrl("index/getWorkTime?", mContext);
		getDataFromNet(work_url);
	}
	
	private void getDataFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				try {	
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						
						JSONObject obj = object.optJSONObject("data");
						Gson g = new Gson();
						// Each week is taken as a string and parsed again by Gson. A missing key
						// gives an empty string, for which Gson returns null rather than an empty
						// list.
						String now = obj.optString("now_week");
						List<DayBean> nowList = g.fromJson(now, new TypeToken <List<DayBean>>(){}.getType());
						String next = obj.optString("next_week");
						List<DayBean> nextList = g.fromJson(next, new TypeToken <List<DayBean>>(){}.getType());
						String nextnext = obj.optString("next_next_week");
						List<DayBean> nextnextList = g.fromJson(nextnext, new TypeToken <List<DayBean>>(){}.getType());
						mIGetWorkDay.getWorkDay(nowList, nextList, nextnextList);
					}else {
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Request request, Exception e) {
				mIGetWorkDay.onError(e.getMessage());
			}

		});
	}

}
