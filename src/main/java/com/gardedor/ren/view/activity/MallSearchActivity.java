/*
 * Shows a two-column grid of goods matching a typed keyword, fetched through MallSearchPNet and
 * returned through the IGoodsList callbacks. goodsList replaces the list and adapter with a first
 * page, and goodsMoreList appends later pages. Stopping a scroll at the last item asks for the
 * next page, using the shared content and page_index fields. The cart badge starts from
 * MallActivity.cartNum, is reset by getData, and is raised by onSuccess after AddCartPNet adds an
 * item, which also writes the count back to MallActivity.cartNum. Cart clicks and add-to-cart
 * clicks send a user without a uid to LoginActivity.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.AddCartPNet;
import com.gardedor.ren.presenter.net.GetMallCartNumPNet;
import com.gardedor.ren.presenter.net.MallSearchPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.utils.UrlEncodeUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.MallFunDetailAdapter;
import com.gardedor.ren.view.imp.IGoodsList;
import com.gardedor.ren.view.imp.IString;
import com.gardedor.ren.view.imp.ISuccess;
import com.gardedor.ren.view.imp.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索界面
 */
public class MallSearchActivity extends BaseActivity implements ISuccess, View.OnClickListener, IGoodsList, OnItemClickListener, IString{

    EditText mInputContentET;

    AsiaRecyclerView mAsiaRecyclerView;
    MallFunDetailAdapter mMallFunDetailAdapter;

    LinearLayout mBackLayout;

    String uid="";
    /**
     * Set in onResume whenever uid is empty, so the next resume (for example after returning from
     * LoginActivity) fetches the cart count once.
     */
    boolean isGet = false;

    List<GoodsBean> mGoodsList = new ArrayList<GoodsBean>();

    ImageView mCartImg;   //购物车
    TextView mCartNumTV;
    int cartNum = 0;

    /**
     * One-based page of the current search; a new search resets it to 1 and each load at the
     * bottom of the list raises it by one.
     */
    int page_index = 1;

    MallSearchPNet mMallSearchPNet = null;

