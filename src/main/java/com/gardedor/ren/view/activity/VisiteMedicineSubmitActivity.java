/*
 * Confirms and pays a booking for one door-service item. A MedicineBean arrives under
 * VISITE_MEDICINE_SUBMIT, and its door_id is used to fetch price, duration and any saved address,
 * delivered to getMedicineDetail. The user can pick an address in AddressManagerActivity, choose a
 * pay channel, and type a time and remarks. Submitting sends these through
 * VisiteMedicineSubmitOrderPNet. onSuccess then asks GetChargePNet for a charge with the chosen
 * PAY_WAY, and getCharge reads back a status string. mMedicineBean is the shared state, filled
 * from the intent, the detail reply and the address result. Its address_id decides whether submit
 * may proceed.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.bean.MedicineBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.pay.Go2PayChannel;
import com.gardedor.ren.presenter.net.GetChargePNet;
import com.gardedor.ren.presenter.net.VisiteMedicineSubmitOrderPNet;
import com.gardedor.ren.presenter.net.VisiteMedicineSubmitPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IGetCharge;
import com.gardedor.ren.view.imp.IMedicine;
import com.gardedor.ren.view.imp.ISubmit;

/**
 * @Description: 提交预约订单页面
 *
 */

public class VisiteMedicineSubmitActivity extends BaseActivity implements View.OnClickListener , IMedicine ,ISubmit , IGetCharge{
    
	// 订单确认信息的intent key
    public static String VISITE_MEDICINE_SUBMIT = "visite_medicine_submit";
    // 提交后返回的订单信息
    OrderBean mOrderBean = null;
    // 订单tag
    public static String ORDER_TAG= "order_tag";
    
    // 订单确认信息
    MedicineBean mMedicineBean = null;
    
    //选择地址
    public static int REQUEST_CODE = 0x14;
    
