/*
 * Builds one hospital row for an FHBaseAdapter: newView inflates the layout and caches the icon
 * and four text views, then updateView fills them from a HospitalBean. Glide loads the icon from
 * the bean's pic, and the four text views show its name, direction, type_text and distance.
 * updateView depends on the widgets found in newView, so the two must be called in that order.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 主界面医院list列表
 */
@SuppressLint("InflateParams")
public class MainHospitalVH implements FHBaseAdapter.IUpdatableViewHolder {

	OnClickListener mOnClickListener;

	ImageView mHospitalIcon;

	TextView mHospitalName, mHospitalType, mHospitalSanjia, mHospitalDistance;

	View mView;

	Context mContext;

	public MainHospitalVH(Context context, OnClickListener onClickListener) {
		mContext = context;

		mOnClickListener = onClickListener;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_main_hospital, null);

		mHospitalIcon = (ImageView) mView
				.findViewById(R.id.item_main_hospital_icon);

		mHospitalName = (TextView) mView
				.findViewById(R.id.item_main_hospital_name);

		mHospitalType = (TextView) mView
				.findViewById(R.id.item_main_hospital_type);

		mHospitalSanjia = (TextView) mView
				.findViewById(R.id.item_main_hospital_sanjia);

		mHospitalDistance = (TextView) mView
				.findViewById(R.id.item_main_hospital_distance);

		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		HospitalBean hb = (HospitalBean) obj;

		// If Glide cannot load pic, the icon shows the bundled hospital_icon0 drawable instead.
		Glide.with(mContext).load(hb.pic).error(R.drawable.hospital_icon0)
				.into(mHospitalIcon);

		mHospitalName.setText(hb.hospital_name);

		// The view named for the type shows the bean's direction field.
		mHospitalType.setText(hb.direction);

		mHospitalSanjia.setText(hb.type_text);

		mHospitalDistance.setText(hb.distance);
	}

}
