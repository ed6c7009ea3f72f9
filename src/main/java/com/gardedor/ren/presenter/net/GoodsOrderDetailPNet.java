/*
 * Fetches one order's detail for the view. getData puts order_id in the URL and starts a GET
 * request. On ret "0", Gson maps the whole data object to an OrderBean. product_list and
 * logistic_information are then parsed separately into goods and address lists and stored on that
 * bean before it goes to onSuccess. A non-zero ret passes msg to onError, and transport failures
 * do the same with the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISubmit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrderDetailPNet extends BasePNet{

	Context mContext;
	ISubmit mISubmit;
	
	public GoodsOrderDetailPNet(Context context, IBase mBase) {
		super(context, mBase);
		this.mContext = context;
		mISubmit = (ISubmit) mBase;
	}

	public void getData(String order_id) {
		String goods_detail_url = Contants.getUrl("diagnosis/orderdetail/?", mContext, ListUtils.keyList("order_id"), 
				ListUtils.valueList(order_id) , 1);
		Log.d("TAG", "goods_detail_url::" + goods_detail_url);
		getDataFromNet(goods_detail_url);
	}
	
	private void getDataFromNet(String url) {
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
			
				try {	
					JSONObject object = new JSONObject(response);
					if ("0".equals(object.optString("ret"))) {
						JSONObject obj = object.getJSONObject("data");
						Gson g = new Gson();
						OrderBean ob = new OrderBean();
						ob = g.fromJson(obj.toString(), new TypeToken <OrderBean>(){}.getType());
						
						List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
						JSONArray arr1 = obj.optJSONArray("product_list");
						// A missing or empty array keeps the empty list, so on success both fields
						// hold a non-null list.
						if (arr1 != null && arr1.length() > 0) {
							goodsList = g.fromJson(arr1.toString(), new TypeToken <List<GoodsBean>>(){}.getType());
						}
						JSONArray arr2 = obj.optJSONArray("logistic_information");
						List<AddressBean> addreList = new ArrayList<AddressBean>();
						if (arr2 != null && arr2.length() > 0) {
							addreList = g.fromJson(arr2.toString(), new TypeToken <List<AddressBean>>(){}.getType());
						}
						// These assignments run after the Gson mapping, so they replace whatever
						// the mapping had put in goodsList and addressList.
						ob.goodsList = goodsList;
						ob.addressList = addreList;
						mISubmit.onSuccess(ob);
						
					}else {
						mISubmit.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Request request, Exception e) {
				mISubmit.onError(e.getMessage());
			}

		});
	}
}
