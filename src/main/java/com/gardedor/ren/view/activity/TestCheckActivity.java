/*
 * Confirms an exam order and pays for it. The OrderBean passed under ORDER_TAG gives the order_id
 * used to fetch full details through FindServiceCheckPNet, and getOrderDetail then replaces
 * mOrderBean and fills the views. Tapping a payment box sets PAY_WAY and moves the highlight. The
 * register button shows the progress dialog and either calls UseBalancePNet with the order id for
 * balance, or GetChargePNet with order number, channel and total amount. getCharge and onError
 * hide the dialog, and a true onSuccess opens OrderActivity and closes this screen.
 */
package com.gardedor.ren.view.activity;

import android.app.Activity;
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
 * 体检订单确认界面
 */
public class TestCheckActivity extends BaseActivity implements ISuccess,IGetCharge,IFindServiceCheck,View.OnClickListener{



    FindServiceCheckPNet mFindServiceCheckPNet;
    /** 支付渠道 wx-微信支付， alipay-支付宝支付，balance-余额支付 **/
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_BALANCE = "balance";
    /**
     * Starts as alipay, so payment proceeds with alipay even if no box was tapped; setCheckBox is
     * not called at start, so the box images are whatever the layout sets.
     */
    private String PAY_WAY = CHANNEL_ALIPAY; //默认

    /**
     * onActivityResult uses this to pick out payment results from other activity results.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    TextView mHospitalName;
    TextView mHospitalSanJia;
    TextView mDepartmentName;
    ImageView mHospitalIcon;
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

    OrderBean mOrderBean;

    /**
     * Intent extra key under which callers pass the OrderBean to this screen.
     */
    public static final String ORDER_TAG = "order_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_test_check);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent(){
        // initView reads order_id from this bean, so init must call initIntent before initView.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }

    @Override
    public void initView() {

        mHospitalIcon = (ImageView) $(R.id.service_check_order_hospital_icon);
        mHospitalName = (TextView) $(R.id.service_check_order_hospital_name);
        mHospitalSanJia = (TextView) $(R.id.service_check_order_sanjia);
        mDepartmentName = (TextView) $(R.id.service_check_order_department_name);
        mServiceType = (TextView) $(R.id.service_check_order_type_name);

        mPersonName = (TextView) $(R.id.service_check_order_person_name_show);
        mServiceDate = (TextView) $(R.id.service_check_order_date_show);
        mPersonPhone = (TextView)$(R.id.service_check_order_phone_show);

        mWechatBox = (ImageView) $(R.id.wechat_box);
        mWechatBox.setOnClickListener(this);
        mAlipayBox = (ImageView) $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(this);
        mJieDaiBaoBox = (ImageView) $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(this);
        TextView jieDaiBaoText = (TextView) $(R.id.jiedaibao_text);
        TextView jieDaiBaoText1 = (TextView) $(R.id.jiedaibao_text_warming);
        mJieDaiBaoLayout = (RelativeLayout) $(R.id.jiedaibao_layout);
        // The balance row is hidden at start, and nothing in this class shows it again.
        mJieDaiBaoLayout.setVisibility(View.GONE);

        mTotalFee = (TextView) $(R.id.service_check_order_total_price_show);
        mServiceFee = (TextView) $(R.id.service_check_order_service_price_show);
        mDiscount = (TextView) $(R.id.service_check_order_discount_price_show);
        mServiceNowFee = (TextView) $(R.id.service_check_order_fee);
        Button nowRegister = (Button) $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(this);

        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity,this);
        // The detail answer arrives in getOrderDetail, or a failure arrives in onError.
        mFindServiceCheckPNet.getData(mOrderBean.order_id);
    }

    private void initTitle(){
        ((ImageView)findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView)findViewById(R.id.title_left_text)).setText("返回");
        ((TextView)findViewById(R.id.title_middle_title)).setText("订单确认");
        ((LinearLayout)findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.service_check_order_now_register:
                if(PAY_WAY.isEmpty()){
                    ToastUtils.showLong(mActivity,"请先选择支付方式");
                    return;
                }

                setProgressDialogShow(true);
                // Balance pays by order id alone; other channels send order_no, the chosen
                // channel, total_amount and a fixed description.
                if(PAY_WAY.equals(CHANNEL_BALANCE)){
                    UseBalancePNet up = new UseBalancePNet(mActivity,this);
                    up.useBalance(mOrderBean.order_id);
                }else {
                    GetChargePNet gc = new GetChargePNet(mActivity,this);
                    // mOrderBean is the server copy if getOrderDetail has already run, otherwise
                    // the one from the intent.
                    gc.getCharge(mOrderBean.order_no,PAY_WAY,mOrderBean.total_amount,"常规体检");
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
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /*
         * 支付结果在data的extra中返回： pay_result : 支付结果
         * error_msg : 错误信息
         */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK for this request code is read; pay_result, error_msg and extra_msg
            // from the extras go to Go2PayChannel.showReslut.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                Go2PayChannel.showReslut(mActivity,result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Index 1 is wechat, 2 alipay and 3 balance; the chosen box gets pay_focus and the other two
     * pay_normal, and any other index changes nothing.
     */
    private void setCheckBox(int boxIndex){
        switch (boxIndex){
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
            default:
                break;
        }
    }
    @Override
    public void onError(String errorString) {
        // An empty message only hides the dialog.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getCharge(String charge) {


        setProgressDialogShow(false);

        //1-支付成功、2-支付取消、3-支付失败
        if (TextUtils.equals("1", charge)) {

        } else if (TextUtils.equals("2", charge)) {
            ToastUtils.showLong(this, "取消支付");
        } else if (TextUtils.equals("3", charge)) {
            ToastUtils.showLong(this, "支付失败");
        }
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // A null order leaves both the views and mOrderBean unchanged.
        if(order != null){
            // Replaced so that later payment calls use the fetched order's number and amount.
            mOrderBean = order;
            // If the hospital picture fails to load, hospital_icon0 is shown instead.
            Glide.with(mActivity).load(order.hospital_pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity, 10))
                    .into(mHospitalIcon);
            mHospitalName.setText(order.hospital_name);

            mServiceType.setText(order.product_type);
            mHospitalSanJia.setText(order.type_text);

            mPersonName.setText(order.family_name);
            mServiceDate.setText(order.appointment_time);
            mPersonPhone.setText(order.service_mobile);

            // Amounts get a yuan sign prefix; total_amount "200" shows as "￥200" here and as
            // "服务费：200" on the fee line below.
            mTotalFee.setText("￥" + order.total_amount);
            mServiceFee.setText("￥" + order.diagnosis_fee);
            mDiscount.setText("￥" + order.reduce_price);
            mServiceNowFee.setText("服务费：" + order.total_amount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("TestCheckActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TestCheckActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // A false result does nothing here.
        if(isSuccess){
            Intent intent = new Intent(mActivity, OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG,"2");
            startActivity(intent);
            // The screen is closed so that going back from the order list does not return to this
            // confirmation.
            finish();
        }
    }
}
