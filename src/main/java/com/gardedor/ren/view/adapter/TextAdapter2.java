/*
 * Shows a list of plain strings, one per row, with at most one row highlighted. Rows are recycled
 * through a ViewHolder tag. Each bind sets the text, then picks the text and background colors by
 * whether the row's position equals selectedPosition, which setSelectedPosition changes before
 * forcing a redraw.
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TextAdapter2 extends BaseAdapter {

	List<String> mList = new ArrayList<String>();
	Context mCOntext;
	/**
	 * -1 leaves every row in the unselected colors.
	 */
	int selectedPosition = -1;

	public TextAdapter2(List<String> mList, Context mCOntext) {
		super();
		this.mList = mList;
		this.mCOntext = mCOntext;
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
			convertView = LayoutInflater.from(mCOntext).inflate(
					R.layout.item_text, null);
			vh.text = (TextView) convertView.findViewById(R.id.pop_text);
			vh.mBgLayout=(LinearLayout) convertView.findViewById(R.id.pop_item_bg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text.setText(mList.get(position));
		// The selected row gets color_44B181 text on white, and every other row gets color_333333
		// text on color_f6f6f6. Both branches run on each bind, so recycled rows lose an earlier
		// highlight.
		if (position == selectedPosition) {
			vh.text.setTextColor(mCOntext.getResources().getColor(R.color.color_44B181));
			vh.mBgLayout.setBackgroundColor(mCOntext.getResources().getColor(R.color.white));
		} else {
			vh.text.setTextColor(mCOntext.getResources().getColor(R.color.color_333333));
			vh.mBgLayout.setBackgroundColor(mCOntext.getResources().getColor(R.color.color_f6f6f6));
		}
		return convertView;
	}

	/**
	 * Passing -1 clears the highlight; the list redraws at once through notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView text;
		LinearLayout mBgLayout;
	}
}
