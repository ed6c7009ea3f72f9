/*
 * Reads the cached address list from ControllerDB, parses its first entry as JSON and reports
 * provinces with their cities to the IAddressList view. When "ret" is "0", each element of "data"
 * becomes a ProvinceBean plus a one-key map from its code to its city list, so both lists stay
 * index-aligned. A nonzero ret toasts the server message, an empty cache toasts a network prompt,
 * and a JSONException is only printed.
 */
package com.gardedor.ren.presenter.db;

import android.content.Context;

import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.bean.ProvinceBean;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IAddressList;
import com.gardedor.ren.view.imp.IBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListPDB extends BasePDB {

    Context mContext;

    IAddressList mIAddressList;

    public AddressListPDB(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless the passed view implements IAddressList.
        mIAddressList = (IAddressList) iBase;
    }


    public void getAddressList() {
        ControllerDB controllerDB = new ControllerDB(mContext);
        List<String> data = new ArrayList<String>();
        data = controllerDB.getListContentByName(KEYS.ADDRESS_LIST);
        List<ProvinceBean> list = new ArrayList<>();
        List<Map<String, List<CityBean>>> mapList = new ArrayList<>();


        try {
            if (data.size() > 0) {
                // Only the first cached string is parsed; any later entries are ignored.
                JSONObject object = new JSONObject(data.get(0));
                JSONArray jsonArray = null;
                if (data.size() > 0) {
                    if ("0".equals(object.optString("ret"))) {
                        jsonArray = new JSONArray(object.optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.optJSONObject(i);
                            ProvinceBean provinceBean = new ProvinceBean();
                            provinceBean.id = object1.optString("id");
                            provinceBean.code = object1.optString("code");
                            provinceBean.name = object1.optString("name");

                            // Example: a province with code "11" gets the map {"11": its cities},
                            // stored at the same index in mapList as its bean in list.
                            Map<String, List<CityBean>> bmap = new HashMap<>();
                            List<CityBean> clist = new ArrayList<>();
                            String c = object1.optString("city_list");
                            Gson g = new Gson();
                            clist = g.fromJson(c, new TypeToken<List<CityBean>>() {
                            }.getType());
                            bmap.put(provinceBean.code, clist);
                            list.add(provinceBean);
                            mapList.add(bmap);
                        }
                        // Called once after the loop; an empty "data" array delivers two empty
                        // lists.
                        mIAddressList.onAddress(list, mapList);
                    } else {
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                }

            } else {
                // No cached entry is treated as a connectivity problem.
                ToastUtils.showLong(mContext, "请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
