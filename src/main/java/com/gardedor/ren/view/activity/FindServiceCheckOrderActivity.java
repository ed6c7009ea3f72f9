/*
 * Shows a service order for confirmation and starts its payment. The OrderBean passed in the
 * intent supplies the order_id for a details request. getOrderDetail then replaces mOrderBean with
 * the returned order, fills the views and picks a default pay channel from the member's balance.
 * PAY_WAY is the state shared between the three pay icons and the pay button. The button calls
 * UseBalancePNet for the balance channel, where onSuccess opens the order list, and GetChargePNet
 * for the others, where getCharge reports cancel or failure. Payment results coming back with
 * request code 1 are passed to Go2PayChannel.showReslut.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 服务订单确认
 */
public class FindServiceCheckOrderActivity extends BaseActivity implements IGetCharge, IFindServiceCheck, View.OnClickListener,ISuccess {

    /**
     * Intent extra key under which callers put a Serializable OrderBean; initView reads its
     * order_id right away, so the extra is required.
     */
    public static final String ORDER_TAG = "order_tag";
    ImageView mHospitalIcon;
    TextView mHospitalName;
    TextView mHospitalSanJia;
    TextView mDepartmentName;
    TextView mServiceType;
    TextView mPersonName;//服务者姓名
    TextView mServiceDate;//就诊日期
    TextView mPersonPhone;//联系人手机
    TextView mServicePersonName;//联系人
    ImageView mWechatBox;//微信
    ImageView mAlipayBox;//支付宝
    ImageView mJieDaiBaoBox;//借贷宝
    TextView mJiedaibaoText;
    TextView mJiedaibaoWarmText;
    TextView mTotalFee;//总价
    TextView mServiceFee;//服务费
    TextView mDiscount;//优惠金额

    TextView mServiceNowFee;//实付款

    /**
     * Requests the order details and answers through getOrderDetail or onError.
     */
    FindServiceCheckPNet mFindServiceCheckPNet;
    /**
     * First the object from the intent, then the order from getOrderDetail; the pay calls read
     * order_id, order_no and total_amount from whichever is current.
     */
    OrderBean mOrderBean;

    /**
     * Only results with this request code and RESULT_OK reach showReslut.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Unlike the two channels above, this value is never sent to GetChargePNet; it routes the pay
     * button to UseBalancePNet.
     */
    private static final String CHANNEL_BALANCE = "balance";

