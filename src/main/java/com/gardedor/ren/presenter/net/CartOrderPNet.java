/*
 * Fetches the order preview for a set of cart products. order puts product_str and is_preview into
 * a GET URL, and order2Service sends it. A successful reply is split into an address, a goods
 * list, the total amount and an is_have_address flag, all handed to ICartOrder.cartOrder. A "ret"
 * other than "0" sends the server's "msg" to onError, and a network failure sends the exception
 * message there.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ICartOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartOrderPNet extends BasePNet {
	Context mContext; 
	ICartOrder mICartOrder;
	public CartOrderPNet(Context context,IBase iBase) {
		super(context,iBase);
		mContext = context;
		// Throws ClassCastException when the view does not implement ICartOrder.
		mICartOrder = (ICartOrder) iBase;
	}
	public void order(String product_str,String is_preview){
		String url = Contants.getUrl("shop/order?", mContext, ListUtils.keyList("product_str","is_preview"), ListUtils.valueList(product_str,is_preview),1);
		Log.d("TAG",  "order_url::"+url);
		order2Service(url) ;
	}
	private void order2Service(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String ret = object.optString("ret");
					if("0".equals(ret)){
						JSONObject obj = object.optJSONObject("data");
						Gson g = new Gson();
						// Starts as an empty AddressBean, so the view gets a blank address when
						// address_list is not parsed.
						AddressBean ab = new AddressBean();
						// address_list is parsed only when its text is longer than 10 characters.
						// A missing key gives "" (length 0), so the empty bean from above is
						// passed on.
						if(obj.optString("address_list").length()>10){
							ab = g.fromJson(obj.optString("address_list"), new TypeToken<AddressBean>() {}.getType());
						}
						// optJSONArray returns null when product_list is missing, and
						// goodsList then stays empty.
						JSONArray array = obj.optJSONArray("product_list");
						List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
						if(array != null && array.length()>0){
							goodsList = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>() {}.getType());
						}
						// total_amount and is_have_address are passed as strings, and a missing
						// key arrives as "".
						mICartOrder.cartOrder(ab, goodsList, obj.optString("total_amount"),obj.optString("is_have_address"));
					}else{
						mICartOrder.onError(object.optString("msg"));
					}
					
				} catch (JSONException e) {
					// Invalid JSON ends here with only a printed trace, and the view gets no
					// callback.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mICartOrder.onError(e.getMessage());
			}
		});
	}
}
