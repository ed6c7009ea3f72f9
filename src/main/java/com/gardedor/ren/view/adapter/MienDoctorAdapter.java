/*
 * Binds each DoctorBean to an item_mien_doctor card for the carousel, with positions mapping
 * straight onto the list. Photo and name can each come from two fields, and the card takes
 * whichever is filled; the title is always job_name alone.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;

import java.util.List;

/**
 * Doctor cards of a consultation group for the cover-flow carousel: photo, name and title.
 */
@SuppressLint("InflateParams")
public class MienDoctorAdapter extends BaseAdapter {
    List<DoctorBean> mList;
    Context mContext;

    public MienDoctorAdapter(List<DoctorBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when no recycled card is offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mien_doctor, null);
        }
        DoctorBean db = mList.get(position);
        // Prefers avatar_file and falls back to doctor_avatar_file when it is empty, even if that
        // one is empty too. The name below follows the same rule: doctor_name, or user_name when
        // doctor_name is empty.
        String avatar = TextUtils.isEmpty(db.avatar_file) ? db.doctor_avatar_file : db.avatar_file;
        Glide.with(mContext).load(avatar).into((ImageView) convertView.findViewById(R.id.mien_doctor_avatar));
        ((TextView) convertView.findViewById(R.id.mien_doctor_name))
                .setText(TextUtils.isEmpty(db.doctor_name) ? db.user_name : db.doctor_name);
        ((TextView) convertView.findViewById(R.id.mien_doctor_job)).setText(db.job_name);
        return convertView;
    }
}
