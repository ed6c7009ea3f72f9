/*
 * Collects a booking for one chosen doctor and submits it. Intent extras supply the hospital,
 * department, doctor, date and time. initView then asks for the doctor's details and the price
 * list, and their callbacks fill the header and set mPriceBean and the running total mTotalFeeStr.
 * The two toggles, and a coupon returned from CouponListActivity, change that total in place as an
 * integer string, while the visitor picked in PersonListActivity sets mPersonFidStr. The submit
 * button checks the form and sends the order through ChooseTypePNet; onSuccess opens the order
 * detail page and closes this screen.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.presenter.net.ChooseTypePNet;
import com.gardedor.ren.presenter.net.GetDoctorDetailPNet;
import com.gardedor.ren.presenter.net.GetPricePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IGetDoctor;
import com.gardedor.ren.view.imp.IPriceList;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约医生页面
 *
 */
public class OrderDoctorActivity extends BaseActivity implements ISubmit,IGetDoctor,IPriceList, View.OnClickListener {

    ImageView mHospitalIconImg;//医院图片
    TextView  mHospitalNameText;//医院名字
    TextView  mHospitalTypeText;//医院等级
    TextView  mDepartmentNameText;//科室名字
    TextView  mServiceTypeText;//预约类型
    TextView  mDateText;//日期

    TextView  mPersonNameText;//就诊者名字
    EditText mPhoneEdit;//手机号

    TextView  mServiceText;//陪诊服务内容
    ToggleButton mServiceBton;//陪诊服务开关
    TextView  mCarText;//接驾内容
    ToggleButton mCarBton;//接驾开关
    TextView  mCouponText;//优惠券
    EditText mIllnessEdit;//病症
    TextView  mTotalText;//总价

    /**
     * An empty string means no logged-in user, and onClick then opens the login screen instead of
     * the person or coupon lists; init and onResume reload it from SPUtils.
     */
    String uid="";
    String mHospitalIDStr      ="";//医院ID
    String mDepartmentIDStr    ="";//科室ID
    String mDoctorIDStr        ="";//医生ID
    /**
     * Converted at submit time by TimeUtils.fromDatetoStamp1, whose millisecond stamp is divided
     * by 1000 to send seconds.
     */
    String mDateStr            ="";//日期
    String mDay_timeStr        ="";//几点
    String mPhoneStr           ="";//手机号
    String mIllnessStr         ="";//病症
    String mCarFeeStr          ="";//接驾价格
    /**
     * Sent as the pick-up flag: "1" or "0" once the toggle has changed while a price is loaded,
     * otherwise its initial empty string.
     */
    String mCarStr             ="";//是否接驾
    String mSericeFeeStr       ="";//陪诊服务价格
    String mServiceStr         ="0";//是否陪诊服务
    /**
     * Running total shown in mTotalText, held as an integer string: getPriceList sets it from
     * total_amount, then each toggle and coupon adds or subtracts whole yuan, e.g. total_amount
     * "200" with diagnosis_price "80" gives "280" with escort on and "200" again with it off.
     */
    String mTotalFeeStr        ="";//总价格
    /**
     * Pre-coupon amount handed to the coupon list, rebuilt from doctor_price and the switched-on
     * extras each time the coupon row is tapped.
     */
    String mTotalStr        ="";
    /**
     * mCarIS and mServiceIS record which extras are on; they are read only when building the
     * coupon amount.
     */
    boolean mCarIS             =false;
    boolean mServiceIS         =false;
    /**
     * Null until getPriceList delivers a price; while null, the toggles and the coupon row only
     * show a network toast.
     */
    PriceBean mPriceBean   =null;

    String mPersonNameStr      ="";//就诊者名字
    String mPersonFidStr       ="";//就诊者ID
    /**
     * Null means no coupon has been picked, and submit then sends an empty coupon id.
     */
    CouponBean mCouponBean = null;
    /**
     * Holds the amount already taken off mTotalFeeStr, so picking another coupon adds the old one
     * back first: total 280 with a 30 coupon gives 250, then a 50 coupon gives 280 - 50 + 30 =
     * 260.
     */
    String mCouponNumStr      ="";//已使用的优惠券金额

