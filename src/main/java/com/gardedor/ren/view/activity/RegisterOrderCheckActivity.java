/*
 * Shows an appointment order for confirmation and takes payment for it. The OrderBean from the
 * launching intent decides whether the fee list shows or a warning dialog opens, and its order id
 * goes to FindServiceCheckPNet. The IFindServiceCheck callback getOrderDetail then replaces that
 * bean, fills the hospital, patient and fee views, and picks a default pay channel. PAY_WAY is the
 * state shared by the three pay boxes and the pay button: the button sends balance payments to
 * UseBalancePNet and every other channel to GetChargePNet. getCharge, onError and onSuccess
 * receive the outcomes, and a successful balance payment opens OrderActivity.
 */
package com.gardedor.ren.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.gardedor.ren.presenter.net.FindServiceCheckPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.UseBalancePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约挂号订单界面
 */

public class RegisterOrderCheckActivity extends BaseActivity implements IFindServiceCheck, IGetCharge, View.OnClickListener, ISuccess {

    /**
     * These channel strings are what PAY_WAY holds. CHANNEL_BALANCE is never sent to
     * GetChargePNet; it routes the pay button to UseBalancePNet instead.
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_BALANCE = "balance";
    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * Holds the pay channel the next pay tap will use. Each write is paired with a setCheckBox
     * call so the highlighted box matches it. It starts as alipay until getOrderDetail may switch
     * it to balance.
     */
    private String PAY_WAY = CHANNEL_ALIPAY;

    FindServiceCheckPNet mFindServiceCheckPNet;
    /**
     * Starts as the bean from the intent and is replaced by the server copy in getOrderDetail, so
     * the pay button reads order_no, order_id and total_amount from whichever bean is current when
     * it is tapped.
     */
    OrderBean mOrderBean;

    ImageView mHospitalIcon;
    TextView mHospitalName;
    TextView mHospitalSanJia;
    TextView mDepartmentName;
    TextView mServiceType;

    TextView mPersonName;
    TextView mServiceDate;
    TextView mPersonPhone;
    TextView mServicePersonName;

    TextView mJiedaibaoText;
    TextView mJiedaibaoWarmText;

