/*
 * Backs a shopping-cart list whose rows show a goods bean's thumbnail, name, price and quantity,
 * with a selection checkbox and plus/minus images. getView restores each row's checked state from
 * a per-position flag array. The first time a bean is bound, putView sets its checkbox from
 * MallCartActivity's flags and registers the row's views in lists that the activity reads through
 * the getters. Toggling a checkbox saves the flag, updates MallCartActivity's delete lists and
 * reports the bean through IPlusOrSub.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.view.activity.MallCartActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemCartAdapter extends BaseAdapter {
    Context mContext;
    List<GoodsBean> mGoodsList = new ArrayList<>();
    private List<LinearLayout> mNumChangeList = new ArrayList<>();// 数量变化的图标布局集合
    private List<CheckBox> mCBList = new ArrayList<>();// 选择框集合
    /**
     * Holds every checkbox inflated by getView, one per created row view, and none is ever
     * removed; notifyCheckBox walks this list.
     */
    private List<CheckBox> boxList=new ArrayList<>();
    /**
     * Holds the beans that have already gone through putView, matched with GoodsBean.equals, so
     * each distinct bean gets its initial checkbox state and list registration only once.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();
    private List<TextView> textviewList = new ArrayList<>();
    /**
     * One flag per position, sized from the list passed to the constructor and grown when a
     * position added to the list later is bound.
     */
    private boolean[] checks;

    boolean isEquals = false;
    /**
     * One listener is shared by every row's plus and minus images; it tells the rows apart by the
     * position stored in each image's tag.
     */
    View.OnClickListener mOnClickListener;

    /**
     * add fires when a row's checkbox becomes checked, with isAdd true, and sub fires when it is
     * unchecked, with isAdd false; both pass the checkbox, the row's quantity and its GoodsBean.
     */
    public interface IPlusOrSub {
        void add(View position, int quantity, Object mGoodsBean, boolean isAdd);

        void sub(View position, int quantity, Object mGoodsBean, boolean isAdd);
    }

    public interface IAddAll {
        void all(View position, int quantity, Object mGoodsBean);
    }

    IPlusOrSub mIPlusOrSub;
    IAddAll mIAddAll;

    /**
     * The given list is kept by reference, so later changes to it show in getCount and getView;
     * checks is sized to the list's current length and grown in getView.
     */
    public ItemCartAdapter(Context context, List<GoodsBean> goodsList, View.OnClickListener itemClickedListener,
                           IPlusOrSub iPlusOrSub, IAddAll iAddAll) {
        mContext = context;
        mGoodsList = goodsList;
        mOnClickListener = itemClickedListener;
        mIPlusOrSub = iPlusOrSub;
        mIAddAll = iAddAll;
        checks=new boolean[goodsList.size()];
        Log.d("TAG", "mall_size::" + goodsList.size());
    }

    public int getCount() {
        return mGoodsList.size();
    }

    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    ViewHolder vh = null;
    GoodsBean mGoodsBean = null;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_cart_goods, null);
            vh.mCB = (CheckBox) view.findViewById(R.id.mall_cart_state_bton_cb);
            boxList.add(vh.mCB);
            vh.mGoodsIcon = (ImageView) view.findViewById(R.id.cart_goods_thumb);
            vh.mGoodsNameTV = (TextView) view.findViewById(R.id.cart_goods_name);
            vh.mGoodsPriceTV = (TextView) view.findViewById(R.id.cart_goods_price);
            vh.mAddImg = (ImageView) view.findViewById(R.id.add_img);
            vh.mAddImg.setOnClickListener(mOnClickListener);
            vh.mJianImg = (ImageView) view.findViewById(R.id.jian_img);
            vh.mJianImg.setOnClickListener(mOnClickListener);
            vh.mNumTV = (TextView) view.findViewById(R.id.order_num);
            vh.mLinearLayout = (LinearLayout) view.findViewById(R.id.add_jian_layout);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        GoodsBean gb = mGoodsList.get(position);
        mGoodsBean = mGoodsList.get(position);
        Glide.with(mContext).load(gb.goods_thumb).into(vh.mGoodsIcon);
        vh.mGoodsNameTV.setText(gb.product_name);
        vh.mGoodsPriceTV.setText("￥" + gb.unit_price);
        vh.mNumTV.setText(gb.quantity);
        // Detach the earlier binding's listener so the state changes below fire no callbacks.
        vh.mCB.setOnCheckedChangeListener(null);
        // This grows the flag array when the list got longer after construction: built with 3
        // goods and now holding 5, binding position 3 copies checks to length 5, and the new slots
        // start false.
        if (position >= checks.length) {
            checks = Arrays.copyOf(checks, mGoodsList.size());
        }
        // Only a bean not yet in goodsList goes through putView and has its resulting checkbox
        // state saved as this position's flag; a bean equal to one already seen keeps its saved
        // flag.
        if (goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (gb.equals(goodsList.get(i))) {
                    isEquals = true;
                    break;
                } else {
                    isEquals = false;
                }
            }
            if (!isEquals) {
                goodsList.add(gb);
                putView(vh.mCB, vh.mLinearLayout, vh.mNumTV);
                checks[position] = vh.mCB.isChecked();
            }
        } else {
            goodsList.add(gb);
            putView(vh.mCB, vh.mLinearLayout, vh.mNumTV);
            checks[position] = vh.mCB.isChecked();
        }
        if(mGoodsList!=null&&mGoodsList.size()>0){
            // This restores the saved flag; the listener is still detached, so it fires no
            // callback even when the recycled checkbox held another row's state.
            vh.mCB.setChecked(checks[position]);
        }
        final int pos=position;
        // holder of this row; the vh field may already point to another row when the listener fires
        final ViewHolder holder = vh;
        // The listener is set after the saved state is restored, so only later toggles fire add
        // or sub.
        vh.mCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mGoodsList!=null&&mGoodsList.size()>0){
                    checks[pos]=isChecked;
                }
                if (isChecked) {
                    // Checked rows' checkboxes and quantity layouts are collected in the
                    // activity's static delete lists, and unchecking removes them again.
                    MallCartActivity.mDelCBList.add(holder.mCB);
                    MallCartActivity.mDelLinearLayoutList.add(holder.mLinearLayout);
                    Log.d("TAG", "add_num::999");
                    if (mGoodsList != null && mGoodsList.size() > 0) {
                        // For a position below the list size, position % size is the position
                        // itself, e.g. 2 % 5 = 2, so this reports the row's own bean and quantity.
                        mIPlusOrSub.add(holder.mCB, Integer.valueOf(mGoodsList.get(position % mGoodsList.size()).quantity),
                                mGoodsList.get(position % mGoodsList.size())
                                , true);
                    }
                } else {
                    MallCartActivity.mDelCBList.remove(holder.mCB);
                    MallCartActivity.mDelLinearLayoutList.remove(holder.mLinearLayout);
                    Log.d("TAG", "pos::" + position + " size:" + mGoodsList.size());
                    if (mGoodsList != null && mGoodsList.size() > 0) {
                        mIPlusOrSub.sub(holder.mCB, Integer.valueOf(mGoodsList.get(position % mGoodsList.size()).quantity),
                                mGoodsList.get(position % mGoodsList.size())
                                , false);
                    }
                }
            }
        });
        // The row position is stored on both images because they share mOnClickListener, which
        // needs it to find the goods that was tapped.
        vh.mAddImg.setTag(position);
        vh.mJianImg.setTag(position);
        return view;
    }

    class ViewHolder {
        CheckBox mCB;
        ImageView mGoodsIcon;
        TextView mGoodsNameTV;
        TextView mGoodsPriceTV;
        ImageView mAddImg;
        ImageView mJianImg;
        TextView mNumTV;
        LinearLayout mLinearLayout;
    }

    public List<CheckBox> getCBList() {
        return mCBList;
    }

    public List<LinearLayout> getLinearLayoutList() {
        return mNumChangeList;
    }
    public List<TextView> getTextList() {
        return textviewList;
    }

    /**
     * The checkbox is checked when MallCartActivity.isChooseAll is set and unchecked otherwise,
     * and the quantity layout is made visible when isEdit is off. Every branch registers the
     * checkbox, layout and text view. It runs while the row's listener is detached, so setChecked
     * here fires nothing.
     */
    private void putView(CheckBox cb, LinearLayout ll,TextView tv) {
        if (MallCartActivity.isChooseAll) {
            cb.setChecked(true);
            mCBList.add(cb);
            mNumChangeList.add(ll);
            textviewList.add(tv);
        } else {
            if (!MallCartActivity.isEdit) {
                cb.setChecked(false);
                mCBList.add(cb);
                ll.setVisibility(View.VISIBLE);
                mNumChangeList.add(ll);
                textviewList.add(tv);
            } else {
                cb.setChecked(false);
                mCBList.add(cb);
                mNumChangeList.add(ll);
                textviewList.add(tv);
            }
        }
    }

    /**
     * Removes the given checkbox from the tracked list.
     */
    public void removeCB(CheckBox cb) {
        mCBList.remove(cb);
    }

    /**
     * Each box still has its listener attached, so any box that was checked fires sub, leaves the
     * activity's delete lists and clears its saved flag before notifyDataSetChanged rebinds the
     * rows.
     */
    public void notifyCheckBox(){
        for(int i=0;i<boxList.size();i++){
            boxList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }
}
