/*
 * Builds one step of an order-tracking timeline for an FHBaseAdapter: newView inflates the row and
 * caches its dot image and three texts, and updateView writes a Following's status_text, sys_info
 * and time into them. updateView also uses the row position and the list size to mark the final
 * step. newView must run first.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.Following;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 订单跟踪界面listView ViewHolder
 */
@SuppressLint("InflateParams")
public class OrderFollowingVH implements FHBaseAdapter.IUpdatableViewHolder {

	ImageView mDot;

	TextView mFollowingNameText, mFollowingContentText, mFollowingTimeText;

	View mView;

	OnClickListener mListener;

	Context mContext;

	public OrderFollowingVH(Context context, OnClickListener onClickListener) {
		mContext = context;

		mListener = onClickListener;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_order_following, null);

		mDot = (ImageView) mView.findViewById(R.id.order_following_dot);

		mFollowingNameText = (TextView) mView
				.findViewById(R.id.order_following_name);

		mFollowingContentText = (TextView) mView
				.findViewById(R.id.order_following_content);

		mFollowingTimeText = (TextView) mView
				.findViewById(R.id.order_following_time);

		return mView;
	}

	@SuppressLint("NewApi")
	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		Following fw = (Following) obj;

		mFollowingNameText.setText(fw.status_text);
		mFollowingContentText.setText(fw.sys_info);
		mFollowingTimeText.setText(fw.time);

		// Only the last row has its dot switched to the focus drawable, for example pos 3 when
		// size is 4 (3 == 4 - 1). Other rows are left unchanged here.
		if (pos == size - 1) {
			mDot.setImageResource(R.drawable.order_following_dot_focus);
		}

	}

}