    /**
	 *  支付方式，默认支付宝
     */
    private String PAY_WAY = CHANNEL_ALIPAY;
    /**
     *  添加过的收货地址
     */
    AddressBean mAddressBean = null;
    /**
     *  有地址时显示
     */
    LinearLayout mAddressLayout;
    /**
     *  没有地址时显示
     */
    LinearLayout mNoAddressLayout;
    String product_str = "";
    /**
     *  姓名
     */
    TextView mNameTV;
    /**
     *  地址
     */
    TextView mAddressTV;
    /**
     *  联系方式
     */
    TextView mPhoneTV;
    /**
     *  约定时间
     */
    EditText mCreateTimeTV;
    /**
     *  服务类型
     */
    TextView mCategoryTV;
    /**
     *  支付宝
     */
    ImageView mAlipayImg;
    /**
     *  微信
     */
    ImageView mWechatImg;
    /**
     *  备注输入框
     */
    EditText mInputEdit;
    /**
     *  商品总价
     */
    TextView mTotalamountTV;
    /**
     *  服务时长
     */
    TextView mServiceTimeTV;
    /**
     * 支付渠道
     */
    private static final String CHANNEL_WECHAT = "wx";
    /**
     * PAY_WAY starts as this value, so an order submitted without tapping a channel is charged
     * through alipay.
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    // 支付请求码
    private static final int REQUEST_CODE_PAYMENT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    
    @Override
    public void init() {
        setContentView(R.layout.activity_visite_medicine_submit);
        // initIntent must run before initView, because the detail request there reads
        // mMedicineBean.door_id.
        initIntent();
        initTitle();
        initView();
    }
    
    private void initIntent(){
        mMedicineBean = (MedicineBean) getIntent().getSerializableExtra(VISITE_MEDICINE_SUBMIT);
    }
    
    @Override
    public void initView() {
        // The dialog stays up until getMedicineDetail or onError hides it.
        setProgressDialogShow(true);
        mNameTV = (TextView) $(R.id.person_name);
        mAddressTV = (TextView) $(R.id.person_address);
        mPhoneTV = (TextView) $(R.id.person_phone);
        
        RelativeLayout addreLayout = (RelativeLayout) $(R.id.addre_layout);
        addreLayout.setOnClickListener(this);
        
        // 添加地址
        Button addAdress = (Button) $(R.id.add_bton);
        addAdress.setOnClickListener(this);
        
        mAddressLayout = (LinearLayout) $(R.id.address_layout);
        mNoAddressLayout = (LinearLayout) $(R.id.no_address_layout);
        
        // 优惠券界面暂时不做
        RelativeLayout couponLayout = (RelativeLayout) $(R.id.coupon_layout);
        couponLayout.setOnClickListener(this);
        
        // The agreed time is free text and is only checked for being empty before submit.
        mCreateTimeTV = (EditText) $(R.id.create_time);
        mCategoryTV = (TextView) $(R.id.category_name);
        
        // 选择支付宝
        mAlipayImg = (ImageView) $(R.id.pay_alipay);
        mAlipayImg.setOnClickListener(this);
        // 选择微信
        mWechatImg = (ImageView) $(R.id.pay_wechat);
        mWechatImg.setOnClickListener(this);
        
        //备注
        mInputEdit = (EditText) $(R.id.input_remarks);
        
        mTotalamountTV = (TextView) $(R.id.total_amount_text);
        // 提交按钮
        Button submitBton = (Button) $(R.id.submit_bton);
        submitBton.setOnClickListener(this);
        
        mServiceTimeTV = (TextView) $(R.id.pay_minutes);
        
        // This activity is the IMedicine callback, so the reply arrives in getMedicineDetail and a
        // failure arrives in onError.
        VisiteMedicineSubmitPNet mp = new VisiteMedicineSubmitPNet(mActivity, this);
        mp.getData(mMedicineBean.door_id);
        
    }
    /**
     *  初始化标题信息
     */
    private void initTitle() {
    	LinearLayout backLayout = (LinearLayout)$(R.id.left_layout);
    	backLayout.setOnClickListener(this);
    	// 标题名
    	TextView title = (TextView) $(R.id.mall_title_text);
    	title.setText("订单确认");
    	// 右上角布局去掉的
    	LinearLayout layout = (LinearLayout) $(R.id.right_layout);
    	layout.setVisibility(View.GONE);
    }
    /**
     *  设置支付方式选择按钮的背景，当条目被选中时，按钮 要为选中状态
     * @param index
     */
    private void setBtonBg(int index){
        // Index 0 picks wechat and 1 picks alipay; any other index changes neither PAY_WAY nor the
        // icons. PAY_WAY is read later in onSuccess when the charge is requested.
        if(index == 0){
            // 如果是微信支付
        	PAY_WAY = CHANNEL_WECHAT;
            mWechatImg.setImageResource(R.drawable.icon_meeting_pressed);
            mAlipayImg.setImageResource(R.drawable.icon_meeting_unchoose);
        }else if(index == 1){
            // 如果是支付宝支付
        	PAY_WAY= CHANNEL_ALIPAY;
        	mWechatImg.setImageResource(R.drawable.icon_meeting_unchoose);
            mAlipayImg.setImageResource(R.drawable.icon_meeting_pressed);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
            finish();
            break;
        case R.id.submit_bton:
        	// The dialog is shown first, and each failed check hides it again. A valid submit
        	// keeps it up until getCharge or onError.
        	setProgressDialogShow(true);
            /**
             *  如果用户没有填写时间
             */
        	if(TextUtils.isEmpty(mCreateTimeTV.getText().toString())){
        		ToastUtils.showLong(mActivity, "请输入约定时间");
        		setProgressDialogShow(false);
            }else{
            	/**
            	 *  地址id 为空
            	 */
            	Log.d("TAG", "add_id::"+mMedicineBean.address_id);
            	// address_id comes either from the detail reply or from an address picked in
            	// AddressManagerActivity; an empty id blocks the request.
            	if(TextUtils.isEmpty(mMedicineBean.address_id)){
            		ToastUtils.showLong(mActivity, "请先填写收货地址");
            		setProgressDialogShow(false);
            	}else{
            		VisiteMedicineSubmitOrderPNet vp = new VisiteMedicineSubmitOrderPNet(mActivity, this);
            		// Remarks are sent as typed and may be empty.
            		vp.submit(mMedicineBean.door_id, mCreateTimeTV.getText().toString(), mMedicineBean.address_id, mInputEdit.getText().toString());
            	}
            }
            break;
        case R.id.pay_wechat:
            // 选中微信支付
            setBtonBg(0);
            break;
        case R.id.pay_alipay:
            // 选中支付宝支付
            setBtonBg(1);
            break;
        case R.id.addre_layout:
        	// The address row and the add button both open the same manager with REQUEST_CODE
        	// (0x14, i.e. 20), which differs from REQUEST_CODE_PAYMENT (1).
        	Intent intent = new Intent(mActivity, AddressManagerActivity.class);
        	startActivityForResult(intent, REQUEST_CODE);
            // 跳转到地址选择页面
            break;
        case R.id.add_bton:
        	Intent intent1= new Intent(mActivity, AddressManagerActivity.class);
        	startActivityForResult(intent1, REQUEST_CODE);
        	// 跳转到添加地址页面
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode rather than requestCode; 3 is the code the address page
        // returns with a selected AddressBean.
        switch (resultCode) {
        case 3:
            // 地址选择页面返回
            mNoAddressLayout.setVisibility(View.GONE);
            mAddressLayout.setVisibility(View.VISIBLE);
            mAddressBean = (AddressBean)data.getSerializableExtra(AddressManagerActivity.ADDRESS_TAG);
            // The picked address is copied into mMedicineBean, so the next submit sends the new
            // address_id.
            mMedicineBean.address_id = mAddressBean.address_id;
            mMedicineBean.address_desc = mAddressBean.address_desc;
            mMedicineBean.user_name = mAddressBean.user_name;
            mMedicineBean.mobile = mAddressBean.mobile;
            // 收货人：xxx
            mNameTV.setText("收货人："+mAddressBean.user_name);
            // 收货地址：xxx
            mAddressTV.setText("收货地址:"+mAddressBean.address_desc);
            // 联系方式：xxx
            mPhoneTV.setText("联系方式："+mAddressBean.mobile);
            break;
            default:
                break;
        }
        // This check runs separately from the switch above; a payment result needs non-null data
        // with extras.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            Go2PayChannel.showReslut(mActivity, result, errorMsg, extraMsg);
        }
    }
    
