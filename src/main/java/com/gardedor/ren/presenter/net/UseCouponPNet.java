/*
 * Posts an order id and a coupon id as form fields and hands the reply's total_amount to an
 * IGetTotalPrice view as a string. A "ret" of "0" calls getPrice with data.total_amount. A server
 * message or a transport failure calls onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetTotalPrice;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponPNet extends BasePNet{

	Context mContext;
	IGetTotalPrice mIGetTotalPrice;
	public UseCouponPNet(Context context, IBase iBase) {
		super(context, iBase);
		this.mContext=context;
		mIGetTotalPrice=(IGetTotalPrice) iBase;
	}
	
	public void postData(String order_id,String coupon_id){
		// The ids travel in the POST body, so only the base address comes from getUrl.
		String url=Contants.getUrl("diagnosis/reduceMoney?", mContext);
		postData2Service(url, order_id, coupon_id);
	}
	private void postData2Service(String url, String order_id, String coupon_id){
		OkHttpUtils.post().url(url).addParams("order_id", order_id)
		.addParams("coupon_id", coupon_id).build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try{
					JSONObject object=new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						JSONObject obj=object.getJSONObject("data");
						// total_amount is passed on as a string, and "" if it is missing. If
						// "data" is absent, getJSONObject throws a JSONException, which is caught.
						mIGetTotalPrice.getPrice(obj.optString("total_amount"));
					}
					else{
						mIGetTotalPrice.onError(object.optString("msg"));
					}
				}
				catch(JSONException e){
					// Malformed JSON is logged, and the view gets no callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIGetTotalPrice.onError(e.getMessage());
			}
		});
	}

}
