/*
 * Loads the new home screen from the first cached KEYS.MAIN_NEW entry and hands five sections to
 * the IMainNew view in one getMainData call. Each section is a top-level array (focus_pic, top,
 * center, hot_department, hot_hospital) converted with Gson, and a missing or empty array leaves
 * that section as an empty list rather than null. No "ret" check is made here. An empty cache or
 * malformed JSON delivers nothing to the view.
 */
package com.gardedor.ren.presenter.db;

import android.content.Context;

import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMainNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewPDB extends BasePDB {
    Context mContext;

    IMainNew mIMainNew;

    public MainNewPDB(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless the view implements IMainNew.
        mIMainNew = (IMainNew) iBase;
    }

    public void getData() {
        ControllerDB controllerDB = new ControllerDB(mContext);
        List<String> infoList = controllerDB.getListContentByName(KEYS.MAIN_NEW);
        try {
            if (infoList.size() > 0) {
                // Only this constructor call can throw JSONException, since the optJSONArray reads
                // below return null instead of throwing.
                JSONObject jsonObject = new JSONObject(infoList.get(0));
                Gson gson = new Gson();
                JSONArray topPicArray = jsonObject.optJSONArray("focus_pic");
                List<FocusPicBean> topPicBeanList = new ArrayList<>();
                // The guard keeps the pre-made empty list when the key is absent, so the view
                // never receives null for this section.
                if(topPicArray!=null&&topPicArray.length()>0){
                    // The JSONArray is serialised back to text because Gson parses strings, not
                    // org.json objects.
                    topPicBeanList = gson.fromJson(topPicArray.toString(), new TypeToken<List<FocusPicBean>>() {
                    }.getType());
                }

                JSONArray topFunctionArray = jsonObject.optJSONArray("top");
                List<MainModelBean> topFunList = new ArrayList<>();
                if(topFunctionArray!=null&&topFunctionArray.length()>0){
                    topFunList = gson.fromJson(topFunctionArray.toString(), new TypeToken<List<MainModelBean>>() {
                    }.getType());
                }


                JSONArray centerArray = jsonObject.optJSONArray("center");
                List<MainModelBean> centerList = new ArrayList<>();
                if(centerArray!=null&&centerArray.length()>0){
                    centerList = gson.fromJson(centerArray.toString(), new TypeToken<List<MainModelBean>>() {
                    }.getType());
                }


                JSONArray departmentArray = jsonObject.optJSONArray("hot_department");
                List<DepartmentBean> departmentBeanList = new ArrayList<>();
                if(departmentArray!=null&&departmentArray.length()>0){
                    departmentBeanList = gson.fromJson(departmentArray.toString(), new TypeToken<List<DepartmentBean>>() {
                    }.getType());
                }


                JSONArray hospitalArray = jsonObject.optJSONArray("hot_hospital");
                List<HospitalBean> hospitalBeanList = new ArrayList<>();
                if(hospitalArray!=null&&hospitalArray.length()>0){
                    hospitalBeanList = gson.fromJson(hospitalArray.toString(), new TypeToken<List<HospitalBean>>() {
                    }.getType());
                }
               // All five lists arrive together, including any empty ones.
               mIMainNew.getMainData(topPicBeanList,topFunList,centerList,departmentBeanList,hospitalBeanList);



            }


        } catch (JSONException e) {
            // Malformed cache text ends here without any callback.
            e.printStackTrace();
        }
    }
}