    @Override
    public void onError(String errorString) {
        if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity, errorString);
        }
        Log.d("TAG", "error::"+errorString);
        setProgressDialogShow(false);
    }
    @Override
    public void getMedicineDetail(MedicineBean mb) {
    	if(mb != null){
    		// "1" shows the saved address and "0" shows the empty-address layout; any other value
    		// leaves both layouts as they were.
    		if( "1".equals(mb.is_have_address)){
    			// 有填写过地址
        		mAddressLayout.setVisibility(View.VISIBLE);
        		mNoAddressLayout.setVisibility(View.GONE);
        		mNameTV.setText("收货人："+mb.user_name);
        		mAddressTV.setText("收货地址："+mb.address_desc);
        		mPhoneTV.setText("联系方式："+mb.mobile);
    		}else if("0".equals(mb.is_have_address)){
    			// 没有填写过地址
    			mAddressLayout.setVisibility(View.GONE);
        		mNoAddressLayout.setVisibility(View.VISIBLE);
    		}
    		// Only these fields are copied. address_id is taken even when is_have_address is "0",
    		// and an empty id there blocks submit until an address is picked.
    		mMedicineBean.category_id = mb.category_id;
    		mMedicineBean.category_name = mb.category_name;
    		mMedicineBean.total_amount = mb.total_amount;
    		mMedicineBean.address_id = mb.address_id;
    		
    		// The service line shows door_name from the intent, not the category_name just copied.
    		mCategoryTV.setText(mMedicineBean.door_name);
    		// For example, total_amount "120" and minute 60 display as "￥120" and "/ 60分钟".
    		mTotalamountTV.setText("￥"+mb.total_amount);
    		mServiceTimeTV.setText("/ " + mb.minute + "分钟");
    		
    	}
    	setProgressDialogShow(false);
    }
    
    @Override
    public void onSuccess(OrderBean order) {
    	if(order!=null){
    		this.mOrderBean = order;
    		/**
    		 *  当订单提交后直接去唤起支付
    		 */
    		GetChargePNet gp = new GetChargePNet(mActivity, this);
    		// The charge uses PAY_WAY as chosen at the moment the order comes back, plus the
    		// order's own number and total.
    		gp.getCharge(mOrderBean.order_no , PAY_WAY, ""+mOrderBean.total_amount, "上门服务");
    	}
        
    }
    @Override
    public void getCharge(String charge) {
    	setProgressDialogShow(false);
    	/**
    	 *  判断支付状态，支付成功时不做提示
    	 */
    	if(!TextUtils.equals("1", charge)){
    		if(TextUtils.equals("2", charge)){
    			/**
    			 *  支付取消
    			 */
    			ToastUtils.showLong(this, "取消支付");
    		}else if(TextUtils.equals("3", charge)){
    			/**
    			 *  支付失败
    			 */
    			ToastUtils.showLong(this, "支付失败");
    		}
    	}
    	
    }
}
