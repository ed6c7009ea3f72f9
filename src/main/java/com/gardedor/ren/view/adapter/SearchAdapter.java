/*
 * Feeds a list of mixed search results, each SearchHDBean drawn as either a doctor row or a
 * hospital row. getView parses the bean's type string and maps it through getItemViewType to one
 * of two type codes. It then inflates the matching layout and fills a new holder with the row's
 * views. Finally it binds the bean's fields, with Glide loading the image and showing a default
 * drawable if the load fails. getViewTypeCount reports the two layouts.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.SearchHDBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchAdapter extends BaseAdapter {
	List<SearchHDBean> list = new ArrayList<SearchHDBean>();
	Context mContext;
	/**
	 * The two type codes returned by getItemViewType; list adapters need view types in the range
	 * 0..getViewTypeCount()-1, so they stay 1 and 0.
	 */
	private int TYPE_DOCTOR = 1;
	private int TYPE_HOSPITAL = 0;

	public SearchAdapter(List<SearchHDBean> list, Context mContext) {
		super();
		this.list = list;

		this.mContext = mContext;

	}

	@Override
	public int getItemViewType(int position) {
		// Only the parity of the argument matters: 3 % 2 = 1 gives TYPE_DOCTOR and 4 % 2 = 0 gives
		// TYPE_HOSPITAL. A negative odd value such as -1 gives -1 in Java, so it falls to
		// TYPE_HOSPITAL.
		position = position % 2;
		if (position == 1)
			return TYPE_DOCTOR;
		else
			return TYPE_HOSPITAL;
	}

	// 2 type for doctor and hospital
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DoctorHolder dh = null;
		HospitalHolder hh = null;

		SearchHDBean shd = list.get(position);
		// The bean's type string decides the layout, not the list position. Integer.valueOf throws
		// NumberFormatException when type is null or not a number, so every bean needs a numeric
		// type.
		int type = getItemViewType(Integer.valueOf(shd.type));
		// Each call inflates a fresh row instead of reusing convertView, so dh or hh is always
		// filled before the binding step below.
		View view = null;

		if (1 == type) {
			dh = new DoctorHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_fomous_doctor, null);
			dh.mDoctorAvatar = (ImageView) view
					.findViewById(R.id.famous_doctor_avatar);
			dh.mDoctorName = (TextView) view
					.findViewById(R.id.famous_doctor_name);
			dh.mDoctorJobName = (TextView) view
					.findViewById(R.id.famous_doctor_job_name);
			dh.mHospital = (TextView) view
					.findViewById(R.id.famous_doctor_hospital);
			dh.mDepartment = (TextView) view
					.findViewById(R.id.famous_doctor_department);
			dh.mRecommandLevel = (TextView) view
					.findViewById(R.id.famous_doctor_recommand_level);
			view.setTag(dh);
		} else {
			// Hospital rows use the item_main_hospital layout but hide its distance icon and
			// distance text.
			hh = new HospitalHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_main_hospital, null);
			hh.mHospitalIcon = (ImageView) view
					.findViewById(R.id.item_main_hospital_icon);
			hh.mHospitalName = (TextView) view
					.findViewById(R.id.item_main_hospital_name);
			hh.mHospitalType = (TextView) view
					.findViewById(R.id.item_main_hospital_type);
			hh.mHospitalSanjia = (TextView) view
					.findViewById(R.id.item_main_hospital_sanjia);
			((ImageView) view
					.findViewById(R.id.item_main_hospital_distance_icon))
					.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.item_main_hospital_distance))
					.setVisibility(View.GONE);
			view.setTag(hh);
		}

		// The second check on the same type keeps binding apart from inflation. dh is non-null
		// only in the doctor branch and hh only in the hospital branch, so the two checks must
		// stay in step.
		if (1 == type) {
			// Glide loads avatar_file asynchronously into the avatar view and shows default_avatar
			// if the load fails.
			Glide.with(mContext).load(shd.avatar_file)
					.error(R.drawable.default_avatar).into(dh.mDoctorAvatar);
			dh.mDoctorName.setText(shd.user_name);
			dh.mDoctorJobName.setText(shd.job_name);
			dh.mHospital.setText(shd.hospital_name);
			dh.mDepartment.setText(shd.department_name);
			dh.mRecommandLevel.setText(shd.rec_index);
		} else {
			Glide.with(mContext).load(shd.pic)
					.error(R.drawable.hospital_icon0).into(hh.mHospitalIcon);
			hh.mHospitalName.setText(shd.hospital_name);
			hh.mHospitalSanjia.setText(shd.type_text);
			hh.mHospitalType.setText(shd.direction);
		}
		return view;
	}

	/**
	 * Holds the doctor row's views, looked up once right after inflation.
	 */
	class DoctorHolder {
		ImageView mDoctorAvatar;
		TextView mDoctorName;
		TextView mDoctorJobName;
		TextView mHospital;
		TextView mDepartment;
		TextView mRecommandLevel;
	}

	class HospitalHolder {
		ImageView mHospitalIcon;
		TextView mHospitalType;
		TextView mHospitalName;
		TextView mHospitalSanjia;
	}

}
