/*
 * Confirms an expert-consultation order and takes payment for it, mostly with fixed display text.
 * The OrderBean and a patient name come from the launching intent. initView shows the name,
 * today's date, a fixed phone number and message, and the intent bean's total, then requests the
 * order details. The callback getOrderDetail replaces the bean and chooses the default pay
 * channel. PAY_WAY, set by the three pay boxes, tells the pay button whether to call
 * UseBalancePNet or GetChargePNet. getCharge, onError and onSuccess handle the outcomes, and
 * onActivityResult passes a payment result on to Go2PayChannel.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.FindServiceCheckPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.UseBalancePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class ReplyOrderActivity extends BaseActivity implements ISuccess, View.OnClickListener, IGetCharge,IFindServiceCheck {

    /**
     * CHANNEL_WECHAT and CHANNEL_ALIPAY go to GetChargePNet as the channel; CHANNEL_BALANCE
     * switches the pay button to UseBalancePNet.
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_BALANCE = "balance";
    /**
     * This is the request code onActivityResult matches before it reads the pay_result extra.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Holds the channel used by the next pay tap. Every write pairs with setCheckBox so the
     * highlighted box agrees.
     */
    private String PAY_WAY = CHANNEL_ALIPAY;

    TextView mPersonName;
    TextView mServiceDate;
    TextView mPersonPhone;
    TextView mServicePersonName;

    TextView mJiedaibaoText;
    TextView mJiedaibaoWarmText;

    ImageView mWechatBox;
    ImageView mAlipayBox;
    ImageView mJieDaiBaoBox;
    public static final String ORDER_TAG = "order_tag";
    /**
     * Intent extra key for the name shown in the person field; this screen does not read a name
     * from the order bean.
     */
    public static final String PERSON_NAME = "person_name";

    OrderBean mOrderBean = null;

    TextView mShowPriceTV;

    String mNameStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_reply_order_check);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent(){
        // Both extras must be read before initView, which uses mNameStr and mOrderBean right away.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
        mNameStr = getIntent().getStringExtra(PERSON_NAME);
    }

    @Override
    public void initView() {
        mPersonName = (TextView) $(R.id.service_check_order_person_name_show);
        mPersonName.setText(mNameStr);
        mServiceDate = (TextView) $(R.id.service_check_order_date_show);
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR); //获取年
        // Calendar.MONTH is zero-based, so index 2 is shown as 3. Parts are not zero-padded, so
        // the fifth day of that month appears as year-3-5.
        int month = ca.get(Calendar.MONTH);//因为月份是从零开始的所以这里需要将月份加1
        int day = ca.get(Calendar.DATE);//获取日
        mServiceDate.setText(year + "-" + (month+1) + "-" + day);
        mPersonPhone = (TextView) $(R.id.service_check_order_phone_show);
        // The phone and service-person lines are fixed text, not taken from the order.
        mPersonPhone.setText("4000-123456");
        mServicePersonName = (TextView) $(R.id.service_check_order_service_person_show);
        mServicePersonName.setText("支付成功2小时内将与您联系，请耐心等待");

        mWechatBox = (ImageView) $(R.id.wechat_box);
        mWechatBox.setOnClickListener(this);
        mAlipayBox = (ImageView) $(R.id.alipay_box);
        mAlipayBox.setOnClickListener(this);
        mJieDaiBaoBox = (ImageView) $(R.id.jiedaibao_box);
        mJieDaiBaoBox.setOnClickListener(this);

        mJiedaibaoText = (TextView) $(R.id.jiedaibao_text);
        mJiedaibaoWarmText = (TextView) $(R.id.jiedaibao_text_warming);

        Button nowOrder = (Button) $(R.id.service_check_order_now_register);
        nowOrder.setOnClickListener(this);
        mShowPriceTV = (TextView)$(R.id.service_check_order_fee);
        // This price line is written once from the intent bean, and getOrderDetail does not update
        // it. Later payments read total_amount from whichever bean is current.
        mShowPriceTV.setText("咨询费：" + mOrderBean.total_amount +"元");
        FindServiceCheckPNet fp = new FindServiceCheckPNet(mActivity,this);
        fp.getData(mOrderBean.order_id);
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
            case R.id.service_check_order_now_register:
                // The progress dialog opened here is closed by getCharge or onError. After a
                // balance success, onSuccess finishes the screen instead.
                setProgressDialogShow(true);
                // A balance payment sends only the order id. Other channels send order_no, the
                // channel, total_amount and a fixed subject, all from the current bean.
                if(PAY_WAY.equals(CHANNEL_BALANCE)){
                    UseBalancePNet up = new UseBalancePNet(mActivity,this);
                    up.useBalance(mOrderBean.order_id);
                }else {
                    GetChargePNet gc = new GetChargePNet(mActivity, this);
                    gc.getCharge(mOrderBean.order_no, PAY_WAY, mOrderBean.total_amount, "专家咨询");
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

    /**
     * @param boxIndex 1代表微信支付,2代表支付宝支付,3代表借贷宝支付
     */
    private void setCheckBox(int boxIndex) {
        // One box gets pay_focus and the other two get pay_normal; an index outside 1 to 3 changes
        // nothing.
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
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_PAYMENT is handled, and this path expects a data intent with extras.
        // It reads pay_result and passes it, with two empty strings, to Go2PayChannel.showReslut;
        // other codes do nothing.
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT:
                //支付页面返回处理
                String result = data.getExtras().getString("pay_result");
                Log.e("TAG", "arg0:" + requestCode + " arg1:" + resultCode + " arg2:" + result);

                Go2PayChannel.showReslut(mActivity, result, "", "");
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        // The server's message itself is toasted here. TextUtils.isEmpty treats null as empty, so
        // a null message skips the toast and the dialog still closes.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getCharge(String charge) {
        // The dialog closes first. "2" and "3" show the cancel and failure toasts, while "1" and
        // any other value, including null, show nothing.
        setProgressDialogShow(false);
        if (!TextUtils.equals("1", charge)) {//未支付成功
            if (TextUtils.equals("2", charge)) {//取消支付
                ToastUtils.showLong(this, "取消支付");
            } else if (TextUtils.equals("3", charge)) {//支付失败
                ToastUtils.showLong(this,"支付失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking; onPageStart here pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("ReplyOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReplyOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // A true result opens OrderActivity on INDEX_TAG "2" and finishes this screen; a false
        // result leaves everything as it is.
        if(isSuccess){
            Intent intent = new Intent(mActivity,OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG,"2");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getOrderDetail(OrderBean order) {
        // A null order keeps the intent bean and whatever channel is already chosen.
        if(order == null)
            return;
        mOrderBean = order;
        // When uid and user_name are both null, the user counts as a non-member and the balance
        // box is greyed out and made unclickable. That flag stays in effect because initView's
        // setOnClickListener ran earlier.
        if(mOrderBean.user.uid == null && mOrderBean.user.user_name == null){
            mJiedaibaoText.setText("非会员");
            mJieDaiBaoBox.setClickable(false);
            mJiedaibaoText.setTextColor(getResources().getColor(R.color.color_999999));
        }else {
            mJiedaibaoText.setText(mOrderBean.user.product_name);
            setCheckBox(3);
            PAY_WAY = CHANNEL_BALANCE;
            // The balance and total_amount must both parse as doubles. A balance of "30" against a
            // total of "30" keeps the balance channel, while "29.5" disables the box and falls
            // back to alipay.
            if (Double.valueOf(mOrderBean.user.balance) < Double.valueOf(mOrderBean.total_amount)) {
                mJieDaiBaoBox.setClickable(false);
                mJiedaibaoWarmText.setText("(会员等级不够)");
                setCheckBox(2);
                PAY_WAY = CHANNEL_ALIPAY;
            }
        }
    }
}
