/*
 * Lets the user pick one option in each spec group, set a quantity and add the product to the
 * cart. `GoodsDetailPNet` loads the product, and the six-argument `getGoodsDetail` builds one row
 * of checkboxes per spec group. Those checkboxes go into `mCheckBoxMap`, keyed by
 * `parent_attr_id`. A checkbox click goes through `setCheckBox`, which keeps the group
 * single-choice and records the pick in `mChooseSpecMap`. Once every group has a pick, the chosen
 * attribute ids are sent to `GetGoodsFromAttrPNet`, whose one-argument `getGoodsDetail` shows the
 * matching goods. Adding to the cart requires every group to be chosen; `onSuccess` then closes
 * all screens and opens the cart.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.GoodsSpecBean;
import com.gardedor.ren.custom.SingleSelectCheckBoxs;
import com.gardedor.ren.presenter.net.AddCartPNet;
import com.gardedor.ren.presenter.net.GetGoodsFromAttrPNet;
import com.gardedor.ren.presenter.net.GoodsDetailPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.utils.UrlEncodeUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.IGetGoodsDetail;
import com.gardedor.ren.view.imp.IGoodsDetail;
import com.gardedor.ren.view.imp.ISuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class GoodsDetailChooseSpecActivity extends BaseActivity implements View.OnClickListener, IGetGoodsDetail,SingleSelectCheckBoxs.OnSelectListener,IGoodsDetail,ISuccess {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_choose_goods_spec);
        initIntent();
        initView();
    }

    private void initIntent() {
        // Reads the product id passed under the `GOODS_ID` key; `initView` sends it to the detail
        // request.
        goods_id = getIntent().getStringExtra(GOODS_ID);
    }

    @Override
    public void initView() {
        mContentLayout = (RelativeLayout) $(R.id.content_layout);
        mGoodsIconImg = (ImageView) $(R.id.goods_icon);
        mGoodsNameTV = (TextView) $(R.id.goods_name);
        mNewPriceTV = (TextView) $(R.id.goods_price);
        mOldPriceTV = (TextView) $(R.id.goods_old_price);
        mSpecScrollView = (ScrollView) $(R.id.spec_list_sc);
        mSpecLayout = (LinearLayout) $(R.id.spec_list);
        mAddImg = (ImageView) $(R.id.add_img);
        mAddImg.setOnClickListener(this);
        mJianImg = (ImageView) $(R.id.jian_img);
        mJianImg.setOnClickListener(this);
        mNumTV = (TextView) $(R.id.order_num);
        mTotalAmoutTV = (TextView) $(R.id.total_amount_text);
        Button addCartBton = (Button) $(R.id.add_cart_bton);
        addCartBton.setOnClickListener(this);
        // 请求网络获取数据
        GoodsDetailPNet gp = new GoodsDetailPNet(mActivity,this);
        gp.getData(goods_id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity only receives touches that no view handled. A touch whose y is less than the
        // content layout's height closes this screen.
        int h = mContentLayout.getHeight();
        if(event.getY()<h){
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_img:// 添加商品
                // Prices need `mGoodsBean` to have been loaded. The total is the parsed
                // `unit_price` times the count; for example, "12.5" with a count of 3 shows
                // "￥37.5".
                goods_num++;
                mNumTV.setText(""+goods_num);
                mTotalAmoutTV.setText("￥"+(Double.valueOf(mGoodsBean.unit_price)*goods_num));
                break;
            case R.id.jian_img:// 删减商品
                // The count never drops below 1. At 1, the minus button only shows a toast.
                if(goods_num==1){
                    ToastUtils.showLong(mActivity,"亲，再减就没有了哦~");
                    return;
                }
                goods_num--;
                mNumTV.setText(""+goods_num);
                mTotalAmoutTV.setText("￥"+(Double.valueOf(mGoodsBean.unit_price)*goods_num));
                break;
            case R.id.add_cart_bton:// 加入购物车
                // The dialog is shown before the check. The incomplete branch hides it right away;
                // otherwise `onSuccess` or `onError` hides it.
                setProgressDialogShow(true);
                // `mChooseSpecMap` holds one entry per group key, so equal sizes mean every group
                // has a pick. A product with no spec groups gives 0 == 0 and goes straight to
                // adding.
                if (mSpecList.size()==mChooseSpecMap.size()) {
                    AddCartPNet acp = new AddCartPNet(mActivity,this);
                    acp.addCart(mGoodsBean.product_id,""+goods_num);
                }else{
                    ToastUtils.showLong(mActivity, "还有属性没有选中");
                    setProgressDialogShow(false);
                }
                break;
            case R.id.item_spec_text:// 选中商品
                String id = (String) v.getTag();
                ToastUtils.showLong(mActivity,"id："+id);
                break;
            case R.id.single_select_chk:// 选中商品属性
                // The tag is the option bean that was attached when the checkbox was built, so
                // `parent_attr_id` is already set on it.
                GoodsSpecBean gs = (GoodsSpecBean) v.getTag();
                setCheckBox(gs);
                if(mChooseSpecMap.size()==mSpecList.size()){
                    setProgressDialogShow(true);
                    Set<String> set = mChooseSpecMap.keySet();
                    String attr_id = "";
                    // Each id is put in front of the string so far, followed by a comma. For
                    // example, iterating "5" and then "9" gives "9,5,", and the `substring` drops
                    // the trailing comma to give "9,5". The order follows the HashMap's keys, not
                    // the order of clicks.
                    for(String str:set){
                        GoodsSpecBean gsb = mChooseSpecMap.get(str);
                        attr_id = gsb.attr_id+","+attr_id;
                    }
                    Log.d("TAG","attr::"+attr_id);
                    Log.d("TAG","sub_attr_id:"+attr_id.substring(0,attr_id.length()-1));
                    String encode = UrlEncodeUtils.enCodeUrl(attr_id.substring(0,attr_id.length()-1));
                    Log.d("TAG","encode::"+encode);
                    GetGoodsFromAttrPNet gp = new GetGoodsFromAttrPNet(mActivity,this);
                    gp.getData(mGoodsBean.product_id,encode);
                }
                break;
        }
    }

    /**
     * Checks only the box whose tag equals the picked option and unchecks the rest of its group.
     * This undoes the checkbox's own toggle, so clicking the chosen box again keeps it checked and
     * a group cannot be emptied. The pick replaces any earlier one under the same group key.
     */
    private void setCheckBox(GoodsSpecBean gs) {
        List<CheckBox> list = mCheckBoxMap.get(gs.parent_attr_id);
        for (int i=0;i<list.size();i++){
            GoodsSpecBean gsb = (GoodsSpecBean) list.get(i).getTag();
            if (gsb.equals(gs)){
                list.get(i).setChecked(true);
                mChooseSpecMap.put(gs.parent_attr_id,gs);
            }else{
                list.get(i).setChecked(false);
            }
        }
        mCheckBoxMap.put(gs.parent_attr_id,list);
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity,errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getGoodsDetail(GoodsBean goods,String cart_num, List<GoodsSpecBean> specList, Map<String, List<GoodsSpecBean>> allGoodsSpecMap, Map<String, GoodsBean> allGoodsMap,String share_url) {
        // Parses `unit_price` later, so a non-numeric value would fail when the quantity changes.
        mGoodsBean = goods;
        Glide.with(mActivity).load(goods.goods_thumb).into(mGoodsIconImg);
        mGoodsNameTV.setText(mGoodsBean.product_name);
        mNewPriceTV.setText("￥"+mGoodsBean.unit_price);
        mOldPriceTV.setText(mGoodsBean.origin_price);
        // Setting the flags replaces the paint's existing flags with strike-through plus
        // anti-aliasing.
        mOldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The first total is the price for a count of 1, which is where `goods_num` starts.
        mTotalAmoutTV.setText("￥"+mGoodsBean.unit_price);
        if(specList.size()>0){
            mSpecScrollView.setVisibility(View.VISIBLE);
            mSpecList = specList;
            // 动态生成view
            for(int i=0;i<specList.size();i++){
                GoodsSpecBean gsb = specList.get(i);
                View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_spec3,null);
                TextView cateName = (TextView)view1.findViewById(R.id.cate_name);
                cateName.setText(gsb.parent_attr_name);
                LinearLayout ll = (LinearLayout)view1.findViewById(R.id.cate_layout);
                List<CheckBox> cbList = new ArrayList<>();

                for(int j=0;j<gsb.mSpecList.size();j++){
                    GoodsSpecBean gs = gsb.mSpecList.get(j);
                    View view2 = LayoutInflater.from(mActivity).inflate(R.layout.item_single_select,null);
                    CheckBox cb = (CheckBox) view2.findViewById(R.id.single_select_chk);
                    cb.setText(gs.attr_name);
                    cb.setOnClickListener(this);
                    // Every option is stamped with its group's id. `setCheckBox` uses it to find
                    // the group's checkbox list, and it serves as the key in `mChooseSpecMap`.
                    gs.parent_attr_id = gsb.parent_attr_id;
                    cb.setTag(gs);
                    cbList.add(cb);
                    ll.addView(view2);
                }
                // Keyed by group id; `setCheckBox` reads back this same list.
                mCheckBoxMap.put(gsb.parent_attr_id,cbList);
                mSpecLayout.addView(view1);
            }
            Log.d("TAG","map_size:"+mCheckBoxMap.size());
        }else{
            mSpecScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelect(int position) {
        ToastUtils.showLong(mActivity,"pos:"+position);
    }

    /** 通过选中的规格，得到对应的新的商品内容 **/
    @Override
    public void getGoodsDetail(GoodsBean goods) {
        // A null result means no goods match the chosen combination. The previous product stays
        // shown, and the user is asked to choose again.
        if (goods!=null){
            mGoodsBean = goods;
            Glide.with(mActivity).load(goods.goods_thumb).into(mGoodsIconImg);
            mGoodsNameTV.setText(mGoodsBean.product_name);
            // Spec-matched goods show promote_price; the total is unit_price times the count, as +/- do.
            mNewPriceTV.setText("￥"+mGoodsBean.promote_price);
            mOldPriceTV.setText(mGoodsBean.origin_price);
            mOldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTotalAmoutTV.setText("￥"+(Double.valueOf(mGoodsBean.unit_price)*goods_num));
        }else{
            setProgressDialogShow(false);
            ToastUtils.showLong(mActivity,"没有匹配的商品，请重新选择");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if (isSuccess){
            // On success every screen `ActivityManager` records is closed and the cart opens. On
            // failure the user stays here; only the dialog is hidden.
            ActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(mActivity,MallCartActivity.class);
            startActivity(intent);
            finish();
        }
        setProgressDialogShow(false);
    }

    ImageView mGoodsIconImg;// 图片
    TextView mGoodsNameTV;// 商品名
    TextView mNewPriceTV;// 新的商品价格
    TextView mOldPriceTV;// 旧的商品价格
    ScrollView mSpecScrollView;// 选择规格scrollview
    LinearLayout mSpecLayout;// 选择商品规格
    ImageView mAddImg;// 加号
    ImageView mJianImg;// 减号
    TextView mNumTV;// 个数
    TextView mTotalAmoutTV;// 总金额
    RelativeLayout mContentLayout;
    ListView mCateListView;
    GoodsBean mGoodsBean = null;// 商品bean
    float unit_price = 0;
    float total_amout = 0;
    /**
     * Starts at 1, and the minus button keeps it at 1 or above.
     */
    int goods_num = 1;// 商品个数
    String goods_id = "";
    List<GoodsSpecBean> mSpecList = new ArrayList<>();
    /**
     * Group id (`parent_attr_id`) → the option chosen in that group; it is filled only by
     * `setCheckBox`.
     */
    Map<String,GoodsSpecBean> mChooseSpecMap = new HashMap<>();
    public static String GOODS_ID = "goods_id";
    /**
     * Group id → that group's checkboxes, in the order they were built.
     */
    Map<String, List<CheckBox>> mCheckBoxMap = new HashMap<>();
}
