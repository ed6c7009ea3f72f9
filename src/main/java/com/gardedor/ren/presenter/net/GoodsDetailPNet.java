/*
 * Loads one product's detail and splits the reply into the pieces the view shows. getData puts
 * product_id in the URL and starts a GET request. On ret "0" the callback builds the main
 * GoodsBean with its image URLs, the cart count, the attribute groups with their child options, a
 * map of all_attr_product lists, and a map of variant GoodsBeans. All of these go to
 * getGoodsDetail in one call, together with share_url. Other ret values and transport failures go
 * to onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.GoodsSpecBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetGoodsDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailPNet extends BasePNet {

	Context mContext;
	IGetGoodsDetail mIGetGoodsDetail;
	
	public GoodsDetailPNet(Context context, IBase mBase) {
		super(context, mBase);
		this.mContext = context;
		mIGetGoodsDetail = (IGetGoodsDetail) mBase;
	}

	public void getData(String product_id) {
		String detail_url = Contants.getUrl("product/detail?", mContext, ListUtils.keyList("product_id"),
				ListUtils.valueList(product_id), 1);
		Log.d("TAG", "etail_url::" + detail_url);
		getDataFromNet(detail_url);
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
						GoodsBean goods = new GoodsBean();
						String goodsString = obj.optString("product_info");
						goods = g.fromJson(goodsString, new TypeToken <GoodsBean>(){}.getType());
						JSONObject goodsJson = obj.optJSONObject("product_info");
						// product_images is read back from its string form, so it must hold a JSON
						// array. Otherwise the JSONException ends parsing in the catch and the
						// view gets no callback.
						JSONArray goodsPicArray = new JSONArray(goodsJson.optString("product_images"));
						List<String> goodsPicList = new ArrayList<String>();
						if (goodsPicArray != null && goodsPicArray.length() > 0) {
							// Each image entry contributes its pic_url, so three entries give
							// three URLs in the reply's order.
							for (int i = 0; i < goodsPicArray.length(); i++) {
								JSONObject ob = goodsPicArray.optJSONObject(i);
								goodsPicList.add(ob.optString("pic_url"));
							}
						}
						goods.imagePathList = goodsPicList;
						String cart_num = obj.optString("cart_num");
						List<GoodsSpecBean> specList = new ArrayList<GoodsSpecBean>();
						// optString gives an empty string for a missing key, so this test skips a
						// missing product_attr. It also skips any value whose text is five
						// characters or fewer, such as {} or [].
						if (obj.optString("product_attr").length() > 5) {
							JSONObject product_attr = obj.optJSONObject("product_attr");
							for (int i = 0; i < product_attr.length(); i++) {
								// Groups are looked up by the keys "1", "2" and so on, up to the
								// number of keys, so an object with three keys is read as "1", "2"
								// and "3" in that order.
								JSONObject attr = product_attr.optJSONObject(""+(i + 1));
								GoodsSpecBean spec = new GoodsSpecBean();
								spec.parent_attr_name = attr.optString("parent_attr_name");
								spec.parent_attr_id = attr.optString("parent_attr_id");
								JSONArray attrArray = attr.optJSONArray("child_list");
								List<GoodsSpecBean> attrList = new ArrayList<GoodsSpecBean>();
								// attrArray is null when child_list is missing, so a group without
								// children gets an empty list.
								if (attrArray != null && attrArray.length() > 0) {
									attrList = g.fromJson(attrArray.toString(), new TypeToken<List<GoodsSpecBean>>(){}.getType());
								}
								spec.mSpecList = attrList;
								specList.add(spec);
							}
						}
						Map<String, List<GoodsSpecBean>> specMap = new HashMap<String, List<GoodsSpecBean>>();
						if (obj.optString("all_attr_product").length() > 5) {
							JSONObject allAttrObj = obj.optJSONObject("all_attr_product");
							// The resulting map is keyed exactly as all_attr_product is, and
							// because it is a HashMap it keeps no key order.
							Iterator<String> it = allAttrObj.keys();
							while (it.hasNext()) {
								String key = it.next();
								JSONArray array = new JSONArray(allAttrObj.optString(key));
								List<String> arr = new ArrayList<String>();
								List<GoodsSpecBean> attrList = g.fromJson(array.toString(), new TypeToken<List<String>>(){}.getType());
								specMap.put(key, attrList);
							}
						}
						
						Map<String, GoodsBean> allGoodsMap = new HashMap<String, GoodsBean>();
						// This uses the same length test as above. Each variant object is mapped
						// by Gson and then given its own image list, built the same way as the
						// main product's.
						if (obj.optString("all_product_detail").length() > 5) {
							JSONObject allGoodsObj = obj.optJSONObject("all_product_detail");
							Iterator<String> itGoods = allGoodsObj.keys();
							while (itGoods.hasNext()) {
								String goodsKey = itGoods.next();
								JSONObject goodsObj = new JSONObject(allGoodsObj.optString(goodsKey));
								GoodsBean gb = g.fromJson(goodsObj.toString(), new TypeToken<GoodsBean>(){}.getType());
								JSONArray picArray = goodsObj.optJSONArray("product_images");
								List<String> picList = new ArrayList<String>();
								// picArray is null when product_images is missing, so such a
								// variant gets an empty image list.
								if (picArray != null && picArray.length() > 0) {
									for (int i = 0; i < picArray.length(); i++) {
										JSONObject ob = picArray.optJSONObject(i);
										picList.add(ob.optString("pic_url"));
									}
								}
								gb.imagePathList = picList;
								allGoodsMap.put(goodsKey, gb);
							}
						}
						// share_url is read with optString, so a missing value arrives as an empty
						// string.
						mIGetGoodsDetail.getGoodsDetail(goods, cart_num, specList, specMap, allGoodsMap, obj.optString("share_url"));
					}else {
						// Unlike the presenters that toast, a non-zero ret here is reported to the
						// view through onError.
						mIGetGoodsDetail.onError(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Request request, Exception e) {
				mIGetGoodsDetail.onError(e.getMessage());
			}

		});
	}

}
