/*
 * Shows the latest order message and the latest general message in two rows, loaded once through
 * SystemMessageListPNet when the view is set up. getMessage fills both rows, keeps an OrderBean
 * holding the order id, and shows an unread badge from msg_num. Tapping the order row opens
 * OrderFollowingActivity with that OrderBean, and tapping the message row opens MsgListActivity.
 * onResume and onPause report page views and time on screen to MobclickAgent.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.MessageBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.net.SystemMessageListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISystemMessageList;
import com.umeng.analytics.MobclickAgent;

/**
 * 系统消息（订单信息+消息列表）
 */
public class SystemMessageListActivity extends BaseActivity implements
	ISystemMessageList,View.OnClickListener{
	RelativeLayout mMsgOrderLayout,mMsgMsgLayout;
	TextView mMsgOrderContent,mMsgOrderTime,mMsgMsgContent,mMsgMsgTime,mMsgMsgNumber;
	SystemMessageListPNet mSystemMessageListPNet;
	/**
	 * Stays null until an order message arrives, so the order row passes null if it is tapped
	 * before then or when there is no order message.
	 */
	OrderBean mOrderBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_system_message_list);
		initTitle();
		this.initView();
	}

	@Override
	public void initView() {
		mMsgOrderLayout = $(R.id.msg_order_layout);
		mMsgOrderLayout.setOnClickListener(this);
		mMsgOrderContent = $(R.id.msg_content_order);
		mMsgOrderTime = $(R.id.msg_time_order);
		mMsgMsgLayout = $(R.id.msg_msg_layout);
		mMsgMsgLayout.setOnClickListener(this);
		mMsgMsgContent = $(R.id.msg_content_msg);
		mMsgMsgTime = $(R.id.msg_time_msg);
		mMsgMsgNumber = $(R.id.msg_number_msg);
		mSystemMessageListPNet = new SystemMessageListPNet(mActivity,this);
		// Data is requested once here, not on resume, so the rows show what was loaded when the
		// screen opened.
		mSystemMessageListPNet.getSystemMessage();
	}

	private void initTitle() {
		ImageView mTitleLeft = (ImageView) this.findViewById(R.id.title_left_img);
		mTitleLeft.setImageResource(R.drawable.back);
		TextView mTitleLeftText = (TextView) this.findViewById(R.id.title_left_text);
		mTitleLeftText.setText("返回");
		TextView mtitle = (TextView) this.findViewById(R.id.title_middle_title);
		mtitle.setText("系统消息");
		LinearLayout mBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemMessageListActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.msg_order_layout://订单
			Intent intent = new Intent(mActivity,OrderFollowingActivity.class);
			// Only order_id is set on the bean passed to the follow-up screen.
			intent.putExtra("order_following", mOrderBean);
			this.startActivity(intent);
			break;
		case R.id.msg_msg_layout://消息
			Intent intent2 = new Intent(mActivity,MsgListActivity.class);
			this.startActivity(intent2);
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Any non-empty error shows a generic network message instead of the server's text.
		if(!errorString.isEmpty()){
			ToastUtils.showLong(mActivity, "请检查网络");
		}
	}

	@Override
	public void getMessage(MessageBean orderMessage, MessageBean msgMessage) {
		if(orderMessage != null){
			mMsgOrderContent.setText(orderMessage.message);
			mMsgOrderTime.setText(orderMessage.c_on);
			mOrderBean = new OrderBean();
			mOrderBean.order_id = orderMessage.order_id;
		}
		if(msgMessage != null){
			mMsgMsgContent.setText(msgMessage.message);
			mMsgMsgTime.setText(msgMessage.c_on);
			// msg_num is parsed from a numeric string; e.g. "3" shows the badge with "3" and "0"
			// hides it; a missing message also hides the badge.
			if(Integer.valueOf(msgMessage.msg_num)>0){
				mMsgMsgNumber.setVisibility(View.VISIBLE);
				mMsgMsgNumber.setText(msgMessage.msg_num);
			}else{
				mMsgMsgNumber.setVisibility(View.GONE);
			}
		}else{
			mMsgMsgNumber.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause below, so each visit is counted along with its time on
		// screen.
		MobclickAgent.onPageStart("SystemMessageListActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SystemMessageListActivity");
		MobclickAgent.onPause(this);
	}
}
