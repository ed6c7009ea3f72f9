/*
 * Shows the confirmation screen for a senior health-check order and lets the user pay for it. The
 * order from the launching Intent supplies the order id, which FindServiceCheckPNet uses to fetch
 * full details. getOrderDetail then fills the screen and replaces the stored order. Tapping a
 * payment box sets PAY_WAY and redraws the three check icons. The register button then either
 * spends the balance through UseBalancePNet, which answers in onSuccess, or requests a charge
 * through GetChargePNet, which answers in getCharge, while onError covers failures and hides the
 * progress dialog.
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

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.FindServiceCheckPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.UseBalancePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

/**
 * 高级体检
 */
public class HighTestCheckActivity extends BaseActivity implements ISuccess,
        IGetCharge, IFindServiceCheck, View.OnClickListener {

    /**
     * Extra key under which the caller puts the Serializable OrderBean; initIntent reads the same
     * key, so both sides must stay in step.
     */
    public static final String ORDER_TAG = "order_tag";

    /**
     * onActivityResult handles only results carrying this request code; all others are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_BALANCE = "balance";

    /**
     * Currently chosen payment channel, one of the three CHANNEL_ constants. It starts as Alipay,
     * so a charge can be requested without tapping any box, and it is passed unchanged as the
     * channel argument of getCharge.
     */
    private String PAY_WAY = CHANNEL_ALIPAY;

    ImageView mHospitalIcon;
    TextView mHospitalName;
    TextView mHospitalSanJia;
    TextView mDepartmentName;
    TextView mServiceType;

    TextView mPersonName;
    TextView mServiceDate;
    TextView mPersonPhone;

    ImageView mWechatBox;
    ImageView mAlipayBox;
    ImageView mJieDaiBaoBox;
    RelativeLayout mJieDaiBaoLayout;

    TextView mTotalFee;
    TextView mServiceFee;
    TextView mDiscount;
    TextView mServiceNowFee;

    /**
     * Starts as the order from the Intent and is replaced by the fetched order in getOrderDetail;
     * payment reads order_id, order_no and total_amount from whichever is current.
     */
    OrderBean mOrderBean;
    FindServiceCheckPNet mFindServiceCheckPNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_test_check);
        // initIntent must run before initView, because initView sends mOrderBean.order_id to the
        // presenter straight away.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }

    @Override
    public void initView() {
        mHospitalIcon = $(R.id.service_check_order_hospital_icon);
        mHospitalName = $(R.id.service_check_order_hospital_name);
        mHospitalSanJia = $(R.id.service_check_order_sanjia);
        mDepartmentName = $(R.id.service_check_order_department_name);
        mServiceType = $(R.id.service_check_order_type_name);

        mPersonName = $(R.id.service_check_order_person_name_show);
        mServiceDate = $(R.id.service_check_order_date_show);
        mPersonPhone = $(R.id.service_check_order_phone_show);

        mWechatBox = $(R.id.wechat_box);
        mWechatBox.setOnClickListener(HighTestCheckActivity.this);
        mAlipayBox = $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(HighTestCheckActivity.this);
        mJieDaiBaoBox = $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(HighTestCheckActivity.this);

        TextView view = $(R.id.jiedaibao_text);
        TextView view1 = $(R.id.jiedaibao_text_warming);
        mJieDaiBaoLayout = $(R.id.jiedaibao_layout);
        // No code in this class makes the balance row visible again.
        mJieDaiBaoLayout.setVisibility(View.GONE);

        mTotalFee = $(R.id.service_check_order_total_price_show);
        mServiceFee = $(R.id.service_check_order_service_price_show);
        mDiscount = $(R.id.service_check_order_discount_price_show);
        mServiceNowFee = $(R.id.service_check_order_fee);
        Button nowRegister = $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(HighTestCheckActivity.this);
        // The presenter gets this activity as its callback, and fetched details arrive in
        // getOrderDetail.
        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity, this);
        mFindServiceCheckPNet.getData(mOrderBean.order_id);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单确认");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the register button and the three payment boxes; each box sets
        // PAY_WAY and highlights itself via setCheckBox, where indices 1, 2 and 3 are WeChat,
        // Alipay and balance.
        switch (v.getId()) {
            case R.id.service_check_order_now_register:
                if (PAY_WAY.isEmpty()) {
                    ToastUtils.showLong(mActivity, "请先选择支付方式");
                } else {
                    // The dialog shown here is hidden again by onError or getCharge; a successful
                    // balance payment leaves the screen in onSuccess instead.
                    setProgressDialogShow(true);
                    // Balance payment needs only the order id; the other channels send order_no,
                    // the channel, total_amount and a fixed description to obtain a charge.
                    if (PAY_WAY.equals(CHANNEL_BALANCE)) {
                        UseBalancePNet up = new UseBalancePNet(mActivity, this);
                        up.useBalance(mOrderBean.order_id);
                    } else {
                        GetChargePNet gc = new GetChargePNet(mActivity, this);
                        gc.getCharge(mOrderBean.order_no, PAY_WAY, mOrderBean.total_amount, "高级体检");
                    }
                }
                break;
            case R.id.wechat_box:
                PAY_WAY = CHANNEL_WECHAT;
                setCheckBox(1);
                break;
            case R.id.alipay_box:
                PAY_WAY = CHANNEL_ALIPAY;
                setCheckBox(2);
                break;
            case R.id.jiedaibao_box:
                PAY_WAY = CHANNEL_BALANCE;
                setCheckBox(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the pay_result, error_msg and extra_msg extras are handed to
        // Go2PayChannel.showReslut; other result codes show nothing.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Puts the focus image on exactly one box and the normal image on the other two; an index
     * outside 1 to 3 changes nothing.
     */
    private void setCheckBox(int boxIndex) {
        switch (boxIndex) {
            case 1:
                mWechatBox.setImageResource(R.drawable.pay_focus);
                mAlipayBox.setImageResource(R.drawable.pay_normal);
                mJieDaiBaoBox.setImageResource(R.drawable.pay_normal);
                break;
            case 2:
                mWechatBox.setImageResource(R.drawable.pay_normal);
                mAlipayBox.setImageResource(R.drawable.pay_focus);
                mJieDaiBaoBox.setImageResource(R.drawable.pay_normal);
                break;
            case 3:
                mWechatBox.setImageResource(R.drawable.pay_normal);
                mAlipayBox.setImageResource(R.drawable.pay_normal);
                mJieDaiBaoBox.setImageResource(R.drawable.pay_focus);
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        // An empty message skips the toast, but the progress dialog is still hidden.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getCharge(String charge) {
        // The dialog is hidden for every status; "2" shows a cancelled toast, "3" a failure toast,
        // and "1" or any other value shows nothing.
        setProgressDialogShow(false);
        if (!TextUtils.equals("1", charge)) {
            if (TextUtils.equals("2", charge)) {
                ToastUtils.showLong(this, "取消支付");

            } else if (TextUtils.equals("3", charge)) {
                ToastUtils.showLong(this, "支付失败");
            }
        }
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // A null order leaves the previous mOrderBean and the screen unchanged.
        if (order != null) {
            // From here on, payment uses the fetched order_no and total_amount rather than the
            // values from the Intent.
            mOrderBean = order;
            Glide.with(mActivity)
                    .load(order.pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity, 4))
                    .into(mHospitalIcon);
            mHospitalName.setText(order.name);
            mServiceType.setText(order.type_text);
            mHospitalSanJia.setVisibility(View.GONE);
            mPersonName.setText(order.family_name);
            mServiceDate.setText(order.appointment_time);
            mPersonPhone.setText(order.service_mobile);
            // Amounts are shown as received; for example, a total_amount of "120" appears as ￥120
            // here and as 服务费：120 in the fee line.
            mTotalFee.setText("￥" + order.total_amount);
            mServiceFee.setText("￥" + order.diagnosis_fee);
            mDiscount.setText("￥" + order.reduce_price);
            mServiceNowFee.setText("服务费：" + order.total_amount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name in onResume and onPause, so Umeng can pair them
        // into one page visit.
        MobclickAgent.onPageStart("HighTestCheckActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HighTestCheckActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // Only a true result acts: it opens OrderActivity with index "2" and finishes this screen,
        // removing it from the back stack.
        if (isSuccess) {
            Intent intent = new Intent(mActivity, OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG, "2");
            startActivity(intent);
            finish();
        }
    }
}
