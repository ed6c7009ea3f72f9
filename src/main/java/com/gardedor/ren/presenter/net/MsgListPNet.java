/*
 * Loads the user's messages from user/message and turns the JSON array under data into MessageBean
 * objects with Gson. getMsgList sends no paging parameters and delivers the result to
 * IMsgList.getMessageList. getMoreMsgList adds page_size 10 and a caller-supplied page_index and
 * delivers to IMsgList.getMoreMsgList, so the view can tell a fresh load from an extra page. Both
 * paths show the server's msg as a toast when ret is not "0" and pass network errors to
 * IMsgList.onError. A body that is not JSON is only printed.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMsgList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListPNet extends BasePNet {
    Context mContext;
    IMsgList mIMsgList;

    public MsgListPNet(Context context, IBase base) {
        super(context, base);
        this.mContext = context;
        // The view passed in must also implement IMsgList, or this cast throws ClassCastException.
        this.mIMsgList = (IMsgList) base;
    }

    public void getMsgList(){
        // No paging parameters are added here, so the number of rows returned is left to the
        // server.
        String path = Contants.getUrl("user/message?", mContext);
        getMsgListFromNet(path);
    }

    private void getMsgListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json =new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                // optJSONArray returns null when "data" is absent or not an array,
                                // and an empty array is used instead.
                                JSONArray arr = json.optJSONArray("data");
                                if (arr == null) {
                                    arr = new JSONArray();
                                }
                                // A new Gson is built for each response and holds no state between
                                // calls.
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the element type, so Gson
                                // builds MessageBean items. The array text "[]" gives an empty
                                // list, not null.
                                List<MessageBean> list = gson.fromJson(arr.toString(), new TypeToken<List<MessageBean>>(){}.getType());

                                mIMsgList.getMessageList(list);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIMsgList.onError(e.getMessage());
                    }
                });
    }

    /**
     * 服务器分页加载整个列表
     */

    public void getMoreMsgList(int index){
        // Same endpoint as the first load; only the paging parameters differ.
        String path = Contants.getUrl("user/message?", mContext);
        List<String> paramsKeyList  = ListUtils.keyList("page_size", "page_index");
        // For example, index 3 appends page_size=10 and page_index=3; index is sent as given, with
        // no range check.
        List<String> paramsValueList =  ListUtils.valueList("10", index+"");
        String params = Contants.getUrl_some(paramsKeyList, paramsValueList);
        path += params;
        getMoreMsgListFromNet(path);
    }

    private void getMoreMsgListFromNet(String path) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("ret"))){
                                JSONArray arr = json.optJSONArray("data");
                                if (arr == null) {
                                    arr = new JSONArray();
                                }
                                Gson gson = new Gson();
                                List<MessageBean> list = gson.fromJson(arr.toString(), new TypeToken<List<MessageBean>>(){}.getType());
                                // Delivered to getMoreMsgList rather than getMessageList, so the
                                // view can append this page instead of replacing its list.
                                mIMsgList.getMoreMsgList(list);
                            } else {
                                ToastUtils.showLong(mContext,json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIMsgList.onError(e.getMessage());
                    }
                });
    }


}
