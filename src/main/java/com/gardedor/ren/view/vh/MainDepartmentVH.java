/*
 * Builds one department row for an FHBaseAdapter: newView inflates a layout holding a single text
 * view, and updateView puts a DepartmentBean's name in it. It also picks a background from a fixed
 * palette by the row's position, so neighbouring rows get different colours. newView must run
 * before updateView.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 主界面部门list列表
 */
@SuppressLint("InflateParams")
public class MainDepartmentVH implements FHBaseAdapter.IUpdatableViewHolder {

	OnClickListener mOnClickListener;

	TextView mTextView;

	View mView;

	/**
	 * Eight background drawables are chosen in turn by position. For example, position 10 uses the
	 * third entry, since 10 % 8 = 2.
	 */
	int[] mBG = { R.drawable.main_department_item_color_f9e6e7_bg,
			R.drawable.main_department_item_color_fae4cb_bg,
			R.drawable.main_department_item_color_c3f4df_bg,
			R.drawable.main_department_item_color_ddedf4_bg,
			R.drawable.main_department_item_color_d9fdf3_bg,
			R.drawable.main_department_item_color_f4ecf5_bg,
			R.drawable.main_department_item_color_f6e9e1_bg,
			R.drawable.main_department_item_color_e6e6e6_bg};

	Context mContext;

	public MainDepartmentVH(Context context, OnClickListener onClickListener) {
		mContext = context;

		mOnClickListener = onClickListener;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_main_department, null);

		mTextView = (TextView) mView.findViewById(R.id.item_main_department);

		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		DepartmentBean db = (DepartmentBean) obj;

		mTextView.setText(db.department_name);

		// pos % mBG.length cycles the colours when there are more than eight departments.
		mTextView.setBackgroundResource(mBG[pos % mBG.length]);
	}

}
