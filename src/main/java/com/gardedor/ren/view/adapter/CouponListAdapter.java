/*
 * Feeds coupon beans into a RecyclerView. Each row is inflated from the coupon item layout and
 * wrapped in a coupon view holder along with the click listeners, and the holder's own bindData
 * fills it. The adapter keeps the caller's list by reference, so edits to that list appear once
 * the adapter is notified.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.CouponListVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券适配器
 */

@SuppressLint("InflateParams")
public class CouponListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    List<CouponBean> list = new ArrayList<>();
    View.OnClickListener mListener;
    Context mContext;
    OnItemClickListener mOnItemClickListener;
    OnLongClickListener mOnLongClickListener;

    public CouponListAdapter(List<CouponBean> list, Context context, View.OnClickListener listener) {
        this.list = list;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(list.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the XML root's layout attributes are not applied as
        // layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, null);
        // The item click listener is read here, when the holder is created. Call
        // setOnItemClickListener before rows are created: holders made earlier keep the value they
        // got, which may be null.
        CouponListVH vh = new CouponListVH(view, mListener, parent, mContext, mOnItemClickListener);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.mOnItemClickListener = itemClick;
    }

}
