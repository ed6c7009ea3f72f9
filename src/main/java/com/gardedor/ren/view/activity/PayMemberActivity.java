/*
 * Pays for a membership card. The amount comes from the intent, and a server-side card order is
 * submitted as soon as the screen opens; the OrderBean that answers fills in the member details
 * and price before a WeChat or Alipay charge is requested. mOrderBean gates the pay button: until
 * getData has stored an order, a tap resubmits the card order instead of charging. onError sets
 * isError, so the next order that reaches getData goes straight on to a charge request. getCharge
 * and onActivityResult report the payment outcome.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.CardSubmitPNet;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICardOrder;
import com.gardedor.ren.view.imp.IGetCharge;

public class PayMemberActivity extends BaseActivity implements IGetCharge,View.OnClickListener,ICardOrder{
    public static String TAG = "pay_tag";
    public static String TAG_PRODUCT = "product_tag";
    public static int COUPON_REQUEST_CODE = 10;//优惠券请求码
    private static final int REQUEST_CODE_PAYMENT = 1;

    CircleImageView mAvatarImg;
    TextView mNameTV;
    ImageView mMemberIconImg;
    TextView mMemberTV;
    TextView mTimeTV;
    TextView mTotalTV;
    ImageView mWechatImg;
    ImageView mAlipayImg;
    Button mPayBton;

    CardSubmitPNet mCardSubmitPNet;

    /**
     * Set by onError and cleared in getData, which then requests a charge straight away instead of
     * waiting for another tap.
     */
    private boolean isError = false;

    /**
     * Null until CardSubmitPNet answers through getData; the pay button checks it to choose
     * between charging and resubmitting the order.
     */
    OrderBean mOrderBean = null;
    CardBean mCardBean = null;
    UserBean mUserBean = null;
    /**
     * Holds the intent amount, or the card's total_amount, for the submit request; getData then
     * replaces it with the order's total_amount, which is the figure every charge request sends.
     */
    String mTotalAmoutStr = "";
    String pay_way = "alipay";

    TextView mMemberTimeTV;
    TextView mNowPriceTV;
    RelativeLayout mNowPriceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init(){
        setContentView(R.layout.activity_pay_member);
        initIntent();
        initView();
    }

    /**
     * 初始化intent
     */
    private void initIntent(){
        // A CardBean under TAG_PRODUCT overrides this plain amount extra, so TAG only decides the
        // amount when no card is passed.
        mTotalAmoutStr = getIntent().getStringExtra(TAG);
        mCardBean = (CardBean) getIntent().getSerializableExtra(TAG_PRODUCT);
        if(mCardBean != null){
            mTotalAmoutStr = mCardBean.total_amount;
        }
        Log.d("TAG","totalamout::"+mTotalAmoutStr);
    }

    @Override
    public void initView() {
        mAvatarImg = (CircleImageView) $(R.id.associator_avatar);
        mNameTV = (TextView) $(R.id.associator_name);
        mMemberIconImg = (ImageView) $(R.id.associator_icon);
        mMemberTV = (TextView) $(R.id.associator_icon_name);
        mTimeTV = (TextView) $(R.id.associator_time);

        mTotalTV = (TextView) $(R.id.pay_num);

        mWechatImg = (ImageView) $(R.id.pay_wechat);
        mWechatImg.setOnClickListener(this);
        mAlipayImg = (ImageView) $(R.id.pay_alipay);
        mAlipayImg.setOnClickListener(this);

        mPayBton = (Button) $(R.id.pay_button);
        mPayBton.setOnClickListener(this);

        mMemberTimeTV = (TextView) $(R.id.member_time);
        mNowPriceTV = (TextView) $(R.id.now_price);

        mNowPriceLayout = (RelativeLayout) $(R.id.now_price_layout);

        if(mCardBean != null){
            // Only category "1" shows the current-price row; "0" and a missing card hide it, and
            // any other category keeps the layout's own visibility.
            if("0".equals(mCardBean.product_category)){
                mNowPriceLayout.setVisibility(View.GONE);
            }else if("1".equals(mCardBean.product_category)){
                mNowPriceLayout.setVisibility(View.VISIBLE);
            }
        }else{
            mNowPriceLayout.setVisibility(View.GONE);
        }

        mCardSubmitPNet = new CardSubmitPNet(mActivity,this);

        // The card order is submitted as soon as the views exist, with no tap needed; a missing
        // card sends an empty product id.
        setProgressDialogShow(true);
        if(mCardBean == null){
            mCardSubmitPNet.submit("",mTotalAmoutStr,"");
        }else{
            mCardSubmitPNet.submit(mCardBean.product_id,mTotalAmoutStr,"");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_wechat://微信
                pay_way = "wx";
                mAlipayImg.setImageResource(R.drawable.icon_meeting_unchoose);
                mWechatImg.setImageResource(R.drawable.icon_meeting_pressed);
                break;
            case R.id.pay_alipay://支付宝
                pay_way = "alipay";
                mAlipayImg.setImageResource(R.drawable.icon_meeting_pressed);
                mWechatImg.setImageResource(R.drawable.icon_meeting_unchoose);
                break;
            case R.id.pay_button://支付
                // A tap before any order has arrived, for example after the first submit failed,
                // repeats the submit rather than charging.
                if(mOrderBean != null){
                    setProgressDialogShow(true);
                    GetChargePNet gp = new GetChargePNet(mActivity,this);
                    gp.getCharge(mOrderBean.order_no, pay_way, mTotalAmoutStr, "会员");
                }else{
                    Log.d("TAG","total::"+mTotalAmoutStr);
                    if(mCardBean == null){
                        mCardSubmitPNet.submit("",mTotalAmoutStr,"");
                    }else{
                        mCardSubmitPNet.submit(mCardBean.product_id,mTotalAmoutStr,"");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity,errorString);
        }
        com.umeng.socialize.utils.Log.d("TAG","pay_error::"+errorString);
        setProgressDialogShow(false);
        isError = true;
    }

    @Override
    public void getData(OrderBean order) {
        if(order != null){
            mOrderBean = order;

            Glide.with(mActivity).load(mOrderBean.avatar_file).into(mAvatarImg);
            mNameTV.setText(mOrderBean.user_name);
            Glide.with(mActivity).load(mOrderBean.min_product_img).into(mMemberIconImg);
            mMemberTV.setText(mOrderBean.product_name);
            // With no service_end only the start is shown; otherwise start and end are joined with
            // "-".
            if(TextUtils.isEmpty(mOrderBean.service_end)){
                mTimeTV.setText(mOrderBean.service_start);
            }else{
                mTimeTV.setText(mOrderBean.service_start + "-" +mOrderBean.service_end);
            }
            // For total_amount "80" and promotion_price "8" this shows "80    ( 8折 )".
            mNowPriceTV.setText(mOrderBean.total_amount + "    ( " + mOrderBean.promotion_price + "折 )");
            mMemberTimeTV.setText(mOrderBean.service_start_1 + "-" + mOrderBean.service_end_1);

            // Category "1" shows origin_total_amount struck through, and category "0" shows
            // total_amount. Without a card the intent amount is shown, which is why this step has
            // to run before mTotalAmoutStr is overwritten below.
            if(mCardBean != null){
                if("0".equals(mCardBean.product_category)){
                    mTotalTV.setText("￥ " + mOrderBean.total_amount);
                }else if("1".equals(mCardBean.product_category)){
                    mTotalTV.setText("￥ " + mOrderBean.origin_total_amount);
                    mTotalTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }else{
                mTotalTV.setText("￥ " + mTotalAmoutStr);
            }

            mTotalAmoutStr = mOrderBean.total_amount;

            setProgressDialogShow(false);

            // After an earlier error, the order that now arrives is charged at once, so the tap
            // that caused the resubmit still leads to a charge request.
            if(isError){
                isError = false;
                setProgressDialogShow(true);//获取charge
                GetChargePNet gp = new GetChargePNet(mActivity,this);
                gp.getCharge(mOrderBean.order_no, pay_way, mTotalAmoutStr, "会员");
            }
        }
    }

    @Override
    public void getCharge(String charge) {
        // Codes "2" and "3" show a toast, while "1" and any other value show nothing; the dialog
        // is closed afterwards in every case.
        if (TextUtils.equals("1", charge)) {
            // 支付成功
        } else if (TextUtils.equals("2", charge)) {
            // 支付取消
            ToastUtils.showLong(this, "取消支付");
        } else if (TextUtils.equals("3", charge)) {
            // 支付失败
            ToastUtils.showLong(this, "支付失败");
        }

        setProgressDialogShow(false);
    }
}
