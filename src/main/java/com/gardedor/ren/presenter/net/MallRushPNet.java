/*
 * Fetches the promotion list for the IMallRush view in two modes that share one endpoint. getData
 * requests shop/promotion_list with no paging values and delivers the result to
 * mIMallRush.getData. getMoreData adds page_size 10 and a page index and delivers to
 * mIMallRush.getMoreData, so the view can tell a fresh load from an added page. Both callbacks
 * check that ret is "0"; otherwise they send the server's msg, or the request exception's message,
 * to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMallRush;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallRushPNet extends BasePNet{
	Context mContext;
	IMallRush mIMallRush;
	
	public MallRushPNet(Context context,IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIMallRush = (IMallRush)ib;
	}


	public void getData(){
		String url = Contants.getUrl("shop/promotion_list/?", mContext, null, null, 1);
		Log.d("TAG", "MALL_RUSH_URL::" + url);
		getDataFromNet(url);
	}
	
	private void getDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						
						// "data" is expected to be an array here; when it is missing the list
						// stays empty.
						JSONArray array = object.optJSONArray("data");
						Gson g = new Gson();
						List<GoodsBean> list = new ArrayList<>();
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
						}
						
						mIMallRush.getData(list);
					}else{
						mIMallRush.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIMallRush.onError(e.getMessage());
			}
		});
	}
	
	
	/**
	 * Page size is fixed at ten, and page_index is sent as the caller gives it, so page_index 3
	 * yields the values "10" and "3".
	 */
	public void getMoreData(int page_index){
		String url = Contants.getUrl("shop/promotion_list/?", mContext, ListUtils.keyList("page_size","page_index"), ListUtils.valueList("10",page_index+""), 1);
		Log.d("TAG", "more_MALL_RUSH_URL::" + url);
		getMoreDataFromNet(url);
	}
	
	private void getMoreDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						
						// As in the first load, a missing or empty "data" array yields an empty
						// list rather than null.
						JSONArray array = object.optJSONArray("data");
						Gson g = new Gson();
						List<GoodsBean> list = new ArrayList<>();
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
						}
						
						mIMallRush.getMoreData(list);

					}else{
						mIMallRush.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// A body that is not valid JSON is only printed; neither getMoreData nor
					// onError is called.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIMallRush.onError(e.getMessage());
			}
		});
	}
	

}
