/*
 * Builds and pays for an order of one genetic test project. initView sends the project id to
 * GetOrderAddressPricePNet, whose getData reply fills in the default address, the project card and
 * the prices; onResume repeats that request. The plus and minus buttons change mOrderNum and
 * recompute both totals. The address rows open AddressManagerActivity, whose result replaces the
 * address. Pay validates and submits through GeneticSubmitPNet; its getOrderDetail reply asks
 * GetChargePNet for a charge, and getCharge reports the outcome.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import java.math.BigDecimal;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.GeneticSubmitPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.GetOrderAddressPricePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICardOrder;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.gardedor.ren.view.imp.IGetCharge;

public class GeneticSubmitOrderActivity extends BaseActivity implements View.OnClickListener, ICardOrder, IFindServiceCheck, IGetCharge {

    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * The channel sent to GetChargePNet. It starts as alipay, and setPayBg switches it between
     * CHANNEL_ALIPAY and CHANNEL_WECHAT.
     */
    private String PAY_WAY = "alipay";//支付方式，默认为支付宝
    public static String GENETIC_ID = "genetic_id";
    /**
     * Request code for AddressManagerActivity, used by both address clicks.
     */
    private int REQUEST_CODE = 2;
    ImageView mAddImg, mJianImg;
    TextView mOrderNumTV, mPersonNameTV, mAddressTV, mPhoneTV;
    TextView mTotalAmountTV, mSaveTotalAmountTV, mPayBtonTV, mOrderTimeTV;
    EditText mInputRemarksET;

    LinearLayout mPersonLayout, mNoAddressLayout;

    /**
     * Gate for getData: while this is empty, every price-and-address reply redraws the screen.
     * onActivityResult sets it from the address manager's IS_GET_DATA extra. A non-empty value
     * makes later replies, such as the one sent from onResume, be skipped, so the picked address
     * stays on screen.
     */
    String isGetData = "";

    ImageView mWechatImg, mAlipayImg, mAvatarImg;
    TextView mUserNameTV, mPriceTV;

    OrderBean mOrderBean = null;
    AddressBean mAddressBean = null;

    GetOrderAddressPricePNet mGetOrderAddressPricePNet;

    /**
     * unitPrice and savePrice come from the server reply. totalPrice and totalSavePrice are each
     * of those times mOrderNum, and totalPrice is the amount sent for the charge.
     */
    double totalPrice = 0d, unitPrice = 0d, totalSavePrice = 0d, savePrice = 0d;
    String gene_id = "";
    /**
     * Quantity starts at 1, can drop to 0 through the minus button, and has no upper limit here.
     */
    int mOrderNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_submit_order);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        gene_id = getIntent().getStringExtra(GENETIC_ID);
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);
        mPersonNameTV = $(R.id.person_name);
        RelativeLayout addreLayout = $(R.id.addre_layout);
        addreLayout.setOnClickListener(this);
        Button addreBton = $(R.id.add_bton);
        addreBton.setOnClickListener(this);
        mAddressTV = $(R.id.person_address);
        mPhoneTV = $(R.id.person_phone);
        mPersonLayout = $(R.id.person_info_layout);
        mNoAddressLayout = $(R.id.no_address_layout);
        mAvatarImg = $(R.id.order_useravatar);
        mUserNameTV = $(R.id.order_username);
        mPriceTV = $(R.id.order_price);
        mAddImg = $(R.id.add_img);
        mAddImg.setOnClickListener(this);
        mJianImg = $(R.id.jian_img);
        mJianImg.setOnClickListener(this);
        mOrderNumTV = $(R.id.order_num);
        mOrderTimeTV = $(R.id.order_time);
        mWechatImg = $(R.id.pay_wechat);
        mWechatImg.setOnClickListener(this);
        mAlipayImg = $(R.id.pay_alipay);
        mAlipayImg.setOnClickListener(this);
        mInputRemarksET = $(R.id.input_remarks);
        mTotalAmountTV = $(R.id.total_amount_num);
        mSaveTotalAmountTV = $(R.id.total_amount_save);
        mPayBtonTV = $(R.id.pay_bton);
        mPayBtonTV.setOnClickListener(this);
        mGetOrderAddressPricePNet = new GetOrderAddressPricePNet(mActivity, this);
        mGetOrderAddressPricePNet.getData(gene_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img:
                mOrderNum++;
                mOrderNumTV.setText("" + mOrderNum);
                // Example: unitPrice 19.9 with mOrderNum 3 gives 59.7, shown as ￥59.7.
                totalPrice = multiply(unitPrice, mOrderNum);
                mTotalAmountTV.setText("￥" + totalPrice);
                totalSavePrice = multiply(savePrice, mOrderNum);
                mSaveTotalAmountTV.setText("(省 " + totalSavePrice + " 元)");
                break;
            case R.id.jian_img:
                // The count stops at 0; at 0 the minus button only shows a toast.
                if (mOrderNum == 0) {
                    ToastUtils.showLong(mActivity, "数量已经为零，不可再减");
                } else {
                    mOrderNum--;
                    mOrderNumTV.setText("" + mOrderNum);
                    totalPrice = multiply(unitPrice, mOrderNum);
                    mTotalAmountTV.setText("￥" + totalPrice);
                    totalSavePrice = multiply(savePrice, mOrderNum);
                    mSaveTotalAmountTV.setText("(省 " + totalSavePrice + " 元)");
                }
                break;
            case R.id.pay_bton:
                // isValid returns true when the checks pass, meaning a project id and an address
                // are both present.
                if (isValid()) {
                    // A quantity of zero is refused here, because the minus button can reach 0.
                    if (mOrderNum > 0) {
                        setProgressDialogShow(true);
                        GeneticSubmitPNet sp = new GeneticSubmitPNet(mActivity, this);
                        // mAddressBean is non-null here because isValid passed. Only its
                        // address_id is sent, so the bean that getData builds with just that id is
                        // enough.
                        sp.submit(gene_id, mAddressBean.address_id, mOrderNum + "", mInputRemarksET.getText().toString());
                    } else {
                        ToastUtils.showLong(mActivity, "请至少选择一项");
                    }
                }
                break;
            case R.id.pay_wechat:
                // setPayBg takes 1 for WeChat and 0 for Alipay.
                setPayBg(1);
                break;
            case R.id.pay_alipay:
                setPayBg(0);
                break;
            case R.id.addre_layout:
                // Cleared before the address manager opens. If no address comes back, the reload
                // from onResume can then redraw the screen from the server.
                isGetData = "";
                Intent intent1 = new Intent(mActivity, AddressManagerActivity.class);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.add_bton:
                isGetData = "";
                Intent intent = new Intent(mActivity, AddressManagerActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private double multiply(double price, int num) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 19.9 × 3 gives
        // exactly 59.7 before it is turned back into a double. Plain double multiplication can
        // leave a tail instead, as 0.1 × 3 gives 0.30000000000000004.
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).doubleValue();
    }

    private boolean isValid() {
        // The checks run in order and only the first failing one shows its toast: a missing
        // project id first, then a missing address.
        boolean isOk = false;
        if (TextUtils.isEmpty(gene_id)) {
            ToastUtils.showLong(mActivity, "缺少项目ID");
        } else if (mAddressBean == null) {
            ToastUtils.showLong(mActivity, "请先添加地址");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("提交订单");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 is handled. It shows the address block and fills it from the returned
        // AddressBean, which replaces any address set by getData. Any other code leaves the
        // address as it was.
        switch (resultCode) {
            case 3:
                mPersonLayout.setVisibility(View.VISIBLE);
                mNoAddressLayout.setVisibility(View.GONE);
                mAddressBean = (AddressBean) data.getSerializableExtra(AddressManagerActivity.ADDRESS_TAG);
                isGetData = data.getStringExtra(AddressManagerActivity.IS_GET_DATA);
                mPersonNameTV.setText("收货人：" + mAddressBean.user_name);
                mAddressTV.setText("收货地址：" + mAddressBean.address_desc);
                mPhoneTV.setText("联系方式：" + mAddressBean.mobile);
                break;
        }

        // Checked separately from the result-code switch. It reads pay_result, error_msg and
        // extra_msg from the returned extras and passes them to Go2PayChannel.showReslut.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 扩展信息
            Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
        }
    }

    private void setPayBg(int index) {
        // Any index other than 0 or 1 changes nothing.
        if (index == 0) {//支付宝
            mWechatImg.setImageResource(R.drawable.icon_meeting_unpressed);
            mAlipayImg.setImageResource(R.drawable.icon_meeting_pressed);
            PAY_WAY = CHANNEL_ALIPAY;
        } else if (1 == index) {
            mWechatImg.setImageResource(R.drawable.icon_meeting_pressed);
            mAlipayImg.setImageResource(R.drawable.icon_meeting_unpressed);
            PAY_WAY = CHANNEL_WECHAT;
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
    public void getData(OrderBean order) {
        // Only the first load after isGetData is cleared takes effect. Without an address_id no
        // address is kept, so pay asks for one first.
        if (order != null && TextUtils.isEmpty(isGetData)) {
            // A user_name shows the address block; without one, the no-address prompt is shown
            // instead.
            if (!TextUtils.isEmpty(order.user_name)) {
                mPersonLayout.setVisibility(View.VISIBLE);
                mNoAddressLayout.setVisibility(View.GONE);
                mPersonNameTV.setText("收货人：" + order.user_name);
            } else {
                mPersonLayout.setVisibility(View.GONE);
                mNoAddressLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(order.address_desc)) {
                mAddressTV.setText("收货地址：" + order.address_desc);
            }
            if (!TextUtils.isEmpty(order.mobile)) {
                mPhoneTV.setText("联系方式：" + order.mobile);
            }
            if (!TextUtils.isEmpty(order.address_id)) {
                mAddressBean = new AddressBean();
                mAddressBean.address_id = order.address_id;
            }
            Glide.with(mActivity).load(order.gene_img_pic).into(mAvatarImg);
            mUserNameTV.setText(order.gene_name);
            mPriceTV.setText("￥" + order.total_amount);
            // Both totals are the reply's prices times the current count, so a reload keeps the
            // chosen quantity: a total_amount of "20" with mOrderNum 2 shows ￥40.0. Double.valueOf
            // throws if total_amount or promotion_price is null or not a number.
            mTotalAmountTV.setText("￥" + multiply(Double.valueOf(order.total_amount), mOrderNum));
            unitPrice = Double.valueOf(order.total_amount);
            totalPrice = multiply(unitPrice, mOrderNum);
            mSaveTotalAmountTV.setText("(省 " + multiply(Double.valueOf(order.promotion_price), mOrderNum) + " 元)");
            savePrice = Double.valueOf(order.promotion_price);
            // The progress dialog shown in initView is hidden here, once the reply has been
            // applied.
            setProgressDialogShow(false);
        }

    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // Called with the order created by the submit. Its order_no, the selected channel and the
        // current totalPrice as text (for example "59.7") go to GetChargePNet with a fixed
        // description.
        mOrderBean = order;
        GetChargePNet gp = new GetChargePNet(mActivity, this);
        gp.getCharge(mOrderBean.order_no, PAY_WAY, totalPrice + "", "基因检测");
    }

    @Override
    public void getCharge(String charge) {
        setProgressDialogShow(false);

        // "1" shows nothing, "2" shows a payment-cancelled toast, "3" shows a payment-failed
        // toast, and any other value shows nothing. In every case the progress dialog opened by
        // pay has already been closed.
        if (!TextUtils.equals("1", charge)) {
            if (TextUtils.equals("2", charge)) {
                ToastUtils.showLong(this, "取消支付");

            } else if (TextUtils.equals("3", charge)) {
                ToastUtils.showLong(this, "支付失败");

            }
        }

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first start the request goes out twice,
        // once from initView and once here. When the user comes back from the address manager,
        // this runs after onActivityResult has set isGetData.
        if (mGetOrderAddressPricePNet != null) {
            mGetOrderAddressPricePNet.getData(gene_id);
        }
        super.onResume();
    }


}
