/*
 * Lets a member pick one of eight preset recharge amounts or type their own, and shows their
 * profile card once GetMemberPNet delivers it to userInfo. The amount field and mNumStr are shared
 * by the preset buttons, the TextWatcher and the pay handler: a preset click writes its amount
 * into the field, and the watcher clears mNumStr and every highlight whenever the field becomes
 * non-empty. The pay button then forwards whichever string is non-empty to PayMemberActivity under
 * PayMemberActivity.TAG. Network failures are reported through onError.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.GetMemberPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速充值界面
 */
@SuppressLint("NewApi")
public class QuickRechargeActivity extends BaseActivity implements View.OnClickListener, IUser {

	/** 按钮1 **/
	Button mBton1;
	/** 按钮2 **/
	Button mBton2;
	/** 按钮3 **/
	Button mBton3;
	/** 按钮4 **/
	Button mBton4;
	/** 按钮5 **/
	Button mBton5;
	/** 按钮6 **/
	Button mBton6;
	/** 按钮7 **/
	Button mBton7;
	/** 按钮8 **/
	Button mBton8;
	/** 付款按钮 **/
	Button mPayBton;
	/** 头像图标 **/
	CircleImageView mAvatarImg;
	/** 用户名 **/
	TextView mMemberNameTV;
	/** 时间 **/
	TextView mTimeTV;
	/** 会员卡图标 **/
	ImageView mMemberIconImg;
	/** 会员卡名称 **/
	TextView mMemberTV;
	/** 提示 **/
	TextView mNoticeTV;
	/** 金额输入框 **/
	EditText mInputNumEdit;
	/** 选中的金额 **/
	String mNumStr = "";
	/** 获取输入框内容 **/
	String mInputNumStr = "";
	/** 把按钮添加到集合容器中 **/
	List<Button> mBtonList = new ArrayList<Button>();
	/** 用户实体类 **/
	UserBean mUserBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_quick_recharge);

		initTitle();

		initView();
	}

	@Override
	public void initView() {
		mAvatarImg = $(R.id.associator_avatar);
		mMemberNameTV = $(R.id.associator_name);
		mTimeTV = $(R.id.associator_time);
		mMemberIconImg = $(R.id.associator_icon);
		mMemberTV = $(R.id.associator_icon_name);
		mNoticeTV = $(R.id.notice_text);
		mInputNumEdit = $(R.id.input_num);

		// Buttons are added in screen order (row 1: three, row 2: two, row 3: three), so their
		// list positions 0 to 7 are the indexes the click handler passes to setBg.
		mBton1 = $(R.id.row1_bton1);
		mBton1.setOnClickListener(this);
		mBtonList.add(mBton1);
		mBton2 = $(R.id.row1_bton2);
		mBton2.setOnClickListener(this);
		mBtonList.add(mBton2);
		mBton3 = $(R.id.row1_bton3);
		mBton3.setOnClickListener(this);
		mBtonList.add(mBton3);

		mBton4 = $(R.id.row2_bton1);
		mBton4.setOnClickListener(this);
		mBtonList.add(mBton4);

		mBton5 = $(R.id.row2_bton2);
		mBton5.setOnClickListener(this);
		mBtonList.add(mBton5);

		mBton6 = $(R.id.row3_bton1);
		mBton6.setOnClickListener(this);
		mBtonList.add(mBton6);

		mBton7 = $(R.id.row3_bton2);
		mBton7.setOnClickListener(this);
		mBtonList.add(mBton7);

		mBton8 = $(R.id.row3_bton3);
		mBton8.setOnClickListener(this);
		mBtonList.add(mBton8);

		mPayBton = $(R.id.pay_bton);
		mPayBton.setOnClickListener(this);

		// Starts the member-info request; a result arrives in userInfo and a failure in onError.
		GetMemberPNet gp = new GetMemberPNet(mActivity, this);
		gp.getData();

		mInputNumEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, whether typed or set by a preset button, drops the preset
				// highlight and clears mNumStr, so the field's text is what gets paid. Clearing
				// the field leaves the state unchanged.
				if (s.length() > 0) {
					setBg(-1);
					mNumStr = "";
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_bton:
			mInputNumStr = mInputNumEdit.getText().toString();
			// Both values are read fresh on each press; a toast is shown only when the field and
			// mNumStr are both empty.
			if (TextUtils.isEmpty(mInputNumStr)
					&& TextUtils.isEmpty(mNumStr)) {
				ToastUtils.showLong(mActivity, "请输入或选择充值金额");
			} else {
				ActivityManager.getInstance().popActivity(this);
				Intent intent = new Intent(mActivity, PayMemberActivity.class);
				// Exactly one of the two strings is forwarded. If both were non-empty, no amount
				// extra would be attached.
				if (TextUtils.isEmpty(mInputNumStr)) {
					intent.putExtra(PayMemberActivity.TAG, mNumStr);
				} else if (TextUtils.isEmpty(mNumStr)) {
					intent.putExtra(PayMemberActivity.TAG, mInputNumStr);
				}
				startActivity(intent);
			}
			break;
		case R.id.row1_bton1:
			// Trace for the 200 button: setText("") fires the watcher with empty text, which does
			// nothing. mNumStr becomes "200". setText("200") fires the watcher with non-empty
			// text, which calls setBg(-1) and resets mNumStr to "". The field now holds "200", and
			// pay forwards it as mInputNumStr.
			mInputNumEdit.setText("");
			mNumStr = "200";
			mInputNumEdit.setText(mNumStr);
			// This must run after setText, because the watcher's setBg(-1) would otherwise wipe
			// the highlight just applied.
			setBg(0);
			break;
		case R.id.row1_bton2:
			mInputNumEdit.setText("");
			mNumStr = "599";
			mInputNumEdit.setText(mNumStr);
			setBg(1);
			break;
		case R.id.row1_bton3:
			mInputNumEdit.setText("");
			mNumStr = "999";
			mInputNumEdit.setText(mNumStr);
			setBg(2);
			break;
		case R.id.row2_bton1:
			mInputNumEdit.setText("");
			mNumStr = "5888";
			mInputNumEdit.setText(mNumStr);
			setBg(3);
			break;
		case R.id.row2_bton2:
			mInputNumEdit.setText("");
			mNumStr = "9800";
			mInputNumEdit.setText(mNumStr);
			setBg(4);
			break;
		case R.id.row3_bton1:
			mInputNumEdit.setText("");
			mNumStr = "39888";
			mInputNumEdit.setText(mNumStr);
			setBg(5);
			break;
		case R.id.row3_bton2:
			mInputNumEdit.setText("");
			mNumStr = "50000";
			mInputNumEdit.setText(mNumStr);
			setBg(6);
			break;
		case R.id.row3_bton3:
			mInputNumEdit.setText("");
			mNumStr = "150000";
			mInputNumEdit.setText(mNumStr);
			setBg(7);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Blank messages get no toast, but the progress dialog is always dismissed.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	private void initTitle() {
		ImageView leftImg = (ImageView) findViewById(R.id.title_left_img);
		leftImg.setImageResource(R.drawable.back);
		TextView leftTV = (TextView) findViewById(R.id.title_left_text);
		leftTV.setText("返回");
		TextView middleTV = (TextView) findViewById(R.id.title_middle_title);
		middleTV.setText("直接支付");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the soft keyboard before finishing, so it does not stay open over the
				// previous screen.
				hideInput(mActivity, mInputNumEdit);
				finish();
			}
		});
	}

	/** 隐藏键盘 **/
	private void hideInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token; the flag 0 requests no extra hiding behaviour.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 设置按钮风格 **/
	private void setBg(int index) {
		// An index outside 0 to 7, such as the -1 used by the watcher, leaves every button with
		// the unselected background.
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i == index) {
				mBtonList.get(i).setBackground(
						getResources().getDrawable(R.drawable.color_44b181_bg2));
			} else {
				mBtonList.get(i).setBackground(
						getResources().getDrawable(R.drawable.color_dddddd_bg4));
			}
		}
	}

	@Override
	public void userInfo(UserBean user) {
		// A null user leaves every profile view as it was.
		if (user != null) {
			mUserBean = user;
			Glide.with(mActivity).load(mUserBean.avatar_file)
					.into(mAvatarImg);
			mMemberNameTV.setText(mUserBean.user_name);
			Glide.with(mActivity).load(mUserBean.min_product_img).into(mMemberIconImg);
			mMemberTV.setText(mUserBean.product_name);
			// Shows only the start date when there is no end date. For example, a start of
			// 2020.1.1 with an end of 2021.1.1 is shown as "2020.1.1-2021.1.1".
			if (TextUtils.isEmpty(user.service_end)) {
				mTimeTV.setText(user.service_start);
			} else {
				mTimeTV.setText(user.service_start + "-" + user.service_end);
			}
			mNoticeTV.setText("注：" + mUserBean.promotion_text);
		}
	}
}