    /**
     * Starts as Alipay and changes only through an icon tap or getOrderDetail.
     */
    private String PAY_WAY = CHANNEL_ALIPAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // The layout must be set before initTitle and initView look up their views.
        setContentView(R.layout.activity_find_service_check_order);
        // Must run before initView, which sends mOrderBean.order_id as soon as it is called.
        initIntent();
        initTitle();
        initView();
    }

    //获取意图
    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(FindServiceCheckOrderActivity.ORDER_TAG);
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
        mDiscount = (TextView) $(R.id.service_check_order_discount_price_show);

        mServiceNowFee = (TextView) $(R.id.service_check_order_fee);

        Button nowRegister = (Button) $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(this);

        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity, this);
        // The detail fields stay empty until getOrderDetail arrives.
        mFindServiceCheckPNet.getData(mOrderBean.order_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_check_order_now_register:
                if (PAY_WAY.isEmpty()) {
                    ToastUtils.showLong(mActivity, "请先选择支付方式");
                } else {
                    // The progress dialog is hidden in getCharge and onError; on the balance path nothing
                    // shown here hides it before onSuccess finishes the screen.
                    setProgressDialogShow(true);
                    // Balance pays by order id alone; the other channels need order number,
                    // channel and amount to request a charge.
                    if (CHANNEL_BALANCE.equals(PAY_WAY)) {
                        UseBalancePNet up = new UseBalancePNet(mActivity, this);
                        up.useBalance(mOrderBean.order_id);
                    }else {
                        GetChargePNet gc = new GetChargePNet(mActivity, this);
                        // Sends the total as the raw string from the order, with the fixed subject
                        // text "找护工".
                        gc.getCharge(mOrderBean.order_no, PAY_WAY,mOrderBean.total_amount,"找护工");
                    }
                }
                break;
            case R.id.wechat_box:
                // Each icon sets PAY_WAY and then calls setCheckBox with its index (1 WeChat, 2
                // Alipay, 3 balance), so the focused icon matches the channel.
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
        if (requestCode == REQUEST_CODE_PAYMENT
                && resultCode == RESULT_OK) {
            // With RESULT_OK the returned intent must carry extras, as getExtras() is dereferenced
            // without a check.
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
            Go2PayChannel.showReslut(mActivity,result,errorMsg,extraMsg);
        }
    }

    /**
     * Gives pay_focus to exactly one of the three icons and pay_normal to the other two; any index
     * other than 1 to 3 leaves all icons as they are.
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
            default:
                break;
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ImageView left_icon = (ImageView) findViewById(R.id.title_left_img);
        left_icon.setImageResource(R.drawable.back);
        TextView left_text = (TextView) findViewById(R.id.title_left_text);
        left_text.setText("返回");
        TextView mTitleName = (TextView) findViewById(R.id.title_middle_title);
        mTitleName.setText("订单确认");
        //返回按钮
        LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.title_back_layout);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onError(String errorString) {
        // The dialog is hidden first; any non-empty error shows the same network message instead
        // of the error text, and an empty one shows nothing.
        setProgressDialogShow(false);
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        if (order != null) {
            // Later pay calls use the server's order rather than the one from the intent.
            mOrderBean=order;
            // Rounded corners come from GlideRoundTransform with 4 as its argument; hospital_icon0
            // is shown if the picture fails to load.
            Glide.with(mActivity).load(order.hospital_pic).error(R.drawable.hospital_icon0).transform(new GlideRoundTransform(mActivity, 4)).into(mHospitalIcon);
            mHospitalName.setText(order.hospital_name);
            mDepartmentName.setText(order.department_name);
            mServiceType.setText(order.product_type);
            mHospitalSanJia.setText(order.type_text);
            mPersonName.setText(order.family_name);
            mServiceDate.setText(order.appointment_time);
            mPersonPhone.setText(order.service_mobile);
            // Amounts are shown as received, only prefixed with ￥; no number formatting is
            // applied.
            mTotalFee.setText("￥"+order.total_amount);
            mServiceFee.setText("￥"+order.diagnosis_fee);
            mDiscount.setText("￥"+order.reduce_price);
            mServiceNowFee.setText("服务费："+order.total_amount);

            // The user counts as a non-member only when both uid and user_name are null; then the
            // balance icon stops taking clicks and PAY_WAY is left unchanged. order.user itself
            // must not be null.
            if (mOrderBean.user.uid == null&&mOrderBean.user.user_name==null) {//非会员不能使用余额支付
                mJiedaibaoText.setText("非会员");
                mJieDaiBaoBox.setClickable(false);
                mJiedaibaoText.setTextColor(getResources().getColor(R.color.color_999999));
            }else {
                mJiedaibaoText.setText(mOrderBean.user.product_name);
                setCheckBox(3);
                // Members default to balance payment.
                PAY_WAY = CHANNEL_BALANCE;
                // Both strings are parsed as doubles, so non-numeric values throw
                // NumberFormatException. Example: balance "50" and total "80.5" gives 50 < 80.5,
                // so the balance icon is disabled and Alipay is selected; equal amounts keep
                // balance.
                if (Double.valueOf(mOrderBean.user.balance) < Double.valueOf(mOrderBean.total_amount)) {
                    mJieDaiBaoBox.setClickable(false);
                    mJiedaibaoWarmText.setText("(会员等级不够)");
                    setCheckBox(2);
                    PAY_WAY = CHANNEL_ALIPAY;
                }
            }
        }
    }

    @Override
    public void getCharge(String charge) {
        setProgressDialogShow(false);
        // "1" shows nothing, "2" shows a cancel toast, "3" a failure toast, and any other value is
        // ignored.
        if(!TextUtils.equals("1",charge)){//支付结果统一处理
            if (TextUtils.equals("2",charge)){//返回值为2的情况
                ToastUtils.showLong(this, "取消支付");
            }else if (TextUtils.equals("3",charge)){//返回值为3的情况
                ToastUtils.showLong(this, "支付失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart here must match the one passed to onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("FindServiceCheckOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindServiceCheckOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if(isSuccess){
            Intent intent = new Intent(mActivity, OrderActivity.class);
            // Opens OrderActivity with INDEX_TAG "2" and then finishes this screen; false does
            // nothing.
            intent.putExtra(OrderActivity.INDEX_TAG, "2");
            startActivity(intent);
            finish();
        }
    }
}
