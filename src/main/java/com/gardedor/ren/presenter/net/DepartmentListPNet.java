/*
 * Fetches the department tree from the server and hands it to the view as DepartmentBean objects,
 * each holding its child departments. getDepartmentList builds the request URL, adding a
 * hospital_id parameter only when one is given, and getDepartmentListFromNet sends a GET whose
 * callback parses the ret/data envelope into parent beans with nested child lists. A successful
 * parse goes to IDepartmentList.getDepartmentList, a non-zero ret shows the server's msg as a long
 * toast, and transport failures go to the view's onError. The constructor casts the IBase it
 * receives, so that object must implement IDepartmentList.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IDepartmentList;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentListPNet extends BasePNet {

    Context mContext;
    IDepartmentList mIDepartmentList;

    public DepartmentListPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        // Throws ClassCastException at construction if the view passed in does not implement
        // IDepartmentList.
        mIDepartmentList = (IDepartmentList) mIBase;
    }

    /**
     * hospital_id must not be null, since isEmpty is called on it; an empty string requests every
     * department with no hospital filter.
     */
    public void getDepartmentList(String hospital_id) {
        String url;
        if (hospital_id.isEmpty()) {
            url = Contants.getUrl("hospital/department?", mContext);
        } else {
            // The base URL is built first and the single key/value pair is appended after it,
            // paired by position in the two lists.
            url = Contants.getUrl("hospital/department?", mContext) +
                    Contants.getUrl_some(ListUtils.keyList("hospital_id"), ListUtils.valueList(hospital_id));
        }
        getDepartmentListFromNet(url);
    }

    private void getDepartmentListFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // ret is compared as a string; if ret is missing, optString gives "" and the
                    // response takes the toast branch.
                    if ("0".equals(object.optString("ret"))) {
                        JSONArray array = object.optJSONArray("data");
                        if (array == null) {
                            array = new JSONArray();
                        }
                        List<DepartmentBean> parent = new ArrayList<>();
                        // If data is absent, optJSONArray returns null and the empty array used
                        // instead leaves parent empty.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            DepartmentBean db = new DepartmentBean();
                            // optString turns a missing key into "", so an absent field shows up
                            // in the bean as an empty string.
                            db.department_id = obj.optString("department_id");
                            db.id = obj.optString("id");
                            db.department_name = obj.optString("department_name");
                            db.name = obj.optString("name");
                            db.pic = obj.optString("pic");
                            List<DepartmentBean> child = new ArrayList<>();
                            // A parent without a child_department array gets an empty one here.
                            JSONArray childArray = obj.optJSONArray("child_department");
                            if (childArray == null) {
                                childArray = new JSONArray();
                            }
                            for (int j = 0; j < childArray.length(); j++) {
                                JSONObject ob = childArray.optJSONObject(j);
                                DepartmentBean d = new DepartmentBean();
                                // Children are filled with the same five fields as parents, but
                                // they get no nested list of their own, so the tree is only two
                                // levels deep.
                                d.department_id = ob.optString("department_id");
                                d.id = ob.optString("id");
                                d.department_name = ob.optString("department_name");
                                d.name = ob.optString("name");
                                d.pic = ob.optString("pic");
                                child.add(d);
                            }
                            // Each parent's list is always set, holding no elements when there are
                            // no children.
                            db.list = child;
                            parent.add(db);
                        }
                        // The view gets the list even when it is empty, so it must handle zero
                        // departments.
                        mIDepartmentList.getDepartmentList(parent);
                    } else {
                        ToastUtils.showLong(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the view receives neither
                    // a list nor an error.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The message from getMessage can be null, and the view receives it as it is.
                mIDepartmentList.onError(e.getMessage());
            }
        });
    }
}
