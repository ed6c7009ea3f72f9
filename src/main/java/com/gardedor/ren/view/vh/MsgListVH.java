/*
 * Binds one message row in a list built on BaseViewHolder: the constructor finds the time and
 * content text views, and bindData writes a MessageBean's formatted time and text into them. Taps
 * on the content text go to the click listener passed in, which reads the MessageBean from the
 * view's tag. The holder's own onClick forwards to the OnItemClickListener with its position when
 * one is set.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.view.imp.OnItemClickListener;

/**
 * 消息页面listView的Item ViewHolder
 */
public class MsgListVH extends BaseViewHolder implements View.OnClickListener {

	TextView mMsgTimeText;

	TextView mMsgContentText;

	View.OnClickListener listener;

	ViewGroup parent;

	Context mContext;

	OnItemClickListener mOnItemClickListener;


	public MsgListVH(View itemView, OnClickListener l, ViewGroup parent,
			Context context, OnItemClickListener onItemClickListener) {
		super(itemView);
		this.listener = l;
		this.parent = parent;
		mContext = context;
		mOnItemClickListener = onItemClickListener;

		mMsgTimeText = (TextView) itemView.findViewById(R.id.item_msg_time);

		mMsgContentText = (TextView) itemView.findViewById(R.id.item_msg_content);

		mMsgContentText.setOnClickListener(l);

	}

	@Override
	public void bindData(Bean bean, int position) {
		MessageBean mb = (MessageBean) bean;
		
		mMsgTimeText.setText(TimeUtils.getDetailTime(Long.valueOf(mb.c_on)));
		
		mMsgContentText.setText(mb.message);

		// The tag is replaced on each bind, so a reused row's content click carries the message
		// now displayed.
		mMsgContentText.setTag(mb);
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, getPosition());
		}

	}

}
