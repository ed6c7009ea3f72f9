/*
 * Lets the user pay a consultation order, passed in under PAY_TAG, by WeChat ("wx"), Alipay or
 * account balance, optionally after applying a coupon picked in CouponListActivity. The pay button
 * reads two pieces of state set earlier: pay_way, set by the method images, and mCouponBean, set
 * by the coupon result. From these it picks one of three requests: a balance payment, a charge
 * request, or a coupon request whose getPrice answer carries on the payment. Answers come back
 * through the ISuccess, IGetTotalPrice and IGetCharge callbacks, and onSuccess(true) opens
 * OrderActivity and closes this screen.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.UseBalancePNet;
import com.gardedor.ren.presenter.net.UseCouponPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.IGetTotalPrice;
import com.gardedor.ren.view.imp.ISuccess;

public class PayMeetingActivity extends BaseActivity implements ISuccess,View.OnClickListener,IGetTotalPrice,IGetCharge {
    public static String PAY_TAG = "pay_tag";
    public static int COUPON_REQUEST_CODE = 10;//优惠券请求码


    RelativeLayout mCouponLayout;
    TextView mCouponNumTV;

    TextView mPayNumTV;

    ImageView mWechatImg;
    ImageView mAliPayImg;
    ImageView mYuEImg;

    Button mPayOKBton;


    /**
     * Amount sent with a charge request when no coupon is applied; it starts as the order's
     * total_amount and becomes the discounted figure once a coupon result arrives.
     */
    String mTotalAmoutStr = "";

    /**
     * One of "wx", "alipay" or "balance", set by the three method images; both the pay button and
     * getPrice branch on it.
     */
    String pay_way = "alipay"; //支付方式

    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * Null until a coupon comes back from CouponListActivity; while it is set, the pay button
     * takes the coupon request path.
     */
    CouponBean mCouponBean = null;

    OrderBean mOrderBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void init(){
        setContentView(R.layout.activity_meeting_pay);
        initIntent();
        initView();
    }

    /**
     * 初始化intent
     */
    private void initIntent(){
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(PAY_TAG);
    }

    @Override
    public void initView() {

        mCouponLayout = (RelativeLayout) $(R.id.coupon_layout);
        mCouponLayout.setOnClickListener(this);

        mCouponNumTV = (TextView) $(R.id.coupon_num);
        mPayNumTV = (TextView) $(R.id.pay_num);

        mWechatImg = (ImageView) $(R.id.pay_wechat);
        mWechatImg.setOnClickListener(this);
        mAliPayImg = (ImageView) $(R.id.pay_alipay);
        mAliPayImg.setOnClickListener(this);
        mYuEImg = (ImageView) $(R.id.pay_yu_e);
        mYuEImg.setOnClickListener(this);

        mPayOKBton = (Button) $(R.id.pay_button);
        mPayOKBton.setOnClickListener(this);


        // mOrderBean is read without a null check here and in later handlers, so the screen has to
        // be started with an OrderBean under PAY_TAG.
        mPayNumTV.setText("￥ " + mOrderBean.total_amount);

        mTotalAmoutStr = mOrderBean.total_amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupon_layout://优惠券
                Intent intent = new Intent(mActivity,CouponListActivity.class);
                intent.putExtra("is_show_dialog", "1");
                intent.putExtra("amout_total",mOrderBean.total_amount);
                // The chosen coupon is not matched by this request code; onActivityResult picks it
                // up by the result code 201.
                startActivityForResult(intent,COUPON_REQUEST_CODE);
                break;
            case R.id.pay_wechat://微信
                pay_way = "wx";
                // Each method case sets the pressed image on its own view and resets the other
                // two, so only one highlight matches pay_way.
                mAliPayImg.setImageResource(R.drawable.icon_meeting_unchoose);
                mWechatImg.setImageResource(R.drawable.icon_meeting_pressed);
                mYuEImg.setImageResource(R.drawable.icon_meeting_unchoose);
                break;
            case R.id.pay_alipay://支付宝
                pay_way = "alipay";
                mAliPayImg.setImageResource(R.drawable.icon_meeting_pressed);
                mWechatImg.setImageResource(R.drawable.icon_meeting_unchoose);
                mYuEImg.setImageResource(R.drawable.icon_meeting_unchoose);
                break;
            case R.id.pay_yu_e://余额
                pay_way = "balance";
                mAliPayImg.setImageResource(R.drawable.icon_meeting_unchoose);
                mWechatImg.setImageResource(R.drawable.icon_meeting_unchoose);
                mYuEImg.setImageResource(R.drawable.icon_meeting_pressed);
                break;
            case R.id.pay_button://支付
                // Created for every tap but used only when a coupon is chosen.
                UseCouponPNet up = new UseCouponPNet(mActivity,this);
                setProgressDialogShow(true);
                // Balance payment without a coupon sends only the order id; with one, the coupon
                // call goes first and getPrice then pays from the balance.
                if("balance".equals(pay_way) && mCouponBean == null){//余额支付
                    UseBalancePNet ubp = new UseBalancePNet(mActivity,this);
                    ubp.useBalance(mOrderBean.order_id);
                }else{//其他支付
                    if(mCouponBean == null){
                        GetChargePNet gp = new GetChargePNet(mActivity,this);
                        gp.getCharge(mOrderBean.order_no, pay_way, mTotalAmoutStr, "会诊付款");
                    }else{
                        // With a coupon, nothing is paid here; the coupon call answers through
                        // getPrice, which then pays from the balance when it is chosen, or else
                        // requests the charge with the price it returns.
                        up.postData(mOrderBean.order_id, mCouponBean.id);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code, so any 201 result is read as a coupon whatever request
        // started it.
        switch (resultCode){
            case 201://优惠券
                mCouponBean = (CouponBean) data.getSerializableExtra("coupon_list_tag");
                mCouponNumTV.setText(mCouponBean.amount+"元诊疗金");
                // Both amounts are parsed as doubles and subtracted: a total of "100" with a
                // coupon of "20" shows "￥ 80.0" and sets mTotalAmoutStr to "80.0".
                mPayNumTV.setText("￥ "+(Double.valueOf(mOrderBean.total_amount)-Double.valueOf(mCouponBean.amount)));
                mTotalAmoutStr = ""+(Double.valueOf(mOrderBean.total_amount)-Double.valueOf(mCouponBean.amount));
                break;
        }

        // A payment channel result hands its pay_result, error_msg and extra_msg extras to
        // Go2PayChannel.showReslut.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");// 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");
            Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
        }
    }


    @Override
    public void onError(String errorString) {
        Log.d("TAG", "error::" + errorString);
        // An empty message shows no toast, but the progress dialog opened by the pay button is
        // still closed.
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity,errorString);
        }
        setProgressDialogShow(false);
    }


    @Override
    public void getPrice(String total) {
        Log.d("TAG", "total::" + total);
        // On this path the locally computed mTotalAmoutStr is never used; balance payment ignores
        // total entirely.
        if ("balance".equals(pay_way)) {
            new UseBalancePNet(mActivity, this).useBalance(mOrderBean.order_id);
            return;
        }
        GetChargePNet gp = new GetChargePNet(mActivity,this);
        gp.getCharge(mOrderBean.order_no, pay_way, total, "会诊付款");
    }

    @Override
    public void getCharge(String charge) {
        // The dialog closes for every code; "2" and "3" show a toast, while "1" and any
        // unrecognised value show nothing.
        setProgressDialogShow(false);

        if (TextUtils.equals("1", charge)) {
            // 支付成功
        } else if (TextUtils.equals("2", charge)) {
            // 支付取消
            ToastUtils.showLong(this, "取消支付");
        } else if (TextUtils.equals("3", charge)) {
            // 支付失败
            ToastUtils.showLong(this, "支付失败");
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // 余额支付成功
        if(isSuccess){
            Intent intent = new Intent(mActivity,OrderActivity.class);
            intent.putExtra(OrderActivity.INDEX_TAG,"2");
            startActivity(intent);
            finish();
        }
    }
}
