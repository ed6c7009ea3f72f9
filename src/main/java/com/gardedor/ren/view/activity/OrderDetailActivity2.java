/*
 * Shows an order confirmation screen for an OrderBean passed in the launching Intent and lets the
 * user pay for it. onCreate builds the title and views, decides from show_status whether the fee
 * list is shown, then asks FindServiceCheckPNet for the full order, which comes back through
 * getOrderDetail or onError. The three pay-way image toggles write the shared PAY_WAY field, and
 * getOrderDetail may preset it from the member balance. The pay button then calls UseBalancePNet,
 * which reports through onSuccess, or GetChargePNet, which reports through getCharge. mOrderBean
 * and PAY_WAY are the state that all these callbacks read and write.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
 * Serves as the view for three presenters: ISuccess for balance payment, IFindServiceCheck for
 * loading the order, and IGetCharge for charge creation; the pay-way boxes and the pay button use
 * its onClick.
 */
public class OrderDetailActivity2 extends BaseActivity
        implements ISuccess, IFindServiceCheck, IGetCharge, View.OnClickListener {

    /**
     * Assigned only when a non-balance channel is paid, and onActivityResult calls go2Activity on
     * it.
     */
    GetChargePNet gc;
    FindServiceCheckPNet mFindServiceCheckPNet;
    ImageView mHospitalIcon;
    /*医院名字*/
    TextView mHospitalName;
    /*部门*/
    TextView mDepartment;
    TextView mDepartmentName;

    /*服务类型*/
    TextView mServiceType;
    /*客人姓名*/
    TextView mPersonName;
    /*服务日期*/
    TextView mServiceDate;
    /*取药人电话*/
    TextView mPersonPhone;
    /*服务人员姓名*/
    TextView mServicePersonName;

    ImageView mJieDaiBaoBox;
    TextView  jiedaibaoText;
    TextView  jiedaibaoWarmText;
    ImageView mWechatBox;
    ImageView mAlipayBox;

    /*合计*/
    TextView mTotalFee;
    /*服务费*/
    TextView mServiceFee;
    /*车费*/
    TextView mCarText;
    /*开药费*/
    TextView mDiagnosisText;
    /*会员优惠*/
    TextView mDiscount;
    TextView mServiceNowFee;
    ImageView mIconTypeImg;
    TextView mOrderIconTV;
    TextView mHospitalSanJia;

    /**
     * Starts as the Intent extra and is replaced by the order returned in getOrderDetail, so
     * payment uses the server's order_no, order_id and total_amount once they arrive.
     */
    OrderBean mOrderBean;
    /**
     * These channel strings are the only values written to PAY_WAY; "balance" selects
     * UseBalancePNet, and the other two are passed as the channel to getCharge.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_BALANCE = "balance";
    // 微信：wx alipay:支付宝 balance:余额
    private String PAY_WAY = "alipay";
    private static final int    REQUEST_CODE_PAYMENT = 1;

    /*传入Order对象*/
    public static final String ORDER_TAG = "order_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // The layout must be set before initTitle and initView look up views, and initIntent must
        // run before initView because initView reads mOrderBean.show_status.
        setContentView(R.layout.activity_choose_type_check);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        // If the extra is absent, mOrderBean stays null and initView throws when it reads
        // show_status.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(OrderDetailActivity2.ORDER_TAG);
    }

    @Override
    public void initView() {
        mHospitalIcon = $(R.id.service_check_order_hospital_icon);
        mIconTypeImg = $(R.id.type_icon);
        mOrderIconTV = (TextView) findViewById(R.id.order_icon_type_text);
        mHospitalName = $(R.id.service_check_order_hospital_name);
        mHospitalSanJia = $(R.id.service_check_order_sanjia);
        mDepartment = $(R.id.service_check_order_department);
        mDepartmentName=$(R.id.service_check_order_department_name);
        mServiceType =$(R.id.service_check_order_type_name);
        mPersonName =$(R.id.service_check_order_person_name_show);
        mServiceDate =$(R.id.service_check_order_date_show);
        mPersonPhone =$(R.id.service_check_order_phone_show);
        mServicePersonName = $(R.id.service_check_order_service_person_show);
        jiedaibaoText = $(R.id.jiedaibao_text);
        jiedaibaoWarmText = $(R.id.jiedaibao_text_warming);
        mWechatBox = $(R.id.wechat_box);
        mWechatBox.setOnClickListener(this);
        mAlipayBox = $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(this);
        mJieDaiBaoBox = $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(this);

        mTotalFee = $(R.id.service_check_order_total_price_show);
        mServiceFee = $(R.id.service_check_order_service_price_show);
        mCarText = $(R.id.service_check_order_car_price_show);
        mDiagnosisText = $(R.id.service_check_order_diagnosis_price_show);
        mDiscount = $(R.id.service_check_order_discount_price_show);
        mServiceNowFee = $(R.id.service_check_order_fee);
        Button nowRegister = $(R.id.service_check_order_now_register);
        nowRegister.setOnClickListener(this);
        RelativeLayout feeLayout = $(R.id.service_check_order_fee_list);
        // A show_status of "1" hides the fee list and the fee line and shows the reminder dialog,
        // and "0" shows both; any other value leaves them as the layout declares.
        if ("1".equals(mOrderBean.show_status)){// 1：隐藏费用列表并提醒
            feeLayout.setVisibility(View.GONE);
            mServiceNowFee.setVisibility(View.GONE);
            /*显示提醒*/
            showWarning();
        }else if ("0".equals(mOrderBean.show_status)){
            feeLayout.setVisibility(View.VISIBLE);
            mServiceNowFee.setVisibility(View.VISIBLE);

        }

        // The result comes back asynchronously through getOrderDetail, or through onError on
        // failure.
        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity,this);
        mFindServiceCheckPNet.getData(mOrderBean.order_id);

    }

    /*温馨提醒对话框*/
    private void showWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mOrderBean.content);
        // The negative button only dismisses the dialog, so the user stays on this screen.
        builder.setTitle("温馨提醒").setNegativeButton("立即购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        /*确认关闭*/
        builder.setPositiveButton("再等等", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The positive button also closes this activity, so the user leaves the order
                // without paying.
                OrderDetailActivity2.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ImageView im = (ImageView) findViewById(R.id.title_left_img);
        im.setImageResource(R.drawable.back);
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
        switch (v.getId()) {
            case R.id.service_check_order_now_register:
                // PAY_WAY starts as "alipay" and every box click sets a non-empty channel, so this
                // toast appears only if the field is emptied some other way.
                if(PAY_WAY.isEmpty()) ToastUtils.showLong(mActivity,"请先选择支付方式");
                else {
                    // The progress dialog is hidden again in onError or getCharge.
                    setProgressDialogShow(true);
                    // The balance path sends only order_id, and its result arrives in onSuccess.
                    if(CHANNEL_BALANCE.equals(PAY_WAY)){
                        /*余额支付*/
                        UseBalancePNet up= new UseBalancePNet(mActivity,this);
                        up.useBalance(mOrderBean.order_id);
                    }else {
                        gc = new GetChargePNet(mActivity,this);
                        // The order number, chosen channel, total_amount string and a fixed
                        // subject text go to the charge request, whose result arrives in
                        // getCharge.
                        gc.getCharge(mOrderBean.order_no,PAY_WAY,mOrderBean.total_amount,"陪诊服务");
                    }
                }
                break;
            case R.id.wechat_box:
                PAY_WAY = CHANNEL_WECHAT;
                // setCheckBox indexes match the channels: 1 is WeChat, 2 is Alipay, 3 is balance.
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

    /**
     * Marks the chosen box with pay_focus and the other two with pay_normal, so exactly one looks
     * selected; any index outside 1 to 3 changes nothing.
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
        }
    }

    /**
     * Every result, whatever its request or result code, is forwarded to the charge presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        gc.go2Activity();
        Log.e("EK","kjsjkajsja===================");
    }

    @Override
    public void onError(String errorString) {
        // An empty message skips the toast, but the progress dialog is hidden either way.
        if(!errorString.isEmpty()) ToastUtils.showLong(mActivity,errorString);
        setProgressDialogShow(false);
    }

    @Override
    public void getCharge(String charge) {
        // Only the progress dialog is hidden here; the charge string itself is not used by this
        // method.
        setProgressDialogShow(false);
        Log.e("EK","kjsjkajsja===================");
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // A null order leaves the screen filled only from the Intent's order.
        if (order != null) {
            mOrderBean = order;
            Glide.with(mActivity).load(order.pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity, 4))
                    .into(mHospitalIcon);

            // For example, department_name "A" and doctor_name "B" display as "A-B"; with no
            // doctor the line shows only "A".
            if (TextUtils.isEmpty(order.doctor_name)) {
                mDepartmentName.setText(order.department_name);
            } else {
                mDepartmentName.setText(order.department_name + "-" + order.doctor_name);
            }

            // An empty name shows the hospital name together with the type_text tag and the
            // department row, while a non-empty name replaces the hospital name and hides both.
            if (TextUtils.isEmpty(order.name)) {
                mHospitalName.setText(order.hospital_name);
                mHospitalSanJia.setVisibility(View.VISIBLE);
                mHospitalSanJia.setText(order.type_text);
                mDepartment.setVisibility(View.VISIBLE);

            } else {
                mHospitalName.setText(order.name);
                mDepartment.setVisibility(View.GONE);
                mHospitalSanJia.setVisibility(View.GONE);
            }
            mServiceType.setText(order.product_type);
            mPersonName.setText(order.family_name);
            mServiceDate.setText(order.appointment_time);
            mPersonPhone.setText(order.service_mobile);

            // The user counts as a non-member only when both uid and user_name are null; user
            // itself must be non-null or this line throws.
            if(mOrderBean.user.uid==null&&mOrderBean.user.user_name==null){
                jiedaibaoText.setText("非会员");
                jiedaibaoText.setTextColor(getResources().getColor(R.color.color_999999));
                mJieDaiBaoBox.setClickable(false);
            }else {
                jiedaibaoText.setText(mOrderBean.user.product_name);
                // Members default to balance payment, which overrides any box the user clicked
                // before the order loaded.
                setCheckBox(3);
                PAY_WAY = CHANNEL_BALANCE;
                // Both strings are parsed as doubles, so non-numeric text throws
                // NumberFormatException; for example, balance "50" and total "80.5" gives 50 <
                // 80.5, so the balance box is disabled and Alipay becomes the selection.
                if(Double.valueOf(mOrderBean.user.balance) < Double.valueOf(mOrderBean.total_amount)){
                    jiedaibaoWarmText.setText("(会员等级不够)");
                    mJieDaiBaoBox.setClickable(false);
                    setCheckBox(2);
                    PAY_WAY = CHANNEL_ALIPAY;
                }
            }
            // Amounts are shown exactly as the server sent them, with a currency sign in front and
            // a minus sign in front of the discount.
            mTotalFee.setText("￥"+order.total_amount);
            mServiceFee.setText("￥"+order.service_fee);
            mCarText.setText("￥"+order.car_fee);
            mDiagnosisText.setText("￥"+order.diagnosis_fee);
            mDiscount.setText("-￥"+order.reduce_price);
            mServiceNowFee.setText("服务费："+order.total_amount +" 元");

            // The icon depends on type, and type "1" is split further by appointment_type "1" to
            // "4"; types "3" and "5" share an icon, as do "6" and "7", and an unmatched value
            // leaves the current image.
            if ("1".equals(order.type)) {
                if ("1".equals(order.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_pu);
                } else if ("2".equals(order.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_zhuan);
                } else if ("3".equals(order.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_te);
                } else if ("4".equals(order.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_ming);
                }
            } else if ("2".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_pei);
            } else if ("3".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_shuang);
            } else if ("4".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_hu);
            } else if ("5".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_shuang);
            } else if ("6".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_jian);
            } else if ("7".equals(order.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_jian);
            }
            mOrderIconTV.setText(mOrderBean.short_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause under the same page name, so the two
        // names must stay equal.
        MobclickAgent.onPageStart("OrderDetailActivity2");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDetailActivity2");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // Only a successful balance payment leaves the screen, opening OrderActivity with index
        // "2" and closing this one; false does nothing here.
        if (isSuccess) {
            Intent intent = new Intent(mActivity, OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG, "2");
            startActivity(intent);
            finish();
        }
    }
}
