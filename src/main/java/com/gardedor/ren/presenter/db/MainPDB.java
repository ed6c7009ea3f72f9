/*
 * Loads the home screen from the first cached KEYS.MAIN_FRAGMENT entry and pushes it to the IMain
 * view in six separate callbacks, in a fixed order: top models, center models, focus_pic_1,
 * focus_pic_2, departments, hospitals. Nothing is delivered unless the cache is non-empty and
 * "ret" is "0". Sections live under a "data" object; "top" is read strictly, the rest through
 * optString, so missing ones reach the view as null rather than an empty list.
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
import com.gardedor.ren.view.imp.IMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPDB extends BasePDB {

    IMain mIMain;

    Context mContext;

    public MainPDB(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless the view implements IMain.
        mIMain = (IMain) iBase;
    }

    /**
     * The data comes from the local database cache.
     */
    public void getData() {
        // Only the local cache is read; nothing here refreshes it.
        getDataFromDB();

    }

    private void getDataFromDB() {
        ControllerDB controllerDB = new ControllerDB(mContext);
        List<String> data = controllerDB.getListContentByName(KEYS.MAIN_FRAGMENT);

        // An empty cache returns silently with no callback.
        if (data.size() > 0) {
            try {
                JSONObject object = new JSONObject(data.get(0));
                if ("0".equals(object.optString("ret"))) {
                    // A missing "data" or "top" field throws JSONException here, which the handler
                    // below catches, so no section is delivered.
                    JSONObject dataObject = object.getJSONObject("data");
                    // Both strict reads come before any callback, so a JSONException never leaves
                    // the view with only some sections.
                    JSONArray topArray = dataObject.getJSONArray("top");
                    Gson gson = new Gson();
                    List<MainModelBean> topModelList = gson.fromJson(topArray.toString(), new TypeToken<List<MainModelBean>>() {
                    }.getType());
                    mIMain.mainUpModel(topModelList);

                    // A missing "center" gives "", which Gson turns into null, so mainMiddleModel
                    // can receive null.
                    String middleModel = dataObject.optString("center");
                    List<MainModelBean> mainModelList = gson.fromJson(middleModel, new TypeToken<List<MainModelBean>>() {
                    }.getType());

                    mIMain.mainMiddleModel(mainModelList);

                    String topFacusPic = dataObject.optString("focus_pic_1");
                    // Text that is not a JSON array makes Gson throw JsonSyntaxException, which
                    // the catch below does not handle.
                    List<FocusPicBean> topPicBeanList = gson.fromJson(topFacusPic, new TypeToken<List<FocusPicBean>>() {
                    }.getType());
                    // focus_pic_1 goes to the middle banner callback and focus_pic_2 to
                    // mainFocusPic.
                    mIMain.mainMiddleFocusPic(topPicBeanList);

                    String bottomFacusPic = dataObject.optString("focus_pic_2");
                    List<FocusPicBean> strings = gson.fromJson(bottomFacusPic, new TypeToken<List<FocusPicBean>>() {
                    }.getType());
                    mIMain.mainFocusPic(strings);

                    String departmentStr = dataObject.optString("hot_department");
                    List<DepartmentBean> departmentBeanList = gson.fromJson(departmentStr, new TypeToken<List<DepartmentBean>>() {
                    }.getType());
                    mIMain.mainDepartment(departmentBeanList);

                    String hospitalStr = dataObject.optString("hot_hospital");
                    List<HospitalBean> hospitalBeanList = gson.fromJson(hospitalStr, new TypeToken<List<HospitalBean>>() {
                    }.getType());
                    mIMain.mainHospital(hospitalBeanList);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
