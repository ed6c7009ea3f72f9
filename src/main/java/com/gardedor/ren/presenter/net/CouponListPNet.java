/*
 * Loads the user's coupons for an order total. getCouponList sends only total_amount.
 * updateCouponList adds page_index and a fixed page_size of 10. Both parse "data" into a
 * CouponBean list with Gson and hand it to the ICouponList method of the same name, with null as
 * the second argument. A non-zero "ret" only shows the server's "msg" as a toast, and a network
 * failure goes to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICouponList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListPNet extends BasePNet {
	ICouponList mICouponList;
	Context mContext;
	public CouponListPNet(Context context,IBase iBase) {
		super(context, iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ICouponList.
		mICouponList = (ICouponList) iBase;
	}
	public void getCouponList(String total_amount){
		String url = Contants.getUrl("diagnosis/UserCouponList?", mContext);
		// The query part is built separately by getUrl_some and appended to the base URL rather
		// than passed into getUrl.
		String partUrl = Contants.getUrl_some(ListUtils.keyList("total_amount"), ListUtils.valueList(total_amount));
		url += partUrl;
		Log.d("TAG", "coupon_url:"+url);
		getCouponListFromNet(url);
	}
	private void getCouponListFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						String json = object.optString("data");
						Gson g = new Gson();
						// The anonymous TypeToken subclass keeps the generic List<CouponBean>
						// type, which Gson needs to build CouponBean elements.
						List<CouponBean> list = g.fromJson(json, new TypeToken<List<CouponBean>>() {}.getType());
						mICouponList.getCouponList(list, null);
					}else{
						// A rejection shows only a toast and ICouponList is not called.
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				} catch (JSONException e) {
					// Invalid JSON prints a trace and no view method runs.
					e.printStackTrace();
				}
			
				
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mICouponList.onError(e.getMessage());
				
			}
		});
	}
	public void updateCouponList(int page_index,String total_amount){
		String url = Contants.getUrl("diagnosis/UserCouponList?", mContext);
		// page_index becomes text by concatenation, so page 2 is sent as "2", and page_size is
		// always "10".
		String partUrl = Contants.getUrl_some(ListUtils.keyList("page_index","page_size","total_amount"), ListUtils.valueList(page_index+"","10",total_amount));
		url += partUrl;
		Log.d("TAG", "coupon_url:"+url);
		updateCouponListFromNet(url);
	}
	private void updateCouponListFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					Log.d("TAG", "coupon_json:"+response);
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						String json = object.optString("data");
						Gson g = new Gson();
						List<CouponBean> list = g.fromJson(json, new TypeToken<List<CouponBean>>() {}.getType());
						// Parsing matches getCouponListFromNet, and only the view method called
						// differs.
						mICouponList.updateCouponList(list, null);
					}else{
						ToastUtils.showLong(mContext, object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mICouponList.onError(e.getMessage());
				
			}
		});
	}

}
