/*
 * Loads the comments for an article with GET requests to news/comments and reports them to the
 * view through IGetCommentList. The one-argument getData sends only article_id and delivers its
 * result to getCommentList. The two-argument overload adds page_size 10 and page_index and
 * delivers to getMoreCommentList. In both paths a ret of "0" yields a list of CommentBean, any
 * other ret sends msg to onError, and a transport failure sends the exception message.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.StringCallback;
import com.gardedor.ren.bean.CommentBean;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IGetCommentList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentListPNet extends BasePNet {
    Context mContext;
    IGetCommentList mIGetCommentList;

    public GetCommentListPNet(Context context, IBase iBase) {
        super(context, iBase);
        this.mContext = context;

        // The IBase passed in must also implement IGetCommentList, or this cast throws
        // ClassCastException.
        this.mIGetCommentList = (IGetCommentList) iBase;
    }

    /**
     * 获取数据
     */
    public void getData(String article_id){
        // Only article_id is sent, so the server's defaults decide how many comments come back.
        String url = Contants.getUrl("news/comments?",mContext);
        // 传递参数
        url += Contants.getUrl_some(
                ListUtils.keyList("article_id"),
                ListUtils.valueList(article_id));
        getDataFromNet(url);
    }

    /**
     * 从网络获取数据
     * @param url
     */
    private void getDataFromNet(String url) {
        // The call is asynchronous: getData returns at once and the view is reached later from one
        // of these callbacks.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // An absent ret becomes "" through optString and takes the error
                            // branch instead of throwing.
                            if("0".equals(object.optString("ret"))){
                                // If data is missing or not an array, array is null and an
                                // empty list is passed on.
                                JSONArray array = object.optJSONArray("data");
                                Gson g = new Gson();
                                List<CommentBean> list = new ArrayList<CommentBean>();
                                if(array != null && array.length()>0){
                                    // Gson builds a fresh list from the array's JSON text, which
                                    // replaces the empty list created above.
                                    list = g.fromJson(array.toString(), new TypeToken<List<CommentBean>>(){}.getType());
                                }

                                // An empty list is still treated as success, so an article with no
                                // comments and a missing data field look the same to the view.
                                mIGetCommentList.getCommentList(list);
                            }else{
                                mIGetCommentList.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // An unparseable body is only printed; the view gets neither callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        mIGetCommentList.onError(e.getMessage());
                    }
                });
    }

    /**
     * 加载更多数据
     * @param article_id
     * @param page_index
     */
    public void getData(String article_id,int page_index) {
        // This overload is the paged load; it uses the same endpoint but sends its result to a
        // different view callback.
        String url = Contants.getUrl("news/comments?",mContext);
        // 传递参数
        url += Contants.getUrl_some(
                ListUtils.keyList("article_id", "page_size","page_index"),
                ListUtils.valueList(article_id,"10",page_index+""));
        getMoreDataFromNet(url);
    }

    /**
     * Parsing matches getDataFromNet step for step; only the final callback differs.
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
                        Gson g = new Gson();
                        List<CommentBean> list = new ArrayList<CommentBean>();
                        if(array != null && array.length()>0){
                            list = g.fromJson(array.toString(), new TypeToken<List<CommentBean>>(){}.getType());
                        }

                        // The view receives the page through getMoreCommentList, separate from the
                        // first load's getCommentList.
                        mIGetCommentList.getMoreCommentList(list);
                    }else{
                        mIGetCommentList.onError(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // As in the first load, a parse failure notifies nobody.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mIGetCommentList.onError(e.getMessage());
            }
        });
    }
}
