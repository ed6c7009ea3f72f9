/*
 * Runs the registration order screen. It reads hospital and department IDs from the launching
 * intent, then requests prices. The user then picks a registration type, an optional doctor, a
 * date slot from three paged schedule fragments, a patient, a phone number, two add-on services
 * and a coupon, and submits. The running total lives as decimal text in mTotalFeeStr. The type
 * buttons, both add-on toggles, the price callback and the coupon result each recompute or adjust
 * it, so every path must agree with the on/off flags and the applied coupon. Presenter callbacks
 * and onActivityResult feed results back, and a successful submit hands the order to the check
 * screen and closes this one.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.DayBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.ChooseTypePNet;
import com.gardedor.ren.presenter.net.GetDoctorWorkDatePnet;
import com.gardedor.ren.presenter.net.GetPricePNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.IGetWorkDay;
import com.gardedor.ren.view.imp.IPriceList;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for the submit, price and work-day presenters and for the date
 * fragments, and as the shared click listener for every tappable view in initView.
 */
public class RegisterOrderActivity extends BaseActivity implements ISubmit, IPriceList,
        ICallBackDate, IGetCurrentSunday, View.OnClickListener, IGetWorkDay {

    RelativeLayout mDoctorLayout;   //选择医生layout
    //号码类型
    TextView mNormalText, mExpertText, mSpecialText, mAppointText;
    //选择医生
    TextView mDoctorNameText;
    //时间选择
    TextView mShowDateText;
    ViewPager mViewPager;
    LinearLayout mGroupDot;
    /**
     * Schedules for the current, next and following period. getWorkDay fills them, and they feed
     * DateFragment1, 2 and 3 in that order. setBg clears them for types 1 to 3, after which
     * onCallBackDate no longer pushes schedules back into the fragments.
     */
    List<DayBean> mCurrList = new ArrayList<>();
    List<DayBean> mNextList = new ArrayList<>();
    List<DayBean> mNextNextList = new ArrayList<>();
    /**
     * Created once and called directly from this activity, so these exact instances must be the
     * ones handed to the pager adapter through mFragmentList.
     */
    DateFragment1 mDateFragment1 = new DateFragment1();
    DateFragment2 mDateFragment2 = new DateFragment2();
    DateFragment3 mDateFragment3 = new DateFragment3();
    //服务者信息
    TextView mPersonNameText;
    EditText mReadyPhoneEdit;
    TextView mServiceText;
    ToggleButton mServiceBton;

    TextView mCarText;
    ToggleButton mCarBton;
    TextView mCouponNumText;
    TextView mFeeText;
    EditText mIllnessEdit;
    //医院名/科室名
    TextView mHospitalDepartmentText;

    //常亮intent
    public static final String HOSPITAL_NAME = "hospital_name";
    /**
     * Extra keys a caller must set. getStringExtra returns null for a missing key, so an absent
     * extra leaves the matching field null rather than empty.
     */
    public static final String HOSPITAL_ID = "hospital_id";
    public static final String DEPARTMENT_NAME = "department_name";
    public static final String DEPARTMENT_ID = "department_id";
    //医院名
    String mHospitalNameStr = "";
    //医院ID
    String mHospitalIDStr = "";
    //科室名
    String mDepartmentNameStr = "";
    //科室ID
    String mDepartmentIDStr = "";
    //日期
    String mDateStr = "";
    //上下午/夜间
    String mDayTimeStr = "";
    //服务费
    String mServiceStr = "0";
    /**
     * Add-on flag sent on submit: "1" while the accompany toggle is on, "0" after it is switched
     * off, and empty if it was never touched. mServiceStr holds the added price and is read only
     * while this flag is "1".
     */
    String mServiceONStr = "";
    //全城代挂
    String mCarStr = "0";
    /**
     * Same scheme as mServiceONStr for the city-wide car add-on. mCarStr is read only when this is
     * "1".
     */
    String mCarONStr = "";

    /**
     * Page list for the pager adapter. Its size of three also drives the modulo in the page
     * listener.
     */
    List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Total shown to the user, as decimal text. It stays empty until the first price callback, and
     * both toggles and the coupon entry refuse to act while it is empty.
     */
    String mTotalFeeStr = "";
    /**
     * Index of the dot currently enabled, so the page listener can disable it when another page is
     * selected.
     */
    int lastPosition = 0;

    //挂号类型
    String mAppointmentTypeStr = "1";
    //医生id/name
    String mDoctorNameStr = "";
    /**
     * Empty means no doctor chosen. isValid requires a doctor only when the registration type is
     * "4".
     */
    String mDoctorIDStr = "";
    //费用
    String mFeeStr = "";
    //手机号/常用人FID
    String mPhoneStr = "";
    String mIllnessStr = "";
    String mPersonNameStr = "";
    /**
     * Patient id sent on submit. It is filled by the default person in getPriceList or by the
     * person picker, and isValid rejects an empty value.
     */
    String mPersonFidStr = "";
    //优惠券对象
    CouponBean mCouponBean = null;
    //价格信息对象
    PriceBean mPriceBean = null;

    /**
     * Kept as a field because onActivityResult reuses it to re-price after a doctor is chosen.
     */
    GetPricePNet mGetPricePNet;
    /**
     * Amount of the coupon currently subtracted from the total, or empty when none.
     * onActivityResult uses it to add the old coupon back before subtracting a new one.
     */
    String mCouponNumStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_choose_department_type);
        mFragmentList.add(mDateFragment1);
        mFragmentList.add(mDateFragment2);
        mFragmentList.add(mDateFragment3);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mHospitalNameStr = intent.getStringExtra(HOSPITAL_NAME);
        mHospitalIDStr = intent.getStringExtra(HOSPITAL_ID);
        mDepartmentNameStr = intent.getStringExtra(DEPARTMENT_NAME);
        mDepartmentIDStr = intent.getStringExtra(DEPARTMENT_ID);
    }

    @Override
    public void initView() {
        //选择医院科室
        RelativeLayout hdLayout = $(R.id.choose_type_hospital_layout);
        hdLayout.setOnClickListener(this);
        mHospitalDepartmentText = $(R.id.choose_type_hospital_department);
        mHospitalDepartmentText.setText(mHospitalNameStr + "  " + mDepartmentNameStr);
        //挂号类型
        mNormalText = $(R.id.choose_type_normal);
        mNormalText.setOnClickListener(this);
        mExpertText = $(R.id.choose_type__expert);
        mExpertText.setOnClickListener(this);
        mSpecialText = $(R.id.choose_type__special);
        mSpecialText.setOnClickListener(this);
        mAppointText = $(R.id.choose_type__appoint);
        mAppointText.setOnClickListener(this);
        //指定专家
        mDoctorLayout = $(R.id.choose_type_doctor_layout);
        mDoctorLayout.setOnClickListener(this);
        mDoctorNameText = $(R.id.choose_type_hospital_text);
        //选择日期
        ImageView dateLeft = $(R.id.hospital_bed_date_left);
        dateLeft.setOnClickListener(this);
        mShowDateText = $(R.id.hospital_bed_date_text);
        ImageView dateRight = $(R.id.hospital_bed_date_right);
        dateRight.setOnClickListener(this);
        //服务者信息
        RelativeLayout personLayout = $(R.id.find_service_person_layout);
        personLayout.setOnClickListener(this);
        mPersonNameText = $(R.id.find_service_person_name);
        mReadyPhoneEdit = $(R.id.service_person_phone_show);
        //全城代挂
        mCarText = $(R.id.choose_type_service_car_content);
        mCarBton = $(R.id.choose_type_service_switch);
        // Adds or removes car_price from the running total as the car switch changes, and records
        // the flag sent on submit.
        mCarBton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before prices arrive there is nothing to add to, so the switch is forced back
                // off. That setChecked(false) fires this listener again with isChecked false, and
                // it returns here again, so the total is never decremented for an add-on that was
                // never added.
                if (mPriceBean == null || mTotalFeeStr.isEmpty()) {
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    mCarONStr = "1";
                    mCarStr = mPriceBean.car_price;
                    // Example: a total of "20" with car_price "10" becomes "30.0", because the sum
                    // is a double turned back into text.
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mPriceBean.car_price));
                    mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                } else {
                    mCarONStr = "0";
                    // Cleared on switch-off. Recalculations in setBg and getPriceList read mCarStr
                    // only while mCarONStr is "1".
                    mCarStr = "";
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) - Double.valueOf(mPriceBean.car_price));
                    mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                }
            }
        });
        //陪诊
        mServiceText = $(R.id.service_car_content);
        mServiceBton = $(R.id.service_switch);
        // Same guard and add/subtract scheme as the car switch, using diagnosis_price and the
        // mServiceONStr flag.
        mServiceBton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPriceBean == null || mTotalFeeStr.isEmpty()) {
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    mServiceONStr = "1";
                    mServiceStr = mPriceBean.diagnosis_price;
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mPriceBean.diagnosis_price));
                    mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                } else {
                    mServiceONStr = "0";
                    mServiceStr = "";
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) - Double.valueOf(mPriceBean.diagnosis_price));
                    mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                }
            }
        });
        //优惠券
        RelativeLayout couponLayout = $(R.id.choose_type_discount_layout);
        couponLayout.setOnClickListener(this);
        mCouponNumText = $(R.id.find_service_discount_show);

        mIllnessEdit = $(R.id.find_service_input_illness);
        mFeeText = $(R.id.service_check_order_fee);
        Button submit = $(R.id.find_service_register);
        submit.setOnClickListener(this);
        //医生排班时间列表
        mViewPager = $(R.id.hospital_bed_date_content);
        // A limit of three keeps all three date pages alive alongside the current one, so the
        // direct calls on the fragment fields reach pages that still hold their views.
        mViewPager.setOffscreenPageLimit(3);
        mGroupDot = $(R.id.hospital_bed_date_dot_group_layou);
        // Must run after mGroupDot is bound, because it adds the dots there and attaches the
        // adapter and page listener.
        initDot();

        TextView middle = (TextView) findViewById(R.id.title_middle_title);
        middle.setText(mDepartmentNameStr);
        mGetPricePNet = new GetPricePNet(mActivity, this);
        // First price request with no doctor and type "1". The progress dialog stays up until
        // getPriceList or onError hides it.
        mGetPricePNet.getPrice(0, 1, mHospitalIDStr, mDepartmentIDStr, mDoctorIDStr, "1");
        setProgressDialogShow(true);
    }

    /**
     * Adds one dot per page, three in all, with only the first enabled to match page 0. It then
     * attaches the fragment adapter and the listener that moves the enabled dot.
     */
    private void initDot() {
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.date_selectpoint);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
            mGroupDot.addView(point);
        }
        DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList, mActivity);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mHospitalListener);
    }

    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.title_left_img);
        back.setImageResource(R.drawable.back);
        TextView text = (TextView) findViewById(R.id.title_left_text);
        text.setText("返回");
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
            case R.id.choose_type_normal:
                setBg(1);
                break;
            case R.id.choose_type__expert:
                setBg(2);
                break;
            case R.id.choose_type__special:
                setBg(3);
                break;
            case R.id.choose_type__appoint:
                setBg(4);
                break;
            case R.id.choose_type_doctor_layout:
                // The doctor picker opens only after the appointed-doctor type "4" is selected.
                // Otherwise a toast asks the user to choose that type first.
                if (mAppointmentTypeStr.equals("4")) {
                    Intent intent = new Intent(mActivity, DoctorListActivity.class);
                    intent.putExtra("hospital_id", mHospitalIDStr);
                    intent.putExtra("department_id", mDepartmentIDStr);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtils.showLong(mActivity, "请先选择指定专家号");
                }
                break;
            case R.id.hospital_bed_date_left:
                // Steps one page back. The upper bound of 3 matches the number of date pages.
                int ldex = mViewPager.getCurrentItem() - 1;
                if (ldex >= -1 && ldex < 3) {
                    mViewPager.setCurrentItem(ldex);
                }
                break;
            case R.id.hospital_bed_date_right:
                // Steps one page forward. An index of 3 fails the check, so the pager stops at the
                // last of the three pages.
                int rdex = mViewPager.getCurrentItem() + 1;
                if (rdex >= -1 && rdex < 3) {
                    mViewPager.setCurrentItem(rdex);
                }
                break;
            case R.id.find_service_person_layout:
                Intent intent = new Intent(mActivity, PersonListActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.choose_type_discount_layout:
                // The coupon list opens only once prices have loaded and the total is above zero.
                // The total is passed so the list can work from the current amount.
                if (mPriceBean != null) {
                    //总费用至少要大于0,而且不能为NUll
                    if (Double.valueOf(mTotalFeeStr) > 0) {
                        Intent intent2 = new Intent(mActivity, CouponListActivity.class);
                        intent2.putExtra("is_show_dialog", "1");
                        intent2.putExtra("amout_total", mTotalFeeStr);
                        startActivityForResult(intent2, 3);
                    }
                }
                break;
            case R.id.find_service_register:
                // isValid both reads the phone and illness inputs into fields and checks them, so
                // it must run before those fields are used in the submit call.
                if (isValid()) {
                    setProgressDialogShow(true);
                    ChooseTypePNet ct = new ChooseTypePNet(mActivity, this);
                    // The two submit calls differ only in the coupon argument, which is an empty
                    // string when none is applied. The chosen date goes through
                    // TimeUtils.fromDatetoStamp1, the result is divided by 1000, and it is sent as
                    // text.
                    if (mCouponBean == null) {
                        //未使用优惠券
                        ct.submit(mHospitalIDStr, mDepartmentIDStr, mAppointmentTypeStr,
                                mDoctorIDStr, "" + TimeUtils.fromDatetoStamp1(mDateStr) / 1000,
                                mDayTimeStr, mPersonFidStr, mPhoneStr, mCarONStr, mServiceONStr, ""
                                , mIllnessStr);
                    } else {
                        ct.submit(mHospitalIDStr, mDepartmentIDStr, mAppointmentTypeStr,
                                mDoctorIDStr, "" + TimeUtils.fromDatetoStamp1(mDateStr) / 1000,
                                mDayTimeStr, mPersonFidStr, mPhoneStr, mCarONStr, mServiceONStr
                                , mCouponBean.id, mIllnessStr);
                    }
                }
                break;
        }
    }

    private void setBg(int index) {
        // Does nothing until the first price callback, so tapping a type button early leaves the
        // type and total unchanged.
        if (mPriceBean == null) {
            return;
        }
        // Cases 1 to 3 share one pattern with price_1, price_2 or price_3. Each one clears the
        // cached schedules, resets all three fragments, recomputes the total from that price,
        // drops any chosen doctor, and highlights only its own button.
        switch (index) {
            case 1:
                mCurrList.clear();
                mNextList.clear();
                mNextNextList.clear();
                mDateFragment1.setDateClick();
                mDateFragment2.setDateClick();
                mDateFragment3.setDateClick();
                mDateFragment1.setBtonBackgroud();
                mDateFragment2.setBtonBackgroud();
                mDateFragment3.setBtonBackgroud();
                // Example with a coupon of "5", price_1 "20" and the car add-on on at "10": 20 - 5
                // = 15.0, then 15.0 + 10 = 25.0, shown as "25.0".
                if (mCouponBean != null) {
                    mTotalFeeStr = "" + (Double.valueOf(mPriceBean.price_1) - Double.valueOf(mCouponBean.amount));
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                } else {
                    // Rebuilt from the base price rather than adjusted, so any earlier type's
                    // price or toggle arithmetic is discarded here.
                    mTotalFeeStr = "" + Double.valueOf(mPriceBean.price_1);
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                }
                mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                mFeeStr = mPriceBean.price_1;
                mAppointmentTypeStr = "1";
                // Types 1 to 3 go to the department, so a doctor picked under type 4 is dropped.
                mDoctorIDStr = "";
                mDoctorNameStr = "";
                mDoctorNameText.setText("不选择医生则号源挂至科室");
                mNormalText.setBackgroundResource(R.drawable.btn_order_pressed);
                mExpertText.setBackgroundResource(R.drawable.btn_order_normal);
                mSpecialText.setBackgroundResource(R.drawable.btn_order_normal);
                mAppointText.setBackgroundResource(R.drawable.btn_order_normal);
                break;
            case 2:
                mCurrList.clear();
                mNextList.clear();
                mNextNextList.clear();
                mDateFragment1.setDateClick();
                mDateFragment2.setDateClick();
                mDateFragment3.setDateClick();
                mDateFragment1.setBtonBackgroud();
                mDateFragment2.setBtonBackgroud();
                mDateFragment3.setBtonBackgroud();
                if (mCouponBean != null) {
                    mTotalFeeStr = "" + (Double.valueOf(mPriceBean.price_2) - Double.valueOf(mCouponBean.amount));
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                } else {
                    mTotalFeeStr = "" + Double.valueOf(mPriceBean.price_2);
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                }
                mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                mFeeStr = mPriceBean.price_2;
                mAppointmentTypeStr = "2";
                mDoctorIDStr = "";
                mDoctorNameStr = "";
                mDoctorNameText.setText("不选择医生则号源挂至科室");
                mNormalText.setBackgroundResource(R.drawable.btn_order_normal);
                mExpertText.setBackgroundResource(R.drawable.btn_order_pressed);
                mSpecialText.setBackgroundResource(R.drawable.btn_order_normal);
                mAppointText.setBackgroundResource(R.drawable.btn_order_normal);
                break;
            case 3:
                mCurrList.clear();
                mNextList.clear();
                mNextNextList.clear();
                mDateFragment1.setDateClick();
                mDateFragment2.setDateClick();
                mDateFragment3.setDateClick();
                mDateFragment1.setBtonBackgroud();
                mDateFragment2.setBtonBackgroud();
                mDateFragment3.setBtonBackgroud();
                if (mCouponBean != null) {
                    mTotalFeeStr = "" + (Double.valueOf(mPriceBean.price_3) - Double.valueOf(mCouponBean.amount));
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                } else {
                    mTotalFeeStr = "" + Double.valueOf(mPriceBean.price_3);
                    if ("1".equals(mCarONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                    }
                    if ("1".equals(mServiceONStr)) {
                        mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                    }
                }
                mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                mFeeStr = mPriceBean.price_3;
                mAppointmentTypeStr = "3";
                mDoctorIDStr = "";
                mDoctorNameStr = "";
                mDoctorNameText.setText("不选择医生则号源挂至科室");
                mNormalText.setBackgroundResource(R.drawable.btn_order_normal);
                mExpertText.setBackgroundResource(R.drawable.btn_order_normal);
                mSpecialText.setBackgroundResource(R.drawable.btn_order_pressed);
                mAppointText.setBackgroundResource(R.drawable.btn_order_normal);
                break;
            case 4:
                // The total is zeroed until a doctor is picked. Choosing one triggers a re-price
                // with type "4", and getPriceList then rebuilds the total from doctor_price. This
                // case leaves the schedule lists and the current doctor untouched.
                mTotalFeeStr = "0";
                mFeeText.setText("服务费：" + "0" + " 元");
                mFeeStr = mPriceBean.doctor_price;
                mAppointmentTypeStr = "4";
                mNormalText.setBackgroundResource(R.drawable.btn_order_normal);
                mExpertText.setBackgroundResource(R.drawable.btn_order_normal);
                mSpecialText.setBackgroundResource(R.drawable.btn_order_normal);
                mAppointText.setBackgroundResource(R.drawable.btn_order_pressed);
                break;
        }
    }

    /**
     * Checks date, patient, phone and then, for type "4" only, the doctor, in that order. Only the
     * first missing item is reported, and the progress dialog is hidden on failure.
     */
    private boolean isValid() {
        boolean isValid = false;
        // Inputs are read here, so the submitted phone and illness text are the values at the
        // moment of validation.
        mPhoneStr = mReadyPhoneEdit.getText().toString();
        mIllnessStr = mIllnessEdit.getText().toString();
        if (mDateStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请先选择日期");
            setProgressDialogShow(false);
        } else if (mPersonFidStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请先选择就诊人员");
            setProgressDialogShow(false);
        } else if (mPhoneStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请先填写手机号");
            setProgressDialogShow(false);
        } else if (mAppointmentTypeStr.equals("4") && mDoctorIDStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请先选择医生");
            setProgressDialogShow(false);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 546:
                // Result 546 carries doctor_name and doctor_id. It re-requests prices with type
                // "4" so getPriceList applies doctor_price, and it loads the doctor's schedule,
                // which arrives in getWorkDay.
                mDoctorNameStr = data.getStringExtra("doctor_name");
                mDoctorIDStr = data.getStringExtra("doctor_id");
                mDoctorNameText.setText(mDoctorNameStr);
                mGetPricePNet.getPrice(0, 1, mHospitalIDStr, mDepartmentIDStr, mDoctorIDStr, "4");
                setProgressDialogShow(true);
                GetDoctorWorkDatePnet gp = new GetDoctorWorkDatePnet(mActivity, this);
                gp.getData(mDoctorIDStr);
                break;
            case 273:
                // Result 273 carries the chosen patient, replacing any default person set by
                // getPriceList.
                mPersonNameStr = data.getStringExtra("person_name");
                mPersonFidStr = data.getStringExtra("person_fid");
                mPersonNameText.setText(mPersonNameStr);
                break;
            case 201:
                // Result 201 carries the chosen coupon.
                mCouponBean = (CouponBean) data.getSerializableExtra("coupon_list_tag");
                mCouponNumText.setText("诊疗金：" + mCouponBean.amount + "元");
                // The first coupon is simply subtracted. A replacement adds the previous amount
                // back first. Example: total 30 with old coupon 5 gives 25, and then a new coupon
                // of 8 gives 25 + 5 - 8 = 22.0.
                if (mCouponNumStr.isEmpty()) {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) - Double.valueOf(mCouponBean.amount));
                } else {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCouponNumStr)
                            - Double.valueOf(mCouponBean.amount));
                }
                mCouponNumStr = mCouponBean.amount;
                mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
                break;
        }
    }

    @Override
    public void getCurrentSunday(String month, int hospitalORdoctor) {
        mShowDateText.setText(month);
    }

    @Override
    public void onCallBackDate(String date, String day_time, int viewpageIndex, int fragment_index) {
        mDateStr = date;
        Log.e("TAG", "date+++++::" + date);
        mDayTimeStr = day_time;
        // The index names the source fragment. The other two fragments get setBtonBackgroud, and
        // all three get setDateClick with their list, but only when that list is non-empty. After
        // setBg has cleared the lists, only the resets happen.
        if (1 == fragment_index) {
            mDateFragment2.setBtonBackgroud();
            if (mNextList.size() > 0) {
                mDateFragment2.setDateClick(mNextList, date, day_time);
            }
            mDateFragment3.setBtonBackgroud();
            if (mNextNextList.size() > 0) {
                mDateFragment3.setDateClick(mNextNextList, date, day_time);
            }
            if (mCurrList.size() > 0) {
                mDateFragment1.setDateClick(mCurrList, date, day_time);
            }
        } else if (2 == fragment_index) {
            mDateFragment1.setBtonBackgroud();
            if (mCurrList.size() > 0) {
                mDateFragment1.setDateClick(mCurrList, date, day_time);
            }
            mDateFragment3.setBtonBackgroud();
            if (mNextNextList.size() > 0) {
                mDateFragment3.setDateClick(mNextNextList, date, day_time);
            }
            if (mNextList.size() > 0) {
                mDateFragment2.setDateClick(mNextList, date, day_time);
            }
        } else if (3 == fragment_index) {
            mDateFragment2.setBtonBackgroud();
            if (mNextList.size() > 0) {
                mDateFragment2.setDateClick(mNextList, date, day_time);
            }
            mDateFragment1.setBtonBackgroud();
            if (mCurrList.size() > 0) {
                mDateFragment1.setDateClick(mCurrList, date, day_time);
            }
            if (mNextNextList.size() > 0) {
                mDateFragment3.setDateClick(mNextNextList, date, day_time);
            }
        }
    }


    @Override
    public void onError(String errorString) {
        if (!errorString.isEmpty())
            ToastUtils.showLong(mActivity, "请检查网络");
        setProgressDialogShow(false);
    }
    @Override
    public void getPriceList(PriceBean price, PersonBean person) {
        mPriceBean = price;
        //获取到默认挂号费
        mTotalFeeStr = mPriceBean.price_1;
        mFeeStr = mPriceBean.price_1;
        mFeeText.setText("服务费：" + mPriceBean.price_1 + " 元");
        mServiceText.setText("(" + mPriceBean.diagnosis_price + "元/4小时)");
        mCarText.setText("(" + mPriceBean.car_price + "元/次，五环内)");
        //点击专家号可以在这里
        if ("4".equals(mAppointmentTypeStr)) {
            if (mCouponBean != null) {
                mTotalFeeStr = "" + (Double.valueOf(mPriceBean.doctor_price) - Double.valueOf(mCouponBean.amount));
                if ("1".equals(mCarONStr)) {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                }
                if ("1".equals(mServiceONStr)) {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                }
            } else {
                mTotalFeeStr = "" + Double.valueOf(mPriceBean.doctor_price);
                if ("1".equals(mCarONStr)) {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mCarStr));
                }
                if ("1".equals(mServiceONStr)) {
                    mTotalFeeStr = "" + (Double.valueOf(mTotalFeeStr) + Double.valueOf(mServiceStr));
                }
            }
            mFeeText.setText("服务费：" + mTotalFeeStr + " 元");
        }
        // A returned person becomes the patient, overwriting any earlier choice.
        if (person != null) {
            mPersonFidStr = person.family_id;
            mPersonNameStr = person.user_name;
            mPersonNameText.setText(mPersonNameStr);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onSuccess(OrderBean order) {
        if (order != null) {
            Log.d("TAG", "user1111:::" + order.user);
            setProgressDialogShow(false);
            Intent intent = new Intent(mActivity, RegisterOrderCheckActivity.class);
            intent.putExtra("order_tag", order);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Page tracking for MobclickAgent. It is paired with onPause under the same page name.
        super.onResume();
        MobclickAgent.onPageStart("RegisterOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getWorkDay(List<DayBean> nowList, List<DayBean> nextList, List<DayBean> nextNextList) {
        if (nowList.size() > 0) {
            mCurrList = nowList;
            mDateFragment1.setDateClick(nowList);
        }
        if (nextList.size() > 0) {
            mNextList = nextList;
            mDateFragment2.setDateClick(mNextList);
        }
        if (nextNextList.size() > 0) {
            mNextNextList = nextNextList;
            mDateFragment3.setDateClick(mNextNextList);
        }
        setProgressDialogShow(false);
    }

    //viewpage监听
    ViewPager.OnPageChangeListener mHospitalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // The modulo maps the page index onto the three dots. The new dot is enabled before
            // the previous one is disabled, and lastPosition then records it.
            int position = arg0 % mFragmentList.size();
            mGroupDot.getChildAt(position).setEnabled(true);
            mGroupDot.getChildAt(lastPosition).setEnabled(false);
            lastPosition = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
