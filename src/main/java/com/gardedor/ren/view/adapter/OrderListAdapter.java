/*
 * Shows each OrderBean in a RecyclerView using the item_order_list layout and an OrderListVH
 * holder. The holder receives the shared click listener and the item click listener at creation,
 * and fills itself in bindData.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.OrderListVH;

import java.util.List;

@SuppressLint("InflateParams")
public class OrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    List<OrderBean> list;
    Context mContext;
    View.OnClickListener mListener;
	OnItemClickListener mOnItemClickListener;
	OnLongClickListener mOnLongClickListener;
    public OrderListAdapter(List<OrderBean> list, Context mContext, View.OnClickListener mListener) {
        this.list = list;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The position is passed along with the order so the holder can report it on clicks.
		holder.bindData(list.get(position),position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root drops the XML root's layout_* attributes.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, null);
		// mOnItemClickListener is read when the holder is created. Holders made before
		// setOnItemClickListener is called keep the earlier value, so set the listener before the
		// list is first shown.
		return new OrderListVH(view,mListener,parent,mContext,mOnItemClickListener);
	}

	public void setOnItemClickListener(OnItemClickListener itemClick) {
		mOnItemClickListener = itemClick;
	}
}
