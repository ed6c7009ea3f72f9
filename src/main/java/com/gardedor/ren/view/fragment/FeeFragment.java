/*
 * Collects a mobile number and a chosen patient, shows a fetched price, and submits a reply order.
 * initView shows a progress dialog and starts GetReplyPricePNet, which answers through getPrice or
 * onError, both hiding the dialog. The patient comes back from PersonListActivity through
 * onActivityResult, which fills the name, age and id fields. Submit runs isValid and then
 * ReplySubmitPNet; onSuccess opens ReplyOrderActivity with the order and patient name and finishes
 * the host activity.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.GetReplyPricePNet;
import com.gardedor.ren.presenter.net.ReplySubmitPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.PersonListActivity;
import com.gardedor.ren.view.activity.ReplyOrderActivity;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.gardedor.ren.view.imp.IGetPrice;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class FeeFragment extends BaseFragment implements View.OnClickListener,
		IGetPrice, ISubmit {
	View mView;

	EditText mMobileEdit;

	TextView mNameTV, mPriceTV, mTotalTV;

	Button mSubmitBton;

	public final int REQUEST_CODE = 1;

	/**
	 * Start empty so isValid rejects submission until onActivityResult sets mFIDStr.
	 */
	String mMobileStr = "", mNameStr = "", mAgeStr = "", mFIDStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {

		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_fee_layout, null);

		initView();

	}

	@Override
	public void initView() {
		// Shown before the price request and hidden by getPrice or onError, whichever answers.
		setProgressDialogShow(true);
		RelativeLayout serviceLayout = (RelativeLayout) mView
				.findViewById(R.id.fee_layout);
		serviceLayout.setOnClickListener(this);

		mMobileEdit = (EditText) mView.findViewById(R.id.reply_mobile_name);

		mNameTV = (TextView) mView.findViewById(R.id.reply_person_name);

		RelativeLayout nameLayout = (RelativeLayout) mView
				.findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
		mPriceTV = (TextView) mView.findViewById(R.id.reply_time_name);
		mTotalTV = (TextView) mView.findViewById(R.id.reply_time_name);
		mSubmitBton = (Button) mView.findViewById(R.id.reply_submit);
		mSubmitBton.setOnClickListener(this);

		GetReplyPricePNet gp = new GetReplyPricePNet(mActivity, this);
		gp.getPrice();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fee_layout:
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEBACTIVITY_TAG,
					"http://www.clinic-portal.example/consultationdetails/consultationdetails.html");
			mActivity.startActivity(intent);
			break;
		case R.id.name_layout:
			Intent intent2 = new Intent(mActivity, PersonListActivity.class);
			// The result is matched on resultCode in onActivityResult, not on this request code.
			startActivityForResult(intent2, 0);
			break;
		case R.id.reply_submit:
			// isValid returns true only when the input is valid, so submission happens only after
			// every check passes.
			if (isValid()) {
				ReplySubmitPNet rp = new ReplySubmitPNet(mActivity, this);
				rp.submitReply(mFIDStr, mMobileStr);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 273 is read; any other code, cancellation included, leaves the fields
		// unchanged, and data is touched only in that branch.
		switch (resultCode) {
		case 273:
			mNameStr = data.getStringExtra("person_name");
			mAgeStr = data.getStringExtra("person_age");
			// A missing extra yields null, which TextUtils.isEmpty treats as empty, so isValid
			// still rejects submission.
			mFIDStr = data.getStringExtra("person_fid");
			mNameTV.setText(mNameStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// A null or empty message skips the toast, but the dialog is hidden either way.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty number, length other than
	 * 11 characters, then no patient; a ten-character number gets the second message.
	 */
	private boolean isValid() {
		boolean z = false;
		// Reread on each call so submission uses the current text.
		mMobileStr = mMobileEdit.getText().toString();
		if (TextUtils.isEmpty(mMobileStr)) {
			ToastUtils.showLong(mActivity, "请输入手机号");
		} else if (mMobileStr.length() != 11) {
			ToastUtils.showLong(mActivity, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(mFIDStr)) {
			ToastUtils.showLong(mActivity, "请选择患者信息");
		} else {
			z = true;
		}
		return z;
	}

	@Override
	public void getPrice(PriceBean price) {
		// A null price leaves the old text; the dialog is hidden in both cases.
		if (price != null) {
			mPriceTV.setText("￥" + price.ask_doctor_price);
		}
		setProgressDialogShow(false);
	}

	// 提交回调
	@Override
	public void onSuccess(OrderBean order) {
		// A null order does nothing and the form stays open.
		if (order != null) {
			Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
			intent.putExtra("order_tag", order);
			intent.putExtra("person_name", mNameStr);
			startActivity(intent);
			// Finishing the host removes the form, so Back from the order screen does not return
			// to it.
			mActivity.finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeeFragment");
		// Unlike the page calls, these also report activity-level resume and pause to the
		// analytics library.
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("FeeFragment");
		MobclickAgent.onPause(mActivity);
		super.onPause();
	}

}
