/*
 * Shows one order per list row: newView inflates item_genetic_order and caches the order number,
 * image, name, state and price views, and updateView fills them from an OrderBean.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

@SuppressLint("InflateParams")
public class GeneticOrderVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mlistener;
    View mView;
    ImageView mAvatarImg;
    TextView mNameTV;
    TextView mStateTV;
    TextView mPriceTV;
    TextView mOrderNoTV;
    
    public GeneticOrderVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mlistener = onClickListener;
    }
    
    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_genetic_order, null);
        mOrderNoTV = (TextView) mView.findViewById(R.id.order_no);
        mAvatarImg = (ImageView) mView.findViewById(R.id.genetic_img);
        mNameTV = (TextView) mView.findViewById(R.id.genetic_name);
        mStateTV = (TextView) mView.findViewById(R.id.order_state);
        mPriceTV = (TextView) mView.findViewById(R.id.order_price);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        OrderBean ob = (OrderBean) obj;
        // Fixed labels are prefixed here and for the price below, so an order_no of 1001 shows as
        // "订单编号：1001" and a total_amount of 25 as "￥25".
        mOrderNoTV.setText("订单编号：" + ob.order_no);
        // The product image loads asynchronously through Glide with GlideRoundTransform given 4;
        // no error drawable is set for a failed load.
        Glide.with(mContext)
        .load(ob.gene_img_pic)
        .transform(new GlideRoundTransform(mContext, 4))
        .into(mAvatarImg);
        mNameTV.setText(ob.gene_name);
        mStateTV.setText(ob.status_text);
        mPriceTV.setText("￥"+ob.total_amount);
    }

}
