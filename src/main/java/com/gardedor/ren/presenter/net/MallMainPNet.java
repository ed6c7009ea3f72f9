/*
 * Loads the shop front page and splits its "data" object into three lists and a cart count for the
 * IMallMain view. getData builds the shop/index URL, and the callback checks that ret is "0". It
 * then parses focus_img, top and promotion_list with Gson, stamps an end time on each promotion
 * and calls mIMallMain.getData. A non-zero ret or a failed request goes to mIMallMain.onError
 * instead.
 */
package com.gardedor.ren.presenter.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.FunctionBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMallMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
public class MallMainPNet extends BasePNet{

	Context mContext;
	IMallMain mIMallMain;
	
	public MallMainPNet(Context context,IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIMallMain = (IMallMain)ib;
	}

	
	public void getData(){
		String url = Contants.getUrl("shop/index?", mContext, null, null, 1);
		Log.d("TAG", "mall_url::" + url);
		getDataFromNet(url);
	}
	
	private void getDataFromNet(String url){
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if("0".equals(object.optString("ret"))){
						// getJSONObject throws when "data" is missing, and the catch only prints
						// the trace, so the view then gets no callback.
						JSONObject obj = object.getJSONObject("data");
						
						Gson g = new Gson();
						
						List<FocusPicBean> focusList = new ArrayList<FocusPicBean>();
						// Each of these arrays may be absent from "data"; a missing key leaves
						// optJSONArray null and the matching list stays empty.
						if(obj.optJSONArray("focus_img") != null && obj.optJSONArray("focus_img").length()>0){
							focusList = g.fromJson(obj.optString("focus_img"), new TypeToken<List<FocusPicBean>>(){}.getType());
						}
						
						List<FunctionBean> funList = new ArrayList<>();
						if(obj.optJSONArray("top") != null && obj.optJSONArray("top").length()>0){
							funList = g.fromJson(obj.optString("top"), new TypeToken<List<FunctionBean>>(){}.getType());
						}
						
						List<GoodsBean> goodsList = new ArrayList<>();
						if(obj.optJSONArray("promotion_list") != null && obj.optJSONArray("promotion_list").length()>0){
							goodsList = g.fromJson(obj.optString("promotion_list"), new TypeToken<List<GoodsBean>>(){}.getType());
							
							// Turns each promotion's remaining time into an absolute end time:
							// diff_promote_end_date is taken as seconds, scaled to milliseconds
							// and added to the current clock. For example, a value of 3600 gives
							// now plus 3,600,000 ms, formatted as yyyy-MM-dd HH:mm:ss.
							for(int i=0;i<goodsList.size();i++){
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								long mm = System.currentTimeMillis();
								Long time = new Long(new Long(goodsList.get(i).diff_promote_end_date)*1000+mm);
								String str = format.format(time);
								goodsList.get(i).end_time = str;
							}
						}
						
						// cart_num is passed on as text, and optString gives "" when it is absent.
						mIMallMain.getData(focusList, funList, goodsList, obj.optString("cart_num"));
					}else{
						mIMallMain.onError(object.optString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mIMallMain.onError(e.getMessage());
			}
		});
	}
}
