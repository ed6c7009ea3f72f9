/*
 * Binds one nearby-hospital item in a list built on BaseViewHolder: the constructor finds the icon
 * and four text views once and makes the whole item clickable, and bindData fills them from a
 * HospitalBean. Glide loads the icon with rounded corners and a fallback drawable, and the four
 * texts show the name, direction, type_text and distance. Tapping the item passes the holder's
 * position to the OnItemClickListener when one was given.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;

/**
 * 主界面viewHolder
 */
public class NearVH extends BaseViewHolder implements View.OnClickListener {

	ImageView mHospitalIcon;

	TextView mHospitalName, mHospitalType, mHospitalSanjia, mHospitalDistance;

	View.OnClickListener listener;

	ViewGroup parent;

	Context mContext;

	OnItemClickListener mOnItemClickListener;
	OnLongClickListener mOnLongClickListener;

	public NearVH(View itemView, OnClickListener l, ViewGroup parent,
			Context context, OnItemClickListener onItemClickListener) {
		super(itemView);
		this.listener = l;
		this.parent = parent;
		mContext = context;
		mOnItemClickListener = onItemClickListener;

		mHospitalIcon = (ImageView) itemView
				.findViewById(R.id.item_main_hospital_icon);

		mHospitalName = (TextView) itemView
				.findViewById(R.id.item_main_hospital_name);

		mHospitalType = (TextView) itemView
				.findViewById(R.id.item_main_hospital_type);

		mHospitalSanjia = (TextView) itemView
				.findViewById(R.id.item_main_hospital_sanjia);

		mHospitalDistance = (TextView) itemView
				.findViewById(R.id.item_main_hospital_distance);

		itemView.setOnClickListener(this);
	}

	@Override
	public void bindData(Bean bean, int position) {
		HospitalBean hb = (HospitalBean) bean;

		// Glide shows hospital_icon0 when pic fails to load, and rounds the loaded image with
		// GlideRoundTransform, passing 4 as its second argument.
		Glide.with(mContext).load(hb.pic).error(R.drawable.hospital_icon0)
				.transform(new GlideRoundTransform(mContext, 4))
				.into(mHospitalIcon);

		mHospitalName.setText(hb.hospital_name);

		mHospitalType.setText(hb.direction);

		mHospitalSanjia.setText(hb.type_text);

		mHospitalDistance.setText(hb.distance);
	}

	@Override
	public void onClick(View v) {
		// With no listener, the tap does nothing.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, getPosition());
		}

	}


}
