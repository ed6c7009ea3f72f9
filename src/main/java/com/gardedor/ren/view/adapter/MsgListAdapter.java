/*
 * Feeds a RecyclerView of MessageBean rows. Each row is inflated from item_msg_list into a
 * MsgListVH that carries the click and item-click listeners, and binding delegates to the holder's
 * bindData with the message and its position.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.MsgListVH;

import java.util.List;

@SuppressLint("InflateParams")
public class MsgListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * This field has no default list, so the constructor must receive a non-null list or
     * getItemCount throws NullPointerException.
     */
    List<MessageBean> list;
    OnItemClickListener mOnItemClickListener;
    OnLongClickListener mOnLongClickListener;
    Context mContext;
    View.OnClickListener mListener;


    public MsgListAdapter(List<MessageBean> list, Context context, View.OnClickListener listener) {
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_list, null);
        // The item-click listener current at creation is handed to the holder, and calling
        // setOnItemClickListener later does not update existing holders.
        return new MsgListVH(v, mListener, parent, mContext, mOnItemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.mOnItemClickListener = itemClick;
    }
}
