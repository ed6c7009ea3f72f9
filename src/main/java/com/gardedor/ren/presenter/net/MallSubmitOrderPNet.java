/*
 * Sends an order to shop/order and reports the created order to an ISubmit view. submit packs the
 * product string, preview flag, address id and memo into a GET URL, and submit2Service parses the
 * reply. When ret is "0", it copies order_no, order_id and total_amount from "data" into a new
 * OrderBean for onSuccess. The other outcomes shown here end in onError: a non-zero ret with the
 * server's msg, a request failure, or a JSONException.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MallSubmitOrderPNet extends BasePNet{

	Context mContext;
	ISubmit mISubmit;
	
	public MallSubmitOrderPNet(Context context,IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mISubmit = (ISubmit)ib;
	}

	public void submit(String product_str,String is_preview,String address_id,String memo){
		String url = Contants.getUrl("shop/order?", mContext, ListUtils.keyList("product_str","is_preview","address_id","memo")
				, ListUtils.valueList(product_str,is_preview,address_id,memo), 1);
		Log.d("TAG", "order_url::" + url);
		submit2Service(url);
	}
	
	private void submit2Service(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						
						// getJSONObject throws when "data" is absent or not an object; that lands
						// in the catch below and reaches the view as an error.
						JSONObject obj = object.getJSONObject("data");
						OrderBean ob = new OrderBean();
						ob.order_no = obj.optString("order_no");
						ob.order_id = obj.optString("order_id");
						ob.total_amount = obj.optString("total_amount");
						
						mISubmit.onSuccess(ob);
					}else{
						mISubmit.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// A malformed body is reported to the view as an error.
					e.printStackTrace();
					mISubmit.onError(e.getMessage());
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mISubmit.onError(e.getMessage());
			}
		});
	}

}
