/*
 * Searches shop products by text for an IGoodsList view, with a first-page call and a paged call
 * against shop/product. getData sends only search_content and reports through goodsList.
 * getMoreData also sends page_size 10 and the page index and reports through goodsMoreList. Both
 * check that ret is "0" and send the server's msg, or a request failure's message, to onError.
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
import com.gardedor.ren.view.imp.IGoodsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallSearchPNet extends BasePNet{
	Context mContext;
	IGoodsList mIGoodsList;

	public MallSearchPNet(Context context, IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIGoodsList = (IGoodsList)ib;
	}
	
	public void getData(String search_content){
		String url = Contants.getUrl("shop/product?", mContext, ListUtils.keyList("search_content"), ListUtils.valueList(search_content), 1);
		Log.d("TAG", "mall_search_url::" + url);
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
						List<GoodsBean> list = new ArrayList<GoodsBean>();

						Gson g = new Gson();
						// A missing or empty "data" array leaves list as the empty ArrayList, so
						// the view is not handed null.
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
						}
						// The first argument to goodsList is always empty here; only the list
						// carries results.
						mIGoodsList.goodsList("", list);
					}else{
						mIGoodsList.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIGoodsList.onError(e.getMessage());
			}
		});
	}
	
	public void getMoreData(String search_content,int page_index){
		// Example: search_content "tea" with page_index 2 sends the values "tea", "10" and "2" for
		// the keys search_content, page_size and page_index.
		String url = Contants.getUrl("shop/product?", mContext, ListUtils.keyList("search_content","page_size","page_index"), ListUtils.valueList(search_content,"10",page_index+""), 1);
		Log.d("TAG", "more_mall_search_url::" + url);
		getMoreDataFromNet(url);
	}
	
	private void getMoreDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						JSONArray array = object.optJSONArray("data");
						List<GoodsBean> list = new ArrayList<GoodsBean>();

						Gson g = new Gson();
						if(array != null && array.length()>0){
							list = g.fromJson(array.toString(), new TypeToken<List<GoodsBean>>(){}.getType());
						}
						mIGoodsList.goodsMoreList("", list);
					}else{
						mIGoodsList.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					// Invalid JSON is only printed, so the view gets neither a list nor an error.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIGoodsList.onError(e.getMessage());
			}
		});
	}

}
