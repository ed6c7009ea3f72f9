/*
 * Builds one logistics row for an FHBaseAdapter: newView inflates the layout and keeps its two
 * text views, and updateView fills them from an AddressBean's time and logistic_text. updateView
 * relies on newView having run first.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 物流viewHolder
 */
public class LogisticVH implements FHBaseAdapter.IUpdatableViewHolder {

	TextView mTimeTV,mContentTV;
	
	OnClickListener mListener;
	Context mContext;
	
	View mView;

	public LogisticVH(Context context, OnClickListener l) {
		mContext = context;
		mListener = l;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_logistics, null);
		
		mTimeTV = (TextView) mView.findViewById(R.id.logistics_time);
		
		mContentTV = (TextView) mView.findViewById(R.id.logistics_content);
		
		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		// obj must be an AddressBean; any other type fails this cast with a ClassCastException.
		AddressBean ab = (AddressBean) obj;
		mTimeTV.setText(ab.time);
		mContentTV.setText(ab.logistic_text);
	}

}
