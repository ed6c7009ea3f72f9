/*
 * Confirms a mall order and starts its payment. The product string from the intent goes to
 * CartOrderPNet, and the cartOrder callback shows the default address or the no-address panel, the
 * goods and the total. The user picks a channel through setBtonBg and may pick another address in
 * AddressManagerActivity, which comes back in onActivityResult. Submitting needs an address and
 * sends the products, address id and remark to MallSubmitOrderPNet. onSuccess then requests a
 * charge for the new order with the chosen PAY_WAY, and getCharge reacts to the returned status.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.gardedor.ren.presenter.net.CartOrderPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.MallSubmitOrderPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.ICartOrder;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISubmit;
import com.gardedor.ren.view.vh.OrderGoodsVH;

import java.util.List;

public class GoodsOrderSubmitActivity extends BaseActivity implements
		View.OnClickListener, ICartOrder, ISubmit, IGetCharge {
	TextView mNameTV;
	TextView mAddressTV;
	TextView mPhoneTV;
	ImageView mAlipayImg;
	ImageView mWechatImg;
	LinearLayout mAddressLayout;
	LinearLayout mNoAddressLayout;
	ListViewForScrollView mListViewForScrollView;
	FHBaseAdapter<GoodsBean> mFHBaseAdapter;
	/**
	 * Channel sent with the charge request; starts as alipay and is changed only by setBtonBg.
	 */
	private String PAY_WAY = "alipay";
	/**
	 * Product description from the intent, sent unchanged to both the order preview and the
	 * submission.
	 */
	String product_str = "";
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Null until cartOrder reports an address or one is picked; submission is refused while it is
	 * null.
	 */
	AddressBean mAddressBean = null;
	EditText mInputEdit;
	TextView mTotalamountTV;
	OrderBean mOrderBean = null;
	public static String ORDER_TAG = "order_tag";

	/**
	 * Request code for the address picker; onActivityResult switches on the result code, not on
	 * this value.
	 */
	public static int REQUEST_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_goods_submit);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		product_str = getIntent().getStringExtra(ORDER_TAG);
		Log.d("TAG", "goods_sub::" + product_str);
	}

	@Override
	public void initView() {
		setProgressDialogShow(true);
		mNameTV = (TextView) $(R.id.person_name);
		RelativeLayout addressLayout = (RelativeLayout) $(R.id.addre_layout);
		addressLayout.setOnClickListener(this);
		mAddressTV = (TextView) $(R.id.person_address);
		mPhoneTV = (TextView) $(R.id.person_phone);
		Button addAdress = (Button) $(R.id.add_bton);
		addAdress.setOnClickListener(this);
		mAddressLayout = (LinearLayout) $(R.id.address_layout);
		mNoAddressLayout = (LinearLayout) $(R.id.no_address_layout);
		mListViewForScrollView = (ListViewForScrollView) $(R.id.goods_listview);
		RelativeLayout couponLayout = (RelativeLayout) $(R.id.coupon_layout);
		couponLayout.setOnClickListener(this);
		mAlipayImg = (ImageView) $(R.id.pay_alipay);
		mAlipayImg.setOnClickListener(this);
		mWechatImg = (ImageView) $(R.id.pay_wechat);
		mWechatImg.setOnClickListener(this);
		mInputEdit = (EditText) $(R.id.input_remarks);
		mTotalamountTV = (TextView) $(R.id.total_amount_text);
		Button submitBton = (Button) $(R.id.submit_bton);
		submitBton.setOnClickListener(this);
		CartOrderPNet cp = new CartOrderPNet(mActivity, this);
		// The preview reply arrives in cartOrder, or in onError on failure.
		cp.order(product_str, "1");
	}

	private void initTitle() {
		LinearLayout backLayout = (LinearLayout) $(R.id.left_layout);
		backLayout.setOnClickListener(this);
		TextView titleTV = (TextView) $(R.id.mall_title_text);
		titleTV.setText("订单确认");
		LinearLayout rightLayout = (LinearLayout) $(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.submit_bton:
			setProgressDialogShow(true);
			// The dialog was opened just above, so it is closed again before leaving without a
			// request.
			if (mAddressBean == null) {
				ToastUtils.showLong(mActivity, "请先选择收货地址");
				setProgressDialogShow(false);
				break;
			}
			MallSubmitOrderPNet mp = new MallSubmitOrderPNet(mActivity, this);
			// The remark is sent as typed, empty included; the created order arrives in onSuccess.
			mp.submit(product_str, "0", mAddressBean.address_id, mInputEdit
					.getText().toString());
			break;
		case R.id.pay_wechat:
			setBtonBg(0);
			break;
		case R.id.pay_alipay:
			setBtonBg(1);
			break;
		case R.id.addre_layout:
			Intent intent = new Intent(mActivity, AddressManagerActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.add_bton:
			Intent intent1 = new Intent(mActivity, AddressManagerActivity.class);
			startActivityForResult(intent1, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 selects WeChat and 1 selects Alipay, swapping both icons so only one shows as
	 * chosen; any other index changes nothing.
	 */
	private void setBtonBg(int index) {
		if (index == 0) {
			PAY_WAY = CHANNEL_WECHAT;
			mWechatImg.setImageResource(R.drawable.icon_meeting_pressed);
			mAlipayImg.setImageResource(R.drawable.icon_meeting_unchoose);
		} else if (index == 1) {
			PAY_WAY = CHANNEL_ALIPAY;
			mWechatImg.setImageResource(R.drawable.icon_meeting_unchoose);
			mAlipayImg.setImageResource(R.drawable.icon_meeting_pressed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code alone, so a result code of 3 is treated as an address pick
		// whatever request produced it.
		switch (resultCode) {
		// an address was picked in AddressManagerActivity
		case 3:
			mNoAddressLayout.setVisibility(View.GONE);
			mAddressLayout.setVisibility(View.VISIBLE);
			mAddressBean = (AddressBean) data
					.getSerializableExtra(AddressManagerActivity.ADDRESS_TAG);
			// Overwrites any address set by cartOrder, so submission uses the latest pick.
			mNameTV.setText("收货人：" + mAddressBean.user_name);
			mAddressTV.setText("收货地址:" + mAddressBean.address_desc);
			mPhoneTV.setText("联系方式：" + mAddressBean.mobile);
			break;
		default:
			break;
		}
		// Checked separately from the switch above, so a payment result is handled whatever its
		// result code.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			String extraMsg = data.getExtras().getString("extra_msg");
			Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
		}
	}

	@Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void cartOrder(AddressBean ab, List<GoodsBean> goodsList,
			String total_amount, String is_have_address) {
		// "1" stores and shows the server's default address; "0" shows the add-address panel; any
		// other value leaves both layouts unchanged.
		if ("1".equals(is_have_address)) {
			mNoAddressLayout.setVisibility(View.GONE);
			mAddressLayout.setVisibility(View.VISIBLE);
			mAddressBean = ab;
			mNameTV.setText("收货人：" + mAddressBean.user_name);
			mAddressTV.setText("收货地址:" + mAddressBean.address_desc);
			mPhoneTV.setText("联系方式：" + mAddressBean.mobile);
		} else if ("0".equals(is_have_address)) {
			mNoAddressLayout.setVisibility(View.VISIBLE);
			mAddressLayout.setVisibility(View.GONE);
		}
		// An empty goods list leaves the list without an adapter.
		if (goodsList.size() > 0) {
			mFHBaseAdapter = new FHBaseAdapter<GoodsBean>(mActivity, goodsList,
					OrderGoodsVH.class, this);
			mListViewForScrollView.setAdapter(mFHBaseAdapter);
		}
		// The total gets a yuan sign, e.g. "99.00" is shown as "￥99.00".
		mTotalamountTV.setText("￥" + total_amount);
		setProgressDialogShow(false);
	}

	@Override
	public void onSuccess(OrderBean order) {
		// The dialog opened by submit stays up through this charge request and is closed by
		// getCharge or onError.
		mOrderBean = order;
		GetChargePNet gp = new GetChargePNet(mActivity, this);
		gp.getCharge(mOrderBean.order_no, PAY_WAY, "" + mOrderBean.total_amount,
				"商城");
	}

	@Override
	public void getCharge(String charge) {
		setProgressDialogShow(false);
		// The charge value is read as a status: "1" shows nothing, "2" and "3" each show their own
		// toast, and any other value is ignored.
		if (!TextUtils.equals("1", charge)) {
			if (TextUtils.equals("2", charge)) {
				ToastUtils.showLong(this, "取消支付");
			} else if (TextUtils.equals("3", charge)) {
				ToastUtils.showLong(this, "支付失败");
			}
		}
	}
}
