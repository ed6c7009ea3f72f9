/*
 * Shows one door-service order and lets the user pay it if it is still unpaid. An OrderBean
 * arrives under ORDER_TAG, and only its order_id is used to ask GoodsOrderDetailPNet for the full
 * order. This activity passes itself as the callback, and the answer comes back through the
 * ISubmit methods onSuccess and onError. onSuccess swaps mOrderBean for the server copy, so a
 * later payment uses the server's order_no, pay_method and total_amount. The pay button asks
 * GetChargePNet for a charge. getCharge then starts Go2PayChannel.go2Pay with
 * REQUEST_CODE_PAYMENT, whose result lands in onActivityResult.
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

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.GoodsOrderDetailPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.ISubmit;

/**
 * @Description:  上门中医订单详情页
 *
 */
public class VisiteMedicineOrderDetailActivity extends BaseActivity implements View.OnClickListener , ISubmit , IGetCharge{
    
	/**
	 * The value is the same string as VisiteMedicineSubmitActivity.ORDER_TAG, so either constant
	 * names the same extra.
	 */
	public static String ORDER_TAG= "order_tag";
    /**
     * Holds the intent copy until onSuccess replaces it with the full server copy.
     */
    OrderBean mOrderBean = null;
    // 收货地址
    TextView mAddressTV;
    // 商品总金额
    TextView mGoodsTotalPriceTV;
    // 订单编号
    TextView mOrderNoTV;
    // 创建时间
    TextView mOrderCreateTimeTV;
    // 服务项
    TextView mServiceTypeTV;
    // 订单状态
    TextView mOrderStateTV;
    // 收货人
    TextView mNameTV;
    // 联系方式
    TextView mPhoneTV;
    // 向右箭头
    ImageView mArrowRightImg;
    // 节约金额
    TextView mSaveTV;
    // 订单总金额
    TextView mTotalAmonutTV;
    // 支付方式
    TextView mPayFunTV;
    // 去支付
    Button mPayBton;
    // 支付宝
    private static final String CHANNEL_ALIPAY = "alipay";
    // 微信
    private static final String CHANNEL_WECHAT = "wx";
    // 支付请求码
    private static final int REQUEST_CODE_PAYMENT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    
    @Override
    public void init() {
        setContentView(R.layout.activity_visite_medicine_order_detail);
        // initIntent must come first because initView reads mOrderBean.order_id to request the
        // detail.
        initIntent();
        initTitle();
        initView();
    }
    
    private void initIntent(){
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }
    
    @Override
    public void initView() {
        // The dialog is hidden once the detail request reports back through onSuccess or onError.
        setProgressDialogShow(true);
        mNameTV = (TextView) $(R.id.person_name);
        mAddressTV = (TextView) $(R.id.person_address);
        mPhoneTV = (TextView) $(R.id.person_phone);
        mArrowRightImg = (ImageView) $(R.id.arrow_right);
        mArrowRightImg.setVisibility(View.GONE);
        
        mOrderStateTV = (TextView) $(R.id.order_state);
        mOrderCreateTimeTV = (TextView) $(R.id.order_create_time);
        mOrderNoTV = (TextView) $(R.id.order_no);
        mServiceTypeTV = (TextView) $(R.id.order_service_type);
        mGoodsTotalPriceTV = (TextView) $(R.id.goods_total_amount);
        mSaveTV = (TextView) $(R.id.order_save_amount);
        mTotalAmonutTV = (TextView) $(R.id.order_total_amount);
        mPayFunTV = (TextView) $(R.id.pay_fun);
        
        mPayBton = (Button) $(R.id.pay_bton);
        mPayBton.setOnClickListener(this);
        
        // This activity is passed as the ISubmit callback that receives the order detail or the
        // error text.
        GoodsOrderDetailPNet gp = new GoodsOrderDetailPNet(mActivity, this);
        gp.getData(mOrderBean.order_id);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back row is registered with this listener in initTitle, so it is handled here.
        case R.id.left_layout:
            finish();
            break;
        case R.id.pay_bton:
        	// The dialog stays up until getCharge or onError hides it.
        	setProgressDialogShow(true);
        	GetChargePNet gp = new GetChargePNet(mActivity, this);
        	// The order's stored pay_method is reused, since this screen offers no channel choice.
        	// The amount is turned into a string by concatenation, so 88.5 is sent as "88.5".
        	gp.getCharge(mOrderBean.order_no, mOrderBean.pay_method, "" + mOrderBean.total_amount, "上门服务");
            break;

        default:
            break;
        }
        
    }
    /**
     *  初始化标题信息
     */
    private void initTitle() {
    	LinearLayout backLayout = (LinearLayout)$(R.id.left_layout);
    	// Using this activity as the listener routes back taps into onClick's left_layout case.
    	backLayout.setOnClickListener(this);
    	// 标题名
    	TextView title = (TextView) $(R.id.mall_title_text);
    	title.setText("订单详情");
    	// 右上角布局去掉的
    	LinearLayout layout = (LinearLayout) $(R.id.right_layout);
    	layout.setVisibility(View.GONE);
    }
    
    @Override
    public void onError(String errorString) {
        // An empty message shows no toast but still hides the dialog.
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         *  支付宝或者是微信的反馈信息
         */
         if (requestCode == REQUEST_CODE_PAYMENT) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The raw result, error and extra strings are handed to Go2PayChannel.showReslut,
                // which reports them to the user.
                Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
        }
    }
    @Override
    public void onSuccess(OrderBean order) {
        if(order!=null){
            // The server copy replaces the intent copy, so the pay button and getCharge use server
            // values.
            mOrderBean = order;
            mOrderStateTV.setText(mOrderBean.status_text);
            mOrderCreateTimeTV.setText(mOrderBean.appointment_time);
            mOrderNoTV.setText(mOrderBean.order_no);
            // reduce_price is shown as a minus amount, so "5" displays as "-5".
            mSaveTV.setText("-"+ mOrderBean.reduce_price);
            mTotalAmonutTV.setText(mOrderBean.total_amount);
            mServiceTypeTV.setText(mOrderBean.category_name);
            mNameTV.setText("收货人："+ mOrderBean.user_name);
            mAddressTV.setText("收货地址："+ mOrderBean.address_desc);
            mPhoneTV.setText("联系方式："+ mOrderBean.mobile);
            // pay_method must be non-null here; any value other than the two channels leaves the
            // label as it was.
            if(mOrderBean.pay_method.equals(CHANNEL_ALIPAY)){
                mPayFunTV.setText("支付宝");
            }else if(mOrderBean.pay_method.equals(CHANNEL_WECHAT)){
                mPayFunTV.setText("微信");
            }
            /**
             *  如果订单状态是未付款，则显示出去支付button／否则就隐藏
             */
            if(mOrderBean.status.equals("1")){
                mPayBton.setVisibility(View.VISIBLE);
            }else{
                mPayBton.setVisibility(View.GONE);
            }
            setProgressDialogShow(false);
        }
    }
    @Override
    public void getCharge(String charge) {
    	setProgressDialogShow(false);
    	// This activity is passed to popActivity before the payment screen starts; its result
    	// still arrives in onActivityResult with REQUEST_CODE_PAYMENT.
    	ActivityManager.getInstance().popActivity(mActivity);
    	Go2PayChannel.go2Pay(mActivity, mOrderBean.pay_method, charge, REQUEST_CODE_PAYMENT);
    	
    }
}