    /**
     * Intent extra keys a caller must set; initIntent reads all five.
     */
    public static final String HOSPITAL_ID    ="hospital_id";
    public static final String DEPARTMENT_ID  ="department_id";
    public static final String DOCTOR_ID      ="doctor_id";
    public static final String DATE           ="date";
    public static final String DAY_TIME       ="day_time";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_order_doctor);
        SPUtils sp = new SPUtils(mActivity);
        uid=  sp.getUID();
        initTitle();
        // Must run before initView, which shows mDateStr and uses the ids in both requests.
        initIntent();
        initView();
    }

    /**
     * 接受数据
     */
    private void initIntent() {
        Intent intent=getIntent();
        mHospitalIDStr    =intent.getStringExtra(HOSPITAL_ID);
        mDepartmentIDStr  =intent.getStringExtra(DEPARTMENT_ID);
        mDoctorIDStr      =intent.getStringExtra(DOCTOR_ID);
        mDateStr          =intent.getStringExtra(DATE);
        mDay_timeStr      =intent.getStringExtra(DAY_TIME);
    }

    @Override
    public void initView() {

        mHospitalIconImg      =(ImageView)$(R.id.service_check_order_hospital_icon);
        mHospitalNameText     =(TextView)$(R.id.service_check_order_hospital_name);
        mHospitalTypeText     =(TextView)$(R.id.service_check_order_sanjia);
        mDepartmentNameText   =(TextView)$(R.id.service_check_order_department_name);
        mServiceTypeText      =(TextView)$(R.id.service_check_order_type_name);

        // The label is fixed, and this screen always sends service type "4" in getPrice and in
        // submit.
        mServiceTypeText.setText("指定专家");

        mDateText=(TextView)$(R.id.doctor_date_show);
        mDateText.setText(mDateStr);

        RelativeLayout personLayout=(RelativeLayout)$(R.id.find_service_person_layout);
        personLayout.setOnClickListener(this);

        mPersonNameText       =(TextView)$(R.id.find_service_person_name);
        mPhoneEdit         =(EditText)$(R.id.find_service_person_phone_show);
        mServiceText          =(TextView)$(R.id.service_service_content);
        mServiceBton          =(ToggleButton)$(R.id.order_doctor_service_switch);

        // With a price loaded, switching on adds diagnosis_price to the total and sets mServiceStr
        // to "1", and switching off subtracts it and sets "0"; with no price the toggle still
        // changes state but only a toast is shown.
        mServiceBton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(mPriceBean!=null) {
                    if (isChecked) {
                        mServiceIS = isChecked;
                        mServiceStr = "1";
                        mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()+Integer.valueOf(mPriceBean.diagnosis_price).intValue());
                        mTotalText.setText("服务费：" +mTotalFeeStr + " 元");
                    } else {
                        mServiceIS = isChecked;
                        mServiceStr = "0";
                        mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()-Integer.valueOf(mPriceBean.diagnosis_price).intValue());
                        mTotalText.setText("服务费：" +mTotalFeeStr  + " 元");
                    }
                }else {
                    ToastUtils.showLong(mActivity,"请检查网络");
                }
            }
        });

        mCarText         =(TextView)$(R.id.service_car_content);
        mCarBton         =(ToggleButton)$(R.id.order_doctor_car_switch);
        // Same scheme as the escort switch, using car_price. mCarIS, like mServiceIS, is set only
        // when a price is known.
        mCarBton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(mPriceBean!=null) {
                    if (isChecked) {
                        mCarIS = isChecked;
                        mCarStr = "1";
                        mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()+Integer.valueOf(mPriceBean.car_price).intValue());
                        mTotalText.setText("服务费：" +mTotalFeeStr  + " 元");
                    } else {
                        mCarIS = isChecked;
                        mCarStr = "0";
                        mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()-Integer.valueOf(mPriceBean.car_price).intValue());
                        mTotalText.setText("服务费：" +mTotalFeeStr  + " 元");
                    }
                }else {
                    ToastUtils.showLong(mActivity,"请检查网络");
                }
            }
        });
        RelativeLayout couponLayout=(RelativeLayout)$(R.id.find_service_discount_layout);
        couponLayout.setOnClickListener(this);

        mCouponText          =(TextView)$(R.id.find_service_discount_show);
        mIllnessEdit         =(EditText)$(R.id.find_service_input_illness);

        mTotalText           =(TextView)$(R.id.service_check_order_fee);
        Button  pay          =(Button)$(R.id.find_service_register);
        pay.setOnClickListener(this);

        // Both requests report back through this activity: getDoctorDetail fills the header and
        // getPriceList supplies prices and a default visitor.
        GetDoctorDetailPNet gdd=new GetDoctorDetailPNet(mActivity,this);
        gdd.getDoctorDetail(mDoctorIDStr);
        GetPricePNet gp=new GetPricePNet(mActivity,this);
        gp.getPrice(0,1,mHospitalIDStr,mDepartmentIDStr,mDoctorIDStr,"4");
    }

    private void initTitle(){
        ImageView backImg     =(ImageView)findViewById(R.id.title_left_img);
        backImg.setImageResource(R.drawable.back);

        TextView backText     =(TextView)findViewById(R.id.title_left_text);
        backText.setText("返回");


        TextView titleMiddle  =(TextView)findViewById(R.id.title_middle_title);
        titleMiddle.setText("预约医生");


        LinearLayout backL =(LinearLayout)findViewById(R.id.title_back_layout);
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_service_person_layout://选择就诊者
                // After a login, onResume reloads uid, so the next tap here opens the list.
                if(uid.equals("")){
                    go2Login();
                }else {
                    Intent intent=new Intent(mActivity, PersonListActivity.class);//进入就诊者列表
                    // The reply is matched in onActivityResult by its result code 273, not by this
                    // request code.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.find_service_discount_layout://选择优惠卷
                if (uid.equals("")) {
                    go2Login();
                } else {
                    if (mPriceBean != null) {
                        // Built from doctor_price, not mTotalFeeStr, as Double strings:
                        // doctor_price "150", car_price "20" and diagnosis_price "80" with both
                        // extras on gives "150.0", then "170.0", then "250.0".
                        mTotalStr = ""+Double.valueOf(mPriceBean.doctor_price);
                        if (mCarIS) {
                            mTotalStr = Double.valueOf(mTotalStr)+Double.valueOf(mPriceBean.car_price)+ "";
                        }
                        if (mServiceIS) {
                            mTotalStr = Double.valueOf(mTotalStr) + Double.valueOf(mPriceBean.diagnosis_price) + "";
                        }

                        Intent intent = new Intent(mActivity, CouponListActivity.class);//进入优惠券列表
                        intent.putExtra("amout_total", mTotalStr);
                        intent.putExtra("is_show_dialog", "1");
                        startActivityForResult(intent, 2);
                    }else {
                        ToastUtils.showLong(mActivity,"请检查网络");
                    }
                }
                break;
            case R.id.find_service_register://提交数据
                   // isValid returns true when the form is valid. It also copies
                   // the phone and illness fields into their strings used below.
                   if(isValid()) {
                       // The dialog is hidden in onError; on success the activity finishes
                       // instead.
                       setProgressDialogShow(true);
                       ChooseTypePNet  ct = new ChooseTypePNet(mActivity, this);
                       // Without a coupon the coupon id is sent as an empty string; every other
                       // argument matches the branch below.
                       if(mCouponBean==null){
                           ct.submit(mHospitalIDStr, mDepartmentIDStr, "4", mDoctorIDStr, (TimeUtils.fromDatetoStamp1(mDateStr)/1000L)+"", mDay_timeStr, mPersonFidStr, mPhoneStr, mCarStr, mServiceStr, "", mIllnessStr);
                       }else {
                           ct.submit(mHospitalIDStr, mDepartmentIDStr, "4", mDoctorIDStr, (TimeUtils.fromDatetoStamp1(mDateStr)/1000L)+"", mDay_timeStr, mPersonFidStr, mPhoneStr, mCarStr, mServiceStr, mCouponBean.id, mIllnessStr);
                       }
                   }
                break;
        }
    }

    private void go2Login(){
        Intent intent=new Intent(mActivity,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 273 comes from the person list and
        // 201 from the coupon list, and any other code, a cancel included, leaves the state
        // unchanged.
        switch (resultCode){
            case 273://就诊者信息
                mPersonNameStr=data.getStringExtra("person_name");
                mPersonFidStr=data.getStringExtra("person_fid");
                mPersonNameText.setText(mPersonNameStr);
                break;
            case 201://优惠券
                mCouponBean=(CouponBean)data.getSerializableExtra("coupon_list_tag");
                mCouponText.setText("诊疗金：" + mCouponBean.amount + "元");
                // On the first coupon only its amount is subtracted; on a later one the previous
                // amount in mCouponNumStr is added back first.
                if(mCouponNumStr.isEmpty()){
                    mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()-Integer.valueOf(mCouponBean.amount).intValue());
                }else {
                    mTotalFeeStr=""+ (Integer.valueOf(mTotalFeeStr).intValue()-Integer.valueOf(mCouponBean.amount).intValue()+Integer.valueOf(mCouponNumStr).intValue());
                }
                mCouponNumStr=mCouponBean.amount;
                mTotalText.setText("服务费：" + mTotalFeeStr + " 元");
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order that a visitor is selected, that the phone is non-empty and that it has
     * exactly 11 characters; the first failure shows a toast and returns false, and an empty
     * illness text is accepted.
     */
    private boolean isValid(){
        boolean isValid=false;
        mPhoneStr =mPhoneEdit.getText().toString();
        mIllnessStr         =mIllnessEdit.getText().toString();
        if(mPersonFidStr.isEmpty()){
            ToastUtils.showLong(mActivity,"请选择就诊患者");
        }else if(mPhoneStr.isEmpty()){
            ToastUtils.showLong(mActivity,"请填写手机号");
        }else if(mPhoneStr.length()!=11){
            ToastUtils.showLong(mActivity,"请填写正确的手机号");
        }else {
            isValid=true;
        }
        return isValid;
    }

    @Override
    public void onError(String errorString) {
        // Hides the dialog opened by submit; an empty message hides it without a toast.
        setProgressDialogShow(false);
        if(!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
    }

    @Override
    public void getPriceList(PriceBean price, PersonBean person) {
        if(price!=null){
            mPriceBean =price;
            mServiceText.setText("("+mPriceBean.diagnosis_price+"元/天，全天陪诊服务)");
            mCarText.setText("("+mPriceBean.car_price+"元/次，接驾到医院)");
            mTotalFeeStr=mPriceBean.total_amount;
        }
        if(person!=null){
            mPersonFidStr=person.family_id;
            mPersonNameStr=person.user_name;
            mPersonNameText.setText(mPersonNameStr);
        }
    }

    @Override
    public void getDoctorDetail(DoctorBean db) {
        if(db!=null){
            // Loads the doctor's picture with corners rounded by 4, falling back to hospital_icon0
            // if loading fails.
            Glide.with(mActivity)
                    .load(db.pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity, 4))
                    .into(mHospitalIconImg);
            mHospitalNameText.setText(db.hospital_name);//医院名字
            mHospitalTypeText.setText(db.type_text);//医院等级
            mDepartmentNameText.setText(db.department_name+"-"+db.user_name);//科室名字+医生名字

        }
    }
    @Override
    public void onSuccess(OrderBean order) {
        // Hands the created order to OrderDetailActivity2 under "order_tag" and finishes, so Back
        // does not return to the submitted form.
        if(order!=null){
            Intent intent=new Intent(mActivity,OrderDetailActivity2.class);
            intent.putExtra("order_tag",order);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the two stay paired.
        MobclickAgent.onPageStart("OrderDoctorActivity");
        MobclickAgent.onResume(this);

        // Picks up a login made in LoginActivity while this screen was in the background.
        SPUtils sp = new SPUtils(mActivity);
        uid=  sp.getUID();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDoctorActivity");
        MobclickAgent.onPause(this);
    }
}