    /**
     * Raw keyword of the last search; getData and the cart-count call receive it through
     * UrlEncodeUtils.enCodeUrl, while getMoreData receives it as stored.
     */
    String content = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_mall_search);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();

        //获取购物车商品数量
        if(isGet){
            GetMallCartNumPNet cp = new GetMallCartNumPNet(mActivity, this);
            cp.getData(UrlEncodeUtils.enCodeUrl(content));
        }
        if(TextUtils.isEmpty(uid)){
            isGet = true;
        }else{
            isGet = false;
        }

    }

    @Override
    public void initView() {
        mInputContentET = (EditText)$(R.id.input_search_content);

        // Final because the scroll listener below reads the item count and the last visible
        // position from it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mAsiaRecyclerView = (AsiaRecyclerView)$(R.id.mall_search_rv);
        mAsiaRecyclerView.setLayoutManager(gridLayoutManager);
        mAsiaRecyclerView.setHasFixedSize(true);
        mAsiaRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
        mAsiaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAsiaRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    // With 10 items, a last visible position of 9 meets 10 - 1 and triggers a
                    // load; every idle stop at the bottom requests another page, even after an
                    // empty one.
                    if (lastVisiblePosition >= gridLayoutManager.getItemCount() - 1) {
                        setProgressDialogShow(true);
                        page_index = page_index + 1;
                        mMallSearchPNet.getMoreData(content, page_index);
                    }
                }
            }
        });


        mCartNumTV = (TextView)$(R.id.goods_car_num_text);
        mCartImg = (ImageView)$(R.id.goods_car);
        mCartImg.setOnClickListener(this);

        //当前购物车数量
        cartNum = MallActivity.cartNum;
        // Starts from the count held by MallActivity until getData or onSuccess changes it.
        mCartNumTV.setText(""+cartNum);

        Button bton = (Button)$(R.id.mall_search_bton);
        bton.setOnClickListener(this);
        mBackLayout = (LinearLayout)$(R.id.back_layout);
        mBackLayout.setOnClickListener(this);

        // Created last; both the scroll listener and the search button use it, and neither can
        // fire before initView returns.
        mMallSearchPNet = new MallSearchPNet(mActivity, this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goods_car:
                if(TextUtils.isEmpty(uid)){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Removes this screen from ActivityManager's stack before the cart opens.
                    ActivityManager.getInstance().popActivity(this);
                    Intent intent = new Intent(mActivity, MallCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.mall_search_bton:
                setProgressDialogShow(true);
                content = mInputContentET.getText().toString();
                // A new search starts again at page 1 so that later scroll loads continue from
                // this keyword.
                page_index = 1;

                mMallSearchPNet.getData(UrlEncodeUtils.enCodeUrl(content));
                break;
            case R.id.goods_cart_img:
                if(TextUtils.isEmpty(uid)){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Expects the clicked view's tag to hold the GoodsBean it shows.
                    GoodsBean gb = (GoodsBean)v.getTag();

                    //添加购物车接口
                    AddCartPNet add = new AddCartPNet(mActivity, this);
                    // Always adds a quantity of one, which is why onSuccess raises the badge by
                    // exactly one.
                    add.addCart(gb.product_id,"1");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onError(String errorString) {
        // An empty message skips the toast, but the progress dialog is still hidden.
        if(!TextUtils.isEmpty(errorString))
            ToastUtils.showLong(mActivity, errorString);
        setProgressDialogShow(false);
    }

    @Override
    public void goodsList(String carNum, List<GoodsBean> list) {
        if(list.size()>0){
            // Keeps the received list itself, so goodsMoreList later appends into the same object
            // the adapter shows.
            mGoodsList = list;
            mMallFunDetailAdapter = new MallFunDetailAdapter(mGoodsList, mActivity, this);
            mAsiaRecyclerView.setAdapter(mMallFunDetailAdapter);

            mMallFunDetailAdapter.setOnItemClickListener(this);
            // IDLE lets the list load more; the empty branch sets END instead.
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
        }else{
            ToastUtils.showLong(mActivity, "还没有对应的产品");
            // Clears the old results and binds a new adapter to the empty list, so the previous
            // search no longer shows.
            mGoodsList.clear();
            mMallFunDetailAdapter = new MallFunDetailAdapter(mGoodsList, mActivity, this);
            mAsiaRecyclerView.setAdapter(mMallFunDetailAdapter);

            mMallFunDetailAdapter.setOnItemClickListener(this);
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
        }

        setProgressDialogShow(false);
    }

    @Override
    public void goodsMoreList(String carNum, List<GoodsBean> list) {
        if (list.size() > 0) {
            mGoodsList.addAll(list);
            // With no adapter yet, the new goods are stored but nothing is redrawn.
            if (mMallFunDetailAdapter != null) {
                mMallFunDetailAdapter.notifyDataSetChanged();
                mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
            }
        } else {
            mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
            ToastUtils.showLong(mActivity, "没有更多产品了");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(mActivity, GoodsDetailActivity.class);
        // The grid position indexes mGoodsList directly, so the adapter must show that list in the
        // same order.
        intent.putExtra(GoodsDetailActivity.GOODS_TAG, mGoodsList.get(position));
        startActivity(intent);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if(isSuccess){
            ToastUtils.showLong(mActivity, "添加购物车成功");

            // Counts locally instead of refetching, and shares the new total with MallActivity.
            cartNum++;
            mCartNumTV.setText(""+cartNum);
            MallActivity.cartNum = cartNum;
        }
    }

    @Override
    public void getData(String... params) {
        // params[0] must be a decimal integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        cartNum = Integer.valueOf(params[0]);
        mCartNumTV.setText(""+params[0]);
    }
}
