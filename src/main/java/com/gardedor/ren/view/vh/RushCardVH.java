/*
 * Builds a membership-card tile for FHBaseAdapter: newView inflates and caches the child views,
 * then updateView fills them from a CardBean. It loads the background and level icon through
 * Glide, shows the current and struck-through original prices and the sold count, and hooks the
 * buy button to the shared listener with the card as its tag.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class RushCardVH implements FHBaseAdapter.IUpdatableViewHolder{

    ImageView mMemberImg;//会员底图
    ImageView mLevelIconImg;//会员等级icon
    TextView mLevelNameTV;//会员等级名称
    TextView mNewPriceTV;//现价
    TextView mOldPriceTV;//原价
    TextView mSellnumTV;//已卖数量
    Button mRushBton;
    View.OnClickListener mOnClickLIstener;

    Context mContext;

    View mView;

    public RushCardVH(Context context,View.OnClickListener onClickListener){
        mContext = context;
        mOnClickLIstener = onClickListener;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_rush_card, null);
        mMemberImg = (ImageView) mView.findViewById(R.id.card_img);
        mLevelIconImg = (ImageView) mView.findViewById(R.id.card_level_icon);
        mLevelNameTV = (TextView) mView.findViewById(R.id.card_level_text);
        mNewPriceTV = (TextView) mView.findViewById(R.id.card_new_price);
        mOldPriceTV = (TextView) mView.findViewById(R.id.card_old_price);
        mSellnumTV = (TextView) mView.findViewById(R.id.card_sell_num);
        mRushBton = (Button) mView.findViewById(R.id.card_get_bton);
        return  mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        CardBean cb = (CardBean) obj;
        //会员卡底图
        Glide.with(mContext).load(cb.thumb_img).into(mMemberImg);
        //小图标
        Glide.with(mContext).load(cb.pic).into(mLevelIconImg);

        mLevelNameTV.setText(cb.product_name);

        // The current price gets a yen sign, for example "￥99"; the original price is shown as it
        // comes.
        mNewPriceTV.setText("￥"+cb.total_amount);
        mOldPriceTV.setText(cb.origin_total_amount);
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through; repeating this on every bind is harmless.
        mOldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
        mSellnumTV.setText("售出  "+cb.sold);

        // The listener and tag are set on each bind, so a reused view's button reports the card it
        // now shows.
        mRushBton.setOnClickListener(mOnClickLIstener);
        mRushBton.setTag(cb);
    }
}
