/*
 * Shows the confirmation screen for a service order and starts its payment. The order arrives as
 * an OrderBean extra under ORDER_TAG, and only its order_id is used to ask FindServiceCheckPNet
 * for the full details. The getOrderDetail callback fills the views, replaces the held order and
 * picks a default payment channel. PAY_WAY is the shared selection: the three channel boxes and
 * getOrderDetail write it, and the pay button reads it. Balance payment goes through
 * UseBalancePNet and on success opens OrderActivity; other channels go through GetChargePNet,
 * whose outcome code comes back in getCharge.
 */
package com.gardedor.ren.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ServiceCheckActivity extends BaseActivity implements ISuccess, IGetCharge,IFindServiceCheck, View.OnClickListener {

    /**
     * Extra key under which callers must put the OrderBean; initView dereferences it, so it has to
     * be present.
     */
    public static final String ORDER_TAG = "order_tag";

    TextView mHospitalName,mDepartmentName,mServiceType,mHospitalSanJia,
            mPersonName,mServiceDate,mPersonPhone,mServicePersonName,
            mJiedaibaoText,mJiedaibaoWarmText,
            mTotalFee,mServiceFee,mCarText,mDiscount,mServiceNowFee;
    ImageView mHospitalIcon,
            mWechatBox,mAlipayBox,mJieDaiBaoBox;
    /**
     * Selected channel code, one of the CHANNEL_ values. It starts as the Alipay code, so a pay
     * click works before any box is tapped, and getOrderDetail may switch it to balance.
     */
    private String PAY_WAY = "alipay";
    OrderBean mOrderBean;
    FindServiceCheckPNet mFindServiceCheckPNet;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_BALANCE = "balance";
    /**
     * Request code matched in onActivityResult to pick out payment results.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {

        setContentView(R.layout.activity_find_service_check_order);

        // initIntent must run before initView, because initView reads mOrderBean.order_id to start
        // the detail request.
        initIntent();
        initTitle();
        initView();

    }

    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }


    @Override
    public void initView() {

        // The dialog stays up until getOrderDetail or onError hides it.
        setProgressDialogShow(true);

        mHospitalIcon = (ImageView) $(R.id.service_check_order_hospital_icon);
        mHospitalName = (TextView) $(R.id.service_check_order_hospital_name);
        mHospitalSanJia = (TextView) $(R.id.service_check_order_sanjia);
        mDepartmentName = (TextView) $(R.id.service_check_order_department_name);
        mServiceType = (TextView) $(R.id.service_check_order_type_name);

        mPersonName = (TextView) $(R.id.service_check_order_person_name_show);
        mServiceDate = (TextView) $(R.id.service_check_order_date_show);
        mPersonPhone = (TextView) $(R.id.service_check_order_phone_show);
        mServicePersonName = (TextView) $(R.id.service_check_order_service_person_show);

        mWechatBox = (ImageView) $(R.id.wechat_box);
        mWechatBox.setOnClickListener(this);
        mAlipayBox = (ImageView) $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(this);
        mJieDaiBaoBox = (ImageView) $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(this);

        mJiedaibaoText = (TextView) $(R.id.jiedaibao_text);
        mJiedaibaoWarmText = (TextView) $(R.id.jiedaibao_text_warming);

        mTotalFee = (TextView) $(R.id.service_check_order_total_price_show);
        mServiceFee = (TextView) $(R.id.service_check_order_service_price_show);
        mCarText = (TextView) $(R.id.service_check_order_discount_price_show);
        mDiscount = (TextView) $(R.id.service_check_order_discount1_price_show);
        mServiceNowFee = (TextView) $(R.id.service_check_order_fee);

        Button nowRegister = (Button) $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(this);

        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity,this);
        // Only the order_id of the passed bean is needed; getOrderDetail later replaces mOrderBean
        // with the server's order.
        mFindServiceCheckPNet.getData(mOrderBean.order_id);
    }

    private void initTitle() {
        ImageView titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        titleLeftImg.setImageResource(R.drawable.back);

        TextView titleLeftText = (TextView) findViewById(R.id.title_left_text);
        titleLeftText.setText("返回");

        TextView mTitle = (TextView) findViewById(R.id.title_middle_title);
        mTitle.setText("订单确认");

        LinearLayout back = (LinearLayout) findViewById(R.id.title_back_layout);
        back.setOnClickListener(new View.OnClickListener() {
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
                // With no channel set, the user is asked to choose one first. Otherwise the dialog
                // is raised, and the network callbacks hide it again.
                if (PAY_WAY.isEmpty()){
                    ToastUtils.showLong(mActivity,"请先选择支付方式");
                }else {
                    setProgressDialogShow(true);
                    // Balance pays by order_id with this activity as the callback. Every other
                    // channel requests a charge from order_no, the channel code, total_amount and
                    // a fixed subject text, read from whichever order mOrderBean holds at click
                    // time.
                    if (CHANNEL_BALANCE.equals(PAY_WAY)){
                        UseBalancePNet up = new UseBalancePNet(mActivity,this);
                        up.useBalance(mOrderBean.order_id);
                    }else {
                        GetChargePNet gc = new GetChargePNet(mActivity,this);
                        gc.getCharge(mOrderBean.order_no, PAY_WAY,mOrderBean.total_amount,"陪诊服务");
                    }

                }
                break;
            case R.id.wechat_box:
                // Each channel box sets PAY_WAY and moves the highlight together, so the stored
                // choice and the icons stay in step.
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
        // Only results for REQUEST_CODE_PAYMENT with RESULT_OK are handled. The pay_result,
        // error_msg and extra_msg extras are handed to Go2PayChannel.showReslut to report the
        // outcome.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                Go2PayChannel.showReslut(mActivity,result,errorMsg,extraMsg);

            }
        }
    }

    /**
     * Highlights one channel icon and resets the other two: 1 is WeChat, 2 is Alipay and 3 is
     * balance. Any other index leaves all three unchanged.
     */
    private void setCheckBox(int index) {
        switch (index){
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
        // An empty message hides the dialog without a toast; any non-empty one shows a generic
        // network hint.
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getOrderDetail(OrderBean order) {

        if (order != null){
            // Replacing the held order means later payment uses the server's order_no and
            // total_amount rather than the values from the extra.
            mOrderBean = order;
            Glide.with(mActivity).load(order.pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity,4))
                    .into(mHospitalIcon);
            mHospitalName.setText(order.hospital_name);
            mDepartmentName.setText(order.department_name);
            mServiceType.setText(order.product_type);
            mHospitalSanJia.setText(order.type_text);

            mPersonName.setText(order.family_name);
            mServiceDate.setText(order.appointment_time);
            mPersonPhone.setText(order.service_mobile);

            mTotalFee.setText("￥" + order.total_amount);
            mServiceFee.setText("￥" + order.diagnosis_fee);
            mCarText.setText("￥" + order.car_fee);
            // A null or empty reduce_price is shown as ￥0.
            if (TextUtils.isEmpty(order.reduce_price)){
                mDiscount.setText("￥" + "0");
            }else {
                mDiscount.setText("￥" + order.reduce_price);
            }
            mServiceNowFee.setText("服务费：" + order.total_amount);

            Log.d("TAG", "dorder+_user:" + mOrderBean.user);
            Log.e("TAG", "eorder+_user:" + mOrderBean.user);

            Log.i("TAG", "iorder+_user:" + mOrderBean.user);

            // A user whose uid and user_name are both null counts as a non-member. The balance box
            // is made unclickable and greyed, and PAY_WAY keeps its prior value.
            if (mOrderBean.user.uid == null && mOrderBean.user.user_name == null){
                //非会员
                mJiedaibaoText.setText("非会员");
                mJieDaiBaoBox.setClickable(false);
                mJiedaibaoText.setTextColor(getResources().getColor(R.color.color_999999));
            }else {
                // Members get balance preselected first; the check below may then fall back to
                // Alipay.
                mJiedaibaoText.setText(mOrderBean.user.product_name);
                setCheckBox(3);
                PAY_WAY = CHANNEL_BALANCE;
                // Both strings must parse as numbers, or Double.valueOf throws
                // NumberFormatException. Example: balance "50.00" and total "80" give 50.0 < 80.0,
                // so the balance box is disabled, a warning is shown and Alipay becomes selected.
                // Balance "80" with total "80" keeps balance, since equal is not less.
                if (Double.valueOf(mOrderBean.user.balance) < Double.valueOf(mOrderBean.total_amount)){
                    //余额不足
                    mJieDaiBaoBox.setClickable(false);
                    mJiedaibaoWarmText.setText("(会员等级不够)");
                    setCheckBox(2);
                    PAY_WAY = CHANNEL_ALIPAY;
                }
            }
        }
        // Runs whether or not order was null, so the dialog raised in initView is closed either
        // way.
        setProgressDialogShow(false);
    }

    @Override
    public void getCharge(String charge) {
         setProgressDialogShow(false);
        if (TextUtils.equals("1",charge)){
        }else if (TextUtils.equals("2",charge)){
            ToastUtils.showLong(this,"取消支付");
        }else if (TextUtils.equals("3",charge)){
            ToastUtils.showLong(this,"支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ServiceCheckActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceCheckActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if (isSuccess){
            Intent intent = new Intent(mActivity,OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG,"2");
            startActivity(intent);
            finish();
        }
    }
}
