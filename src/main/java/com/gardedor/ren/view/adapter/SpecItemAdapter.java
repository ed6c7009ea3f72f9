/*
 * Shows the options of one spec group as text cells and highlights at most one of them. Each
 * cell's text view carries the caller's click listener and a tag joining parent_attr_id and the
 * option's attr_id with "&", so the listener can tell which group and option was tapped.
 * setSelectedPosition stores the highlighted index and redraws the rows.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsSpecBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SpecItemAdapter extends BaseAdapter {
	List<GoodsSpecBean> mList = new ArrayList<GoodsSpecBean>();
	Context mContext;
	View.OnClickListener mListener;
	String parent_attr_id = "";
	/**
	 * -1 means no option is highlighted; any value outside 0..getCount()-1 has the same effect.
	 */
	int selectedPosition = -1;

	public SpecItemAdapter(List<GoodsSpecBean> mList, Context mContext,
			View.OnClickListener listener, String parent_attr_id) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.mListener = listener;
		this.parent_attr_id = parent_attr_id;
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

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_item_spec, null);
			vh.specTV = (TextView) convertView
					.findViewById(R.id.item_spec_text);
			vh.layout = (LinearLayout) convertView
					.findViewById(R.id.text_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GoodsSpecBean gsb = mList.get(position);
		vh.specTV.setText(gsb.attr_name);

		vh.specTV.setOnClickListener(mListener);
		// With parent_attr_id "5" and attr_id "9" the tag is "5&9". The tag sits on specTV, not on
		// the row, so it does not clash with the holder tag on convertView.
		vh.specTV.setTag(parent_attr_id + "&" + gsb.attr_id);

		// Both branches set a background so that a recycled row that was highlighted before is
		// reset when it shows an unselected option.
		if (position == selectedPosition) {
			vh.layout.setBackground(mContext.getResources().getDrawable(R.drawable.color_eeeeee_bg));
		} else {
			vh.layout.setBackground(mContext.getResources().getDrawable(R.drawable.color_44b181_bg));
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// notifyDataSetChanged makes the list rebind its visible rows, which reapplies the
		// backgrounds from the new selectedPosition.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView specTV;
		LinearLayout layout;
	}
}
