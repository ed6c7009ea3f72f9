/*
 * Loads the content of the gene-detection landing page in one request and hands all of it to the
 * view at once. getData asks for page 1 with a page size of 100. The callback then takes apart the
 * data object: from top it reads a title and a description, from center a title and an array of
 * description strings, and it maps list with Gson into GeneticBean objects. All five values go to
 * IGeneticMain.getData. A non-zero ret or a transport failure goes to the view's onError.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;
import android.util.Log;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.GeneticBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGeneticMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneticMainPNet extends BasePNet {

    Context mContext;
    IGeneticMain mIGeneticMain;

    public GeneticMainPNet(Context mContext, IBase mIBase) {
        super(mContext, mIBase);
        this.mContext = mContext;
        mIGeneticMain = (IGeneticMain) mIBase;
    }

    public void getData() {
        String url = Contants.getUrl("wish/index/gene_detection?", mContext) +
                Contants.getUrl_some(ListUtils.keyList("page_size", "page_index"), ListUtils.valueList("100", "1"));
        Log.d("TAG", "test_url::" + url);
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(object.optString("ret"))) {
                        // A missing data throws a JSONException, which the catch handles; top and
                        // center must be present, or a NullPointerException escapes the catch.
                        JSONObject obj = object.getJSONObject("data");
                        JSONObject ob = obj.optJSONObject("top");
                        // Missing title or desc keys come through as "", never as null.
                        String top_title = ob.optString("title");
                        String top_desc = ob.optString("desc");

                        JSONObject ob2 = obj.optJSONObject("center");
                        String center_title = ob2.optString("title");
                        JSONArray array = ob2.optJSONArray("desc");
                        List<String> center_desc_list = new ArrayList<>();
                        // A missing or empty array leaves its list empty rather than null.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // optString turns each array element into a string, so number
                                // elements are passed on as their text.
                                center_desc_list.add(array.optString(i));
                            }
                        }

                        Gson g = new Gson();
                        JSONArray arr = obj.optJSONArray("list");
                        List<GeneticBean> geneticList = new ArrayList<>();
                        if (arr != null && arr.length() > 0) {
                            // Gson maps the list array into GeneticBean objects; the guard keeps
                            // an empty list when it is absent or empty.
                            geneticList = g.fromJson(arr.toString(), new TypeToken<List<GeneticBean>>() {
                            }.getType());
                        }

                        // The view gets all five parts in a single call, and the lists may be
                        // empty.
                        mIGeneticMain.getData(top_title, top_desc, center_title, center_desc_list, geneticList);
                    } else {
                        mIGeneticMain.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // JSON errors, including a missing data object, are printed and the view is
                    // not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGeneticMain.onError(e.getMessage());
            }
        });
    }
}
