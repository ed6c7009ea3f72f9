/*
 * Shows the goods of one category, taken from a FunctionBean in the starting Intent, as a
 * two-column grid that can be re-sorted, refreshed and paged. Every load goes through
 * GetGoodsFunPNet with the activity itself as the callback. goodsList replaces the whole list and
 * adapter, while goodsMoreList appends a page to the same list. The fields sort_index and
 * page_index carry the current order and page between the sort buttons, pull-to-refresh and the
 * scroll listener, and each of these resets or advances them before asking for data. Cart actions
 * need a stored uid and otherwise send the user to LoginActivity.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FunctionBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.AddCartPNet;
import com.gardedor.ren.presenter.net.GetGoodsFunPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.MallFunDetailAdapter;
import com.gardedor.ren.view.imp.IGoodsList;
import com.gardedor.ren.view.imp.ISuccess;
import com.gardedor.ren.view.imp.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MallFunDetailActivity extends BaseActivity implements IGoodsList,View.OnClickListener
,SwipeRefreshLayout.OnRefreshListener,OnItemClickListener,ISuccess{

  /**
   * Intent extra key for the FunctionBean. The Intent must carry one, because initTitle and every
   * load read fields of mFunctionBean.
   */
  public static String FUN_TAG="fun_tag";
  AsiaRecyclerView mAsiaRecyclerView;
  com.gardedor.ren.view.adapter.MallFunDetailAdapter mMallFunDetailAdapter;
  TextView mAllTV;
  RelativeLayout mPriceLayout;
  TextView mPriceTV;
  ImageView mUpImg;
  ImageView mDownImg;
  TextView mSalesTV;
  TextView mCartNumTV;
  ImageView mCartImg;
  SwipeRefreshLayout mSwipeRefreshLayout;
  GetGoodsFunPNet  mGetGoodsFunPNet;

  /**
   * True when the last onResume found no uid. Example: the screen opens logged out, so isGet
   * becomes true; after login and return, the next onResume reloads the list, and its uid check
   * sets isGet back to false.
   */
  boolean isGet = false;
  String uid="";
  String title="";
  /**
   * Local cart count, taken from the server's count on each load and raised by one on each
   * successful add.
   */
  int cartNum=0;
  /**
   * 1-based page number, reset to 1 by every full reload and advanced by the scroll listener.
   */
  int page_index=1;
  /**
   * Price-sort toggle: 1 means the next price tap sorts ascending, and 2 means it sorts
   * descending.
   */
  int price_up_down=1;
  /**
   * Server sort key. It stays empty until a sort button is tapped and is reused by refresh and
   * paging.
   */
  String  sort_index="";
  /**
   * The same list object is handed to the adapter built in goodsList, so goodsMoreList can append
   * to it in place.
   */
  List<GoodsBean> mGoodsList=new ArrayList<>();
  FunctionBean mFunctionBean = null;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();

  }

  @Override public void init() {
    setContentView(R.layout.activity_fun_detail);
    initIntent();
    initTitle();
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    SPUtils sp=new SPUtils(mActivity);
    uid=sp.getUID();
    // isGet starts false, so the load in onCreate is not repeated on the first resume; this reload
    // uses an empty sort key.
    if (isGet){
      mGetGoodsFunPNet=new GetGoodsFunPNet(mActivity,this);
      mGetGoodsFunPNet.getGoodsList(mFunctionBean.cat_id,"");
    }

    if (TextUtils.isEmpty(uid)){
      isGet = true;
    }else{
      isGet = false;
    }

  }

  private void initIntent(){
    mFunctionBean= (FunctionBean) getIntent().getSerializableExtra(FUN_TAG);
  }

  private void initTitle(){
    LinearLayout backLayout=(LinearLayout)$(R.id.left_layout);
    backLayout.setOnClickListener(this);
    TextView title=(TextView)$(R.id.mall_title_text);
    title.setText(""+mFunctionBean.pic_text);
  }

  @Override public void initView() {
    // The dialog stays up until goodsList or onError hides it.
    setProgressDialogShow(true);
    mSwipeRefreshLayout=(SwipeRefreshLayout)$(R.id.mall_swip);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
    mAsiaRecyclerView=(AsiaRecyclerView)$(R.id.mall_rv);
    mAsiaRecyclerView.setLayoutManager(gridLayoutManager);
    mAsiaRecyclerView.setHasFixedSize(true);
    mAsiaRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
    mAsiaRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mAsiaRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Paging fires only when scrolling stops with the last item visible. With 10 items and
        // position 9 visible, page_index goes from 1 to 2 and page 2 is requested in the current
        // order.
        if (newState==RecyclerView.SCROLL_STATE_IDLE){
          int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
          if (lastVisiblePosition >= gridLayoutManager.getItemCount() - 1) {
            setProgressDialogShow(true);
            page_index = page_index+1;
            mGetGoodsFunPNet.getMoreGoodsList(mFunctionBean.cat_id,sort_index,page_index);
          }
        }
      }

    });

    mAllTV=(TextView)$(R.id.bton1);
    mAllTV.setOnClickListener(this);
    mPriceLayout=(RelativeLayout) $(R.id.bton2);
    mPriceTV=(TextView)$(R.id.bton2_text);
    mPriceLayout.setOnClickListener(this);
    mUpImg=(ImageView)$(R.id.bton2_img_up);
    mDownImg=(ImageView)$(R.id.bton2_img_down);
    mSalesTV=(TextView)$(R.id.bton3);
    mSalesTV.setOnClickListener(this);
    mCartNumTV=(TextView)$(R.id.goods_car_num_text);
    mCartImg=(ImageView)$(R.id.goods_car);
    mCartImg.setOnClickListener(this);
    // First load, unsorted. The presenter is kept in a field so that onResume, sorting and paging
    // can reuse it.
    mGetGoodsFunPNet=new GetGoodsFunPNet(mActivity,this);
    mGetGoodsFunPNet.getGoodsList(mFunctionBean.cat_id,"");
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.left_layout:
        finish();
        break;
      case R.id.goods_car://到购物车页面

        // Without a uid the cart is not opened, and the login screen is shown instead.
        if (TextUtils.isEmpty(uid)){
          Intent intent=new Intent(mActivity,LoginActivity.class);
          startActivity(intent);
        }else {
          // Removes this screen from ActivityManager's stack before the cart opens.
          ActivityManager.getInstance().popActivity(this);
          Intent intent=new Intent(mActivity,MallCartActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.goods_cart_img://添加到购物车
        if (TextUtils.isEmpty(uid)){
          Intent intent=new Intent(mActivity,LoginActivity.class);
          startActivity(intent);
        }else {
          // The clicked view's tag must hold the GoodsBean of its row. One unit is added, and
          // onSuccess then updates the badge.
          GoodsBean gb= (GoodsBean) v.getTag();
          AddCartPNet add=new AddCartPNet(mActivity,this);
          add.addCart(gb.product_id,"1");
        }
        break;
      case R.id.bton1:
        setBtonColor(1);
        break;
      case R.id.bton2:
        setBtonColor(2);
        break;
      case R.id.bton3:
        setBtonColor(3);
        break;

    }
  }
  /**
   * Highlights the chosen button, sets sort_index and reloads page one. Index 1 is the default
   * order, 2 is price and 3 is sales.
   */
  private void setBtonColor(int index){

    if (1 == index) {
      sort_index = "complex_desc";
      mAllTV.setTextColor(getResources().getColor(R.color.color_44B181));
      mPriceTV.setTextColor(getResources().getColor(R.color.color_666666));
      mSalesTV.setTextColor(getResources().getColor(R.color.color_666666));
      getSort(sort_index);
    } else if (2 == index) {

      mAllTV.setTextColor(getResources().getColor(R.color.color_666666));
      mPriceTV.setTextColor(getResources().getColor(R.color.color_666666));

      // Each tap flips the direction. The first tap sends unit_price_asc with the up arrow
      // pressed, the second sends unit_price_desc with the down arrow pressed, and so on.
      if (price_up_down == 1) {
        sort_index = "unit_price_asc";
        price_up_down = 2;
        mUpImg.setImageResource(R.drawable.iocn_pressed_up);
        mDownImg.setImageResource(R.drawable.iocn_press_down);
      } else if (price_up_down == 2) {
        sort_index = "unit_price_desc";
        price_up_down = 1;
        mUpImg.setImageResource(R.drawable.iocn_press_up);
        mDownImg.setImageResource(R.drawable.iocn_pressed_down);
      }

      mSalesTV.setTextColor(getResources().getColor(R.color.color_666666));

      getSort(sort_index);

    } else if (3 == index) {
      sort_index = "sales_desc";
      mAllTV.setTextColor(getResources().getColor(R.color.color_666666));
      mPriceTV.setTextColor(getResources().getColor(R.color.color_666666));
      mSalesTV.setTextColor(getResources().getColor(R.color.color_44B181));
      getSort(sort_index);
    }

  }
  private void getSort(String sort) {
    // A new order always restarts paging, so the next scroll asks for page 2.
    page_index=1;
    mGetGoodsFunPNet.getGoodsList(mFunctionBean.cat_id,sort);
  }

  @Override
  public void onRefresh() {
    // Resets paging and reloads page one in the chosen order.
    page_index=1;
    mSwipeRefreshLayout.setRefreshing(true);
    mGetGoodsFunPNet.getGoodsList(mFunctionBean.cat_id,sort_index);
  }

  @Override public void onItemClick(View view, int position) {
    Intent intent=new Intent(mActivity,GoodsDetailActivity.class);
    // position indexes mGoodsList, which holds the same rows as the adapter.
    intent.putExtra(GoodsDetailActivity.GOODS_TAG,mGoodsList.get(position));
    startActivity(intent);
  }

  @Override public void onError(String errorString) {
    if (!TextUtils.isEmpty(errorString)){
      ToastUtils.showLong(mActivity,errorString);
    }
    setProgressDialogShow(false);
    // Clears both the dialog and the refresh spinner, so a failed load leaves neither showing.
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void goodsList(String carNum, List<GoodsBean> list) {
    if (!TextUtils.isEmpty(carNum)){
      mCartNumTV.setText(carNum);
      // carNum must be a decimal integer string; otherwise Integer.valueOf throws
      // NumberFormatException.
      cartNum=Integer.valueOf(carNum);
    }
    // A non-empty result replaces the list object and builds a new adapter on it. This is how
    // sorting and refresh drop pages loaded earlier.
    if (list.size()>0){

      mGoodsList=list;
      mMallFunDetailAdapter=new MallFunDetailAdapter(mGoodsList,mActivity,this);
      mAsiaRecyclerView.setAdapter(mMallFunDetailAdapter);
      mMallFunDetailAdapter.setOnItemClickListener(this);

      mAsiaRecyclerView.loadingStatus= AsiaRecyclerView.State.IDLE;
    }else {
      ToastUtils.showLong(mActivity,"还没有对应的产品，您可以先看看其他的。");
      // An empty result clears the current list and shows an empty grid with a toast.
      mGoodsList.clear();
      mMallFunDetailAdapter=new MallFunDetailAdapter(mGoodsList,mActivity,this);
      mAsiaRecyclerView.setAdapter(mMallFunDetailAdapter);
      mMallFunDetailAdapter.setOnItemClickListener(this);
      mAsiaRecyclerView.loadingStatus= AsiaRecyclerView.State.IDLE;
    }

    setProgressDialogShow(false);
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void goodsMoreList(String carNum, List<GoodsBean> list) {
    if (!TextUtils.isEmpty(carNum)){
      mCartNumTV.setText(carNum);
      cartNum=Integer.valueOf(carNum);
    }
    if (list.size()>0){
      // Appends in place, and notifyDataSetChanged redraws the grid because the adapter was built
      // on this same list object.
      mGoodsList.addAll(list);
      mMallFunDetailAdapter.notifyDataSetChanged();
      mAsiaRecyclerView.loadingStatus= AsiaRecyclerView.State.IDLE;
    }else {
      mAsiaRecyclerView.loadingStatus= AsiaRecyclerView.State.IDLE;
      ToastUtils.showLong(mActivity,"没有更多产品了");
    }
    // Only the dialog is hidden here, because paging never starts the refresh spinner.
    setProgressDialogShow(false);

  }

  @Override
  public void onSuccess(boolean isSuccess) {

    // The count is raised locally by one, the quantity sent in addCart, and copied to the static
    // MallActivity.cartNum.
    if (isSuccess ){

      ToastUtils.showLong(mActivity,"添加购物车成功");
      cartNum++;
      mCartNumTV.setText(""+cartNum);
      MallActivity.cartNum = cartNum;
    }

  }
}
