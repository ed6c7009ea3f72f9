/*
 * Fetches the address list with a GET request and hands the parsed result to the view that was
 * passed in as IBase. getData asks for the list with no paging parameters, while geMoretData adds
 * page_index and a fixed page_size of 10. Both responses are parsed the same way, but the first
 * goes to getAddress and the second to getMoreAddress. A ret of "0" yields a list of AddressBean,
 * any other ret sends msg to onError, and a transport failure sends the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IAddressListManager;
import com.gardedor.ren.view.imp.IBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressListPNet extends BasePNet {
    Context mContext;
    IAddressListManager mIAddressListManager;

    public GetAddressListPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;

        // The cast requires the IBase argument to also implement IAddressListManager, or the
        // constructor throws ClassCastException.
        this.mIAddressListManager = (IAddressListManager) iBase;
    }

    /**
     * 获取数据
     */
    public void getData(){
        // No paging parameters are added here, so the server's defaults decide which part of the
        // list comes back.
        String url = Contants.getUrl("address/index?",mContext);
        getDataFromNet(url);
    }

    /**
     * 从网络获取数据
     * @param url
     */
    private void getDataFromNet(String url) {
        // The request is asynchronous: getData returns at once and the view is only reached later
        // from one of the callbacks below.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // Calling equals on the literal means an absent ret, which optString
                            // turns into "", takes the error branch instead of throwing.
                            if("0".equals(object.optString("ret"))){
                                JSONArray array = object.optJSONArray("data");
                                List<AddressBean> list = new ArrayList<AddressBean>();
                                Gson g = new Gson();
                                // optJSONArray returns null when data is absent or not an array,
                                // and the list then stays empty.
                                if(array != null && array.length()>0){
                                    list = g.fromJson(array.toString(), new TypeToken<List<AddressBean>>(){}.getType());
                                }

                                // An empty list is still delivered as a success, so the view
                                // cannot tell an empty address list from a missing data field.
                                mIAddressListManager.getAddress(list);
                            }else{
                                mIAddressListManager.onError(object.optString("msg"));
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed; neither getAddress
                            // nor onError is called, so the view is not notified.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIAddressListManager.onError(e.getMessage());
                    }
                });
    }

    /**
     * 加载更多数据
     * @param page_index
     */
    public void geMoretData(int page_index) {
        // Example: page_index 3 appends page_index=3 and page_size=10 to the same base URL; the
        // key and value lists are matched by position, so their orders must stay aligned.
        String url = Contants.getUrl("address/index?",mContext);
        // 传递参数
        url += Contants.getUrl_some(
                ListUtils.keyList("page_index", "page_size"),
                ListUtils.valueList(page_index+"","10"));
        getMoreDataFromNet(url);
    }

    /**
     * Parses exactly like getDataFromNet, and only the callback differs, so the view can tell a
     * paged result apart from the first load.
     */
    private void getMoreDataFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    if("0".equals(object.optString("ret"))){
                        JSONArray array = object.optJSONArray("data");
                        List<AddressBean> list = new ArrayList<AddressBean>();
                        Gson g = new Gson();
                        if(array != null && array.length()>0){
                            list = g.fromJson(array.toString(), new TypeToken<List<AddressBean>>(){}.getType());
                        }

                        mIAddressListManager.getMoreAddress(list);
                    }else{
                        mIAddressListManager.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIAddressListManager.onError(e.getMessage());
            }
        });
    }
}
