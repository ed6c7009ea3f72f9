/*
 * RecyclerView adapter for doctor beans. It creates one doctor view holder per row from the doctor
 * item layout and hands it the plain click listener plus the item click and long-click listeners.
 * Filling each row is left to the holder's bindData.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.FindFamouceDoctorVH;

import java.util.List;

/**
 * 寻找名医列表适配器
 */

@SuppressLint("InflateParams")
public class FindFamouceDoctorAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    View.OnClickListener listener;
    Context context;
    List<DoctorBean> list;
    OnItemClickListener mOnItemClickListener;
    OnLongClickListener mOnLongClickListener;

    public FindFamouceDoctorAdapter(View.OnClickListener listener, Context context, List<DoctorBean> list) {
        this.listener = listener;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(list.get(position),position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied as layout
        // params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_fomous_doctor, null);
        // Both item listeners are read when the holder is created. setOnItemClickListener and
        // setOnLongClickListener must therefore be called before rows exist for them to reach
        // every row.
        FindFamouceDoctorVH vh = new FindFamouceDoctorVH(v, listener, parent, context, mOnItemClickListener, mOnLongClickListener);
        return vh;
    }


    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.mOnItemClickListener = itemClick;
    }

    public void setOnLongClickListener(OnLongClickListener longClick){
        this.mOnLongClickListener = longClick;
    }
}