    ImageView mWechatBox;
    ImageView mAlipayBox;
    ImageView mJieDaiBaoBox;
    /**
     * Intent extra key for the Serializable OrderBean. The launching intent must carry it, because
     * initView reads mOrderBean fields at once.
     */
    public static final String ORDER_TAG = "order_tag";
    TextView mTotalFee;
    TextView mServiceFee;
    TextView mCarText;
    TextView mDiagnosisText;
    TextView mDiscount;
    TextView mServiceNowFee;
    ImageView mTyprIconImg;
    TextView mOrderIconTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // The layout must be set before initTitle and initView look up views. initIntent must run
        // before initView, which reads show_status and order_id from the bean.
        setContentView(R.layout.activity_choose_type_check);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }

    @Override
    public void initView() {
        mHospitalIcon = (ImageView) $(R.id.service_check_order_hospital_icon);
        mHospitalName = (TextView) $(R.id.service_check_order_hospital_name);
        mTyprIconImg = (ImageView) $(R.id.type_icon);
        mOrderIconTV = (TextView) findViewById(R.id.order_icon_type_text);//科室简称
        mHospitalSanJia = (TextView) $(R.id.service_check_order_sanjia);
        mDepartmentName = (TextView) $(R.id.service_check_order_department_name);
        mServiceType = (TextView) $(R.id.service_check_order_type_name);

        mPersonName = (TextView) $(R.id.service_check_order_person_name_show);
        mServiceDate = (TextView) $(R.id.service_check_order_date_show);
        mPersonPhone = (TextView) $(R.id.service_check_order_phone_show);
        mServicePersonName = (TextView) $(R.id.service_check_order_service_person_show);

        mWechatBox = (ImageView) $(R.id.wechat_box);
        // Setting a listener also makes each box clickable. getOrderDetail later turns the balance
        // box off with setClickable(false), and that stays in effect because it runs after these
        // calls.
        mWechatBox.setOnClickListener(this);
        mAlipayBox = (ImageView) $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(this);
        mJieDaiBaoBox = (ImageView) $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(this);

        mJiedaibaoText = (TextView) $(R.id.jiedaibao_text);
        mJiedaibaoWarmText = (TextView) $(R.id.jiedaibao_text_warming);

        mTotalFee = (TextView) $(R.id.service_check_order_total_price_show);
        mServiceFee = (TextView) $(R.id.service_check_order_service_price_show);
        mCarText = (TextView) $(R.id.service_check_order_car_price_show);
        mDiagnosisText = (TextView) $(R.id.service_check_order_diagnosis_price_show);
        mDiscount = (TextView) $(R.id.service_check_order_discount_price_show);
        mServiceNowFee = (TextView) $(R.id.service_check_order_fee);
        Button nowRegister = (Button) $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(this);

        RelativeLayout feeLayout = (RelativeLayout) $(R.id.service_check_order_fee_list);
        // A show_status of "1" hides the fee list and the price line and opens the warning dialog,
        // and "0" shows them. Any other value, including null, leaves the layout's own visibility
        // untouched.
        if ("1".equals(mOrderBean.show_status)) {//显示提醒框
            feeLayout.setVisibility(View.GONE);
            mServiceNowFee.setVisibility(View.GONE);
            showWarning();
        } else if ("0".equals(mOrderBean.show_status)) {//不显示提醒框
            feeLayout.setVisibility(View.VISIBLE);
            mServiceNowFee.setVisibility(View.VISIBLE);
        }

        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity, this);
        // Requests the order details with this screen as the listener. getOrderDetail is the
        // IFindServiceCheck callback that fills the views.
        mFindServiceCheckPNet.getData(mOrderBean.order_id);
    }

    //提示dialog
    private void showWarning() {

        // The dialog text comes from the intent bean's content. The negative button only closes
        // the dialog so the user can stay and pay, while the positive button also finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mOrderBean.content);
        builder.setTitle("温馨提醒");
        builder.setNegativeButton("立即购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("再等等", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    // 设置title的文字等
    private void initTitle() {
        ImageView leftImg = (ImageView) findViewById(R.id.title_left_img);
        leftImg.setImageResource(R.drawable.back);

        TextView leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setText("返回");

        TextView title = (TextView) findViewById(R.id.title_middle_title);
        title.setText("订单确认");

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        // Finishes without setting any result for the caller.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_check_order_now_register://立即挂号
                if(PAY_WAY.isEmpty()){
                    ToastUtils.showLong(mActivity,"请先选择支付方式");
                    break;
                }
                Log.d("EK", "1212121212121212121212:=========:");
                // The progress dialog is closed in getCharge or onError. onSuccess does not close
                // it; a balance payment that succeeds leaves this screen.
                setProgressDialogShow(true);
                // A balance payment needs only the order id. Other channels also send order_no,
                // the channel, total_amount and a fixed subject string, all read from the current
                // mOrderBean.
                if (CHANNEL_BALANCE.equals(PAY_WAY)) {
                    UseBalancePNet up = new UseBalancePNet(mActivity, this);
                    up.useBalance(mOrderBean.order_id);
                } else {
                    GetChargePNet gc = new GetChargePNet(mActivity, this);
                    gc.getCharge(mOrderBean.order_no, PAY_WAY, mOrderBean.total_amount, "预约转诊");
                }
                break;
            case R.id.wechat_box:
                Log.d("EK", "121212123434343434343434:=========:");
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

    /**
     * @param boxIndex 1代表微信支付,2代表支付宝支付,3代表借贷宝支付
     */
    private void setCheckBox(int boxIndex) {
        // Exactly one box gets pay_focus and the other two get pay_normal. An index outside 1 to 3
        // leaves all three images as they were.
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

    @Override
    public void onError(String errorString) {
        // A failed request shows the network hint and closes the dialog the pay button opened; a
        // null message would throw here.
        if (!errorString.isEmpty()) {
            // The toast shows a fixed network hint rather than errorString itself. An empty
            // message skips the toast, but the dialog still closes.
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returning activity, whatever its codes, gets the same fixed toast and log line;
        // data is not read.
        ToastUtils.showLong(this, "result-code");
        Log.e("EK", "RESLUT-CODE-LOG");
    }

    @Override
    public void getCharge(String charge) {
        // The dialog closes before the code is checked. "1" shows nothing, "2" and "3" show their
        // toasts, and any other value, including null, is silent.
        setProgressDialogShow(false);
        if (!TextUtils.equals("1", charge)) {//未支付成功
            if (TextUtils.equals("2", charge)) {//取消支付
                ToastUtils.showLong(this, "取消支付");
            } else if (TextUtils.equals("3", charge)) {//支付失败
                ToastUtils.showLong(this, "支付失败");
            }
        }
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // A null order keeps the intent's bean and leaves the views as laid out.
        if (order == null)
            return;
        mOrderBean = order;
        // Loads the hospital picture with a rounded-corner transform of 4, falling back to
        // hospital_icon0 on error.
        Glide.with(mActivity).load(order.hospital_pic).error(R.drawable.hospital_icon0).transform(new GlideRoundTransform(mActivity, 4)).into(mHospitalIcon);
        mHospitalName.setText(order.hospital_name);//医院名字
        mOrderIconTV.setText(mOrderBean.short_name);//科室简称
        mDepartmentName.setText(order.department_name);//科室名字
        mServiceType.setText(order.product_type);//普通门诊
        mHospitalSanJia.setText(order.type_text);//三级甲等

        mPersonName.setText(order.family_name);
        mServiceDate.setText(order.appointment_time);
        mPersonPhone.setText(order.service_mobile);


        // Each fee line is the raw string with the yuan sign in front. reduce_price also gets a
        // leading minus, so "5" shows as -￥5.
        mTotalFee.setText("￥" + order.total_amount);
        mServiceFee.setText("￥" + order.service_fee);
        mCarText.setText("￥" + order.car_fee);
        mDiagnosisText.setText("￥" + order.diagnosis_fee);
        mDiscount.setText("-￥" + order.reduce_price);
        mServiceNowFee.setText("服务费：" + order.total_amount + " 元");

        // When uid and user_name are both null, the user counts as a non-member. The balance box
        // is greyed and made unclickable, and PAY_WAY keeps whatever value it already had.
        if (mOrderBean.user.uid == null && mOrderBean.user.user_name == null) {
            mJiedaibaoText.setText("非会员");
            mJieDaiBaoBox.setClickable(false);
            mJiedaibaoText.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            // Members default to the balance channel, which is then dropped if the balance cannot
            // cover the order.
            mJiedaibaoText.setText(mOrderBean.user.product_name);
            setCheckBox(3);
            PAY_WAY = CHANNEL_BALANCE;
            // Both strings are parsed as doubles, so each must be numeric. With a balance of "50"
            // and a total_amount of "80", 50 < 80 disables the box, shows the warning and selects
            // alipay; "80" against "80" keeps balance.
            if (Double.valueOf(mOrderBean.user.balance) < Double.valueOf(mOrderBean.total_amount)) {
                mJieDaiBaoBox.setClickable(false);
                mJiedaibaoWarmText.setText("(会员等级不够)");
                setCheckBox(2);
                PAY_WAY = CHANNEL_ALIPAY;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking. Each onPageStart here pairs with onPageEnd in onPause
        // under the same page name.
        MobclickAgent.onPageStart("RegisterOrderCheckActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterOrderCheckActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // Only a true result acts: OrderActivity opens with INDEX_TAG "2" and this screen
        // finishes, which removes it from the back stack. A false result does nothing.
        if (isSuccess) {
            Intent intent = new Intent(mActivity, OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG, "2");
            startActivity(intent);
            finish();
        }
    }
}
