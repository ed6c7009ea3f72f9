/*
 * Fetches the shop cart list and gives the view a title and a list of GoodsBean. getData builds
 * the shop/cart_list URL and getDataFromNet sends the GET. The callback parses the body and calls
 * mIMallCart.getData, or calls mIMallCart.onError when the request fails.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMallCart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCartListPNet extends BasePNet{
	Context mContext;
	IMallCart mIMallCart;

	public MallCartListPNet(Context context,IBase ib) {
		super(context, ib);
		this.mContext = context;
		// The view passed in must implement IMallCart; any other IBase makes this cast throw
		// ClassCastException.
		this.mIMallCart = (IMallCart)ib;
	}


	public void getData(){
		String url = Contants.getUrl("shop/cart_list?", mContext, null, null, 1);
		Log.d("TAG", "cart_url::" + url);
		getDataFromNet(url);
	}

	private void getDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					// No ret code is read here, so any body that parses as JSON reaches the view.
					// A missing "data" object leaves both the title and the list empty.
					JSONObject obj = new JSONObject(response).optJSONObject("data");
					List<GoodsBean> list = new ArrayList<>();
					Gson g = new Gson();
					
					String title = "";
					// optString turns the entry under "0" into text, so only an entry longer than
					// five characters counts. A missing key gives "" and an empty object gives
					// "{}", and both are skipped.
					if(obj!=null && obj.optString("0").length()>5){
						JSONObject ob = obj.optJSONObject("0");
						title = ob.optString("title");
						JSONArray array = ob.optJSONArray("list");
						if(array!=null &&array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
						}
					}
					
					mIMallCart.getData(title, list);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIMallCart.onError(e.getMessage());
			}
		});
	}
}
