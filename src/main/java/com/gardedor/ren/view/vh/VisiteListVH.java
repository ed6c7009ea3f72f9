/*
 * Builds a service list item for FHBaseAdapter from a MedicineBean: an icon loaded through Glide,
 * the door_name, and a price-per-duration line. newView must run before updateView, since it
 * caches the child views.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class VisiteListVH implements FHBaseAdapter.IUpdatableViewHolder{

    ImageView mIconImg;
    TextView mNameTV;
    TextView mPriceTV;

    Context mContext;
    View.OnClickListener mOnClickListener;
    View mView;

    public VisiteListVH(Context context,View.OnClickListener onClickListener){
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_visite_list, null);
        mIconImg = (ImageView) mView.findViewById(R.id.visite_image);
        mNameTV = (TextView) mView.findViewById(R.id.visite_name);
        mPriceTV = (TextView) mView.findViewById(R.id.visite_price);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        MedicineBean mb = (MedicineBean) obj;
        Glide.with(mContext).load(mb.pic).into(mIconImg);
        mNameTV.setText(mb.door_name);
        // For total_amount "200" and minute "30" this shows "200元/ 30分钟".
        mPriceTV.setText(mb.total_amount+"元/ "+mb.minute+"分钟");
    }
}
