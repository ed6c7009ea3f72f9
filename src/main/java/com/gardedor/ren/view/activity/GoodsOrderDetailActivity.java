/*
 * Shows one mall order in full and lets an unpaid order be paid. Only the order id is read from
 * the OrderBean in the intent; initView passes it to GoodsOrderDetailPNet, and onSuccess replaces
 * mOrderBean with the returned order and fills the goods list, amounts, receiver, pay channel and
 * logistics. Tapping the pay button asks GetChargePNet for a charge using the loaded order's
 * number, pay_method and total. getCharge then hands that charge to Go2PayChannel.go2Pay with
 * REQUEST_CODE_PAYMENT, and onActivityResult shows the outcome. A progress dialog is shown before
 * each request and hidden by onError, getCharge, or onSuccess when an order arrives.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.GoodsOrderDetailPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISubmit;
import com.gardedor.ren.view.vh.LogisticVH;
import com.gardedor.ren.view.vh.OrderGoodsVH;

public class GoodsOrderDetailActivity extends BaseActivity implements
		View.OnClickListener, ISubmit, IGetCharge {
	/**
	 * Intent extra key under which callers put the Serializable OrderBean read by initIntent.
	 */
	public static final String GOODS_ORDER_DETAIL_TAG = "goods_order_detail_tag";
	/**
	 * Starts as the order from the intent; after onSuccess it holds the server's order, whose
	 * number, method and total the pay click sends.
	 */
	OrderBean mOrderBean = null;
	ListViewForScrollView mListViewForScrollView;
	TextView mNameTV;
	TextView mAddressTV;
	TextView mPhoneTV;
	TextView mOrderStateTV;
	TextView mOrderCreateTimeTV;
	TextView mOrderNoTV;
	TextView mGoodsTotalPriceTV;
	TextView mPostPriceTV;
	TextView mSaveTV;
	TextView mTotalAmonutTV;
	TextView mPayFunTV;
	ListViewForScrollView mLogisticListView;
	LinearLayout mLogisticsLayout;
	ImageView mArrowRightImg;
	/**
	 * Passed to Go2PayChannel.go2Pay and matched in onActivityResult to recognise the payment
	 * result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Compared with the order's pay_method in onSuccess to choose the channel label.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	Button mPayBton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_goods_order_detail);
		// initIntent must run before initView, because initView reads mOrderBean.order_id for the
		// detail request.
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		mOrderBean = (OrderBean) getIntent().getSerializableExtra(
				GOODS_ORDER_DETAIL_TAG);
	}

	@Override
	public void initView() {
		setProgressDialogShow(true);
		mListViewForScrollView = (ListViewForScrollView) $(R.id.goods_listview);
		mNameTV = (TextView) $(R.id.person_name);
		RelativeLayout addressLayout = (RelativeLayout) $(R.id.addre_layout);
		// onClick has no case for this row, so taps on it fall to the default branch and change
		// nothing.
		addressLayout.setOnClickListener(this);
		mAddressTV = (TextView) $(R.id.person_address);
		mPhoneTV = (TextView) $(R.id.person_phone);
		mArrowRightImg = (ImageView) $(R.id.arrow_right);
		mArrowRightImg.setVisibility(View.GONE);
		mOrderStateTV = (TextView) $(R.id.order_state);
		mOrderCreateTimeTV = (TextView) $(R.id.order_create_time);
		mOrderNoTV = (TextView) $(R.id.order_no);
		mGoodsTotalPriceTV = (TextView) $(R.id.goods_total_amount);
		mPostPriceTV = (TextView) $(R.id.order_post_amount);
		mSaveTV = (TextView) $(R.id.order_save_amount);
		mTotalAmonutTV = (TextView) $(R.id.order_total_amount);
		mPayFunTV = (TextView) $(R.id.pay_fun);
		mLogisticsLayout = (LinearLayout) $(R.id.logistics_layout);
		mLogisticListView = (ListViewForScrollView) $(R.id.logistic_listview);
		mPayBton = (Button) $(R.id.pay_bton);
		mPayBton.setOnClickListener(this);
		// The reply arrives in onSuccess or onError, both of which close the dialog opened above.
		GoodsOrderDetailPNet gp = new GoodsOrderDetailPNet(mActivity, this);
		gp.getData(mOrderBean.order_id);
	}

	private void initTitle() {
		LinearLayout backLayout = (LinearLayout) $(R.id.left_layout);
		backLayout.setOnClickListener(this);
		TextView titleTV = (TextView) $(R.id.mall_title_text);
		titleTV.setText("订单详情");
		LinearLayout rightLayout = (LinearLayout) $(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.pay_bton:
			setProgressDialogShow(true);
			GetChargePNet gp = new GetChargePNet(mActivity, this);
			// The channel is the order's stored pay_method, not a choice made on this screen; the
			// total is turned into a String by concatenation with "".
			gp.getCharge(mOrderBean.order_no, mOrderBean.pay_method, ""
					+ mOrderBean.total_amount, "商城");
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// An empty or null message only dismisses the dialog, without a toast.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment request is handled; the outcome comes from the pay_result, error_msg
		// and extra_msg extras.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			String extraMsg = data.getExtras().getString("extra_msg");
			Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
		}
	}

	@Override
	public void onSuccess(OrderBean order) {
		if (order != null) {
			mOrderBean = order;
			// With an empty goods list no adapter is set, so the list stays blank.
			if (order.goodsList.size() > 0) {
				FHBaseAdapter<GoodsBean> adapter = new FHBaseAdapter<GoodsBean>(
						mActivity, mOrderBean.goodsList,
						OrderGoodsVH.class, this);
				mListViewForScrollView.setAdapter(adapter);
			}
			mOrderStateTV.setText(mOrderBean.status_text);
			mOrderCreateTimeTV.setText(mOrderBean.appointment_time);
			mOrderNoTV.setText(mOrderBean.order_no);
			mGoodsTotalPriceTV.setText(mOrderBean.origin_amount);
			mPostPriceTV.setText(mOrderBean.postage_fee);
			// The reduction is prefixed with a minus sign, e.g. "5.00" is shown as "-5.00".
			mSaveTV.setText("-" + mOrderBean.reduce_price);
			mTotalAmonutTV.setText(mOrderBean.total_amount);
			mNameTV.setText("收货人：" + mOrderBean.user_name);
			mAddressTV.setText("收货地址：" + mOrderBean.address_desc);
			mPhoneTV.setText("联系方式：" + mOrderBean.mobile);
			// Any pay_method other than these two channels leaves the label as it was.
			if (mOrderBean.pay_method.equals(CHANNEL_ALIPAY)) {
				mPayFunTV.setText("支付宝");
			} else if (mOrderBean.pay_method.equals(CHANNEL_WECHAT)) {
				mPayFunTV.setText("微信");
			}
			// When logistics entries exist, the section is shown and the pay button hidden, but
			// the status check below sets the button's final visibility.
			if (mOrderBean.addressList != null
					&& mOrderBean.addressList.size() > 0) {
				mLogisticsLayout.setVisibility(View.VISIBLE);
				mPayBton.setVisibility(View.GONE);
				FHBaseAdapter<AddressBean> adapter = new FHBaseAdapter<AddressBean>(
						mActivity, mOrderBean.addressList,
						LogisticVH.class, this);
				mLogisticListView.setAdapter(adapter);
			}
			// Status "1" shows the pay button even if logistics were listed above; any other
			// status hides it.
			if (mOrderBean.status.equals("1")) {
				mPayBton.setVisibility(View.VISIBLE);
			} else {
				mPayBton.setVisibility(View.GONE);
			}
			setProgressDialogShow(false);
		}
	}

	@Override
	public void getCharge(String charge) {
		setProgressDialogShow(false);
		ActivityManager.getInstance().popActivity(mActivity);
		// The charge string from GetChargePNet goes to the stored pay_method channel; its result
		// comes back through onActivityResult under REQUEST_CODE_PAYMENT.
		Go2PayChannel.go2Pay(mActivity, mOrderBean.pay_method, charge,
				REQUEST_CODE_PAYMENT);
	}
}
