/*
 * Lists a product's spec groups, one row per GoodsSpecBean. Each row shows the group's
 * parent_attr_name as a heading and a SingleSelectCheckBoxs holding the group's child specs. Rows
 * are recycled through the ViewHolder tag. Each bind hands the shared select listener and a newly
 * built option map to the check-box view, so selection events from every group go to the one
 * listener passed in.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsSpecBean;
import com.gardedor.ren.custom.AsiaGridView;
import com.gardedor.ren.custom.SingleSelectCheckBoxs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SpecAdapter extends BaseAdapter {
	List<GoodsSpecBean> mList = new ArrayList<GoodsSpecBean>();
	Context mContext;
	View.OnClickListener mListener;
	SingleSelectCheckBoxs.OnSelectListener mOnSelectListener;

	public SpecAdapter(List<GoodsSpecBean> mList, Context mContext,
			View.OnClickListener mListener, SingleSelectCheckBoxs.OnSelectListener mOnSelectListener) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.mListener = mListener;
		this.mOnSelectListener = mOnSelectListener;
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

		ViewHolder vh = null;

		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag set here.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_spec2, null);
			vh.mCateNameTV = (TextView) convertView.findViewById(R.id.cate_name);
			vh.btonLayout = (SingleSelectCheckBoxs) convertView
					.findViewById(R.id.bton_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GoodsSpecBean gsb = mList.get(position);
		vh.mCateNameTV.setText(gsb.parent_attr_name);

		// The listener and data are set on every bind because a recycled row may have shown a
		// different group before.
		vh.btonLayout.setOnSelectListener(mOnSelectListener);
		// Keys are the child indexes 0..n-1 in list order, and each value joins attr_id and
		// attr_name with "&". For example, attr_id 12 and attr_name Red at index 0 become 0 ->
		// "12&Red". An empty mSpecList gives an empty map.
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < gsb.mSpecList.size(); i++) {
			GoodsSpecBean sp = gsb.mSpecList.get(i);
			map.put(i, sp.attr_id + "&" + sp.attr_name);
		}

		vh.btonLayout.setData(map);
		return convertView;
	}

	class ViewHolder {
		TextView mCateNameTV;
		SingleSelectCheckBoxs btonLayout;
		AsiaGridView mAsiaGridView;
	}
}
