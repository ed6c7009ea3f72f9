/*
 * Fetches the province list, in which each province carries its own city list. The raw response is
 * stored in the local database under KEYS.ADDRESS_LIST. The response is then parsed into two
 * parallel lists that are handed to IAddressList.onAddress. A server error is shown as a toast,
 * and a transport failure goes to the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.bean.ProvinceBean;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IAddressList;
import com.gardedor.ren.view.imp.IBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListPNet extends BasePNet {
    Context mContext;
    IAddressList mIAddressList;
    public AddressListPNet(Context context, IBase base) {
        super(context, base);
        this.mContext=context;
        mIAddressList=(IAddressList)base;
    }

    public void getAddressList(){
        String url= Contants.getUrl("location/getProvinceList/?",mContext);
        getAddressListFromNet(url);
    }

    private void getAddressListFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The database work comes before any check of "ret". The raw body is therefore
                    // stored even when the server reports an error.
                    ControllerDB db=new ControllerDB(mContext);
                    // The stored copy is compared with the new response, so an unchanged response
                    // is not written again.
                    List<String> mList=db.getListContentByName(KEYS.ADDRESS_LIST);
                    if (mList.size()==0){
                        // When nothing is stored yet, the first response is inserted. Later
                        // responses use the update branch.
                        db.insert(KEYS.ADDRESS_LIST,response,null);
                    }else {
                        // Only the first stored entry is compared with the new body.
                        String json=mList.get(0);
                        if (!json.equals(response)) {
                            db.update(KEYS.ADDRESS_LIST,response);
                        }
                    }
                    // The two lists are filled in step, so index i of proList and index i of
                    // cityList describe the same province.
                    List<ProvinceBean> proList=new ArrayList<ProvinceBean>();
                    List<Map<String,List<CityBean>>> cityList=new ArrayList<Map<String, List<CityBean>>>();
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        JSONArray array=new JSONArray(object.optString("data"));
                        for (int i=0;i<array.length();i++){
                            JSONObject j=array.optJSONObject(i);
                            ProvinceBean pro=new ProvinceBean();
                            pro.id=j.optString("id");
                            pro.code=j.optString("code");
                            pro.name=j.optString("name");
                            // Each province gets its own single-entry map, so cityList holds one
                            // map per province, not one shared map.
                            Map<String,List<CityBean>> cMap=new HashMap<String, List<CityBean>>();
                            List<CityBean> cBeans=new ArrayList<CityBean>();
                            String cityStr=j.optString("city_list");
                            Gson gson=new Gson();
                            // The empty list created above is replaced by whatever Gson returns
                            // for this province's "city_list" text.
                            cBeans=gson.fromJson(cityStr,new TypeToken<List<CityBean>>() {}.getType());
                            // The map is keyed by the province code, not its id, so the view has
                            // to look up cities with pro.code.
                            cMap.put(pro.code,cBeans);
                            proList.add(pro);
                            cityList.add(cMap);
                        }
                        // The view is called once, after every province has been parsed.
                        mIAddressList.onAddress(proList,cityList);
                    } else {
                        // On a server error the view gets neither onAddress nor onError, only the
                        // toast.
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIAddressList.onError(e.getMessage());
            }
        });
    }
}
