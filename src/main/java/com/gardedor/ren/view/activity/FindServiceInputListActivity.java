/*
 * Collects a caregiver booking on one screen and submits it. The hospital and department arrive
 * through the public statics, read in onResume. The patient and coupon arrive through
 * onActivityResult, and the start date through ICallBackDate from the date pages. Every price
 * response and every change to days or coupon recomputes the fee in updateTotal. The register
 * button runs isValid and then SubmitOrderPNet, and onSuccess opens checkout with the returned
 * order.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.GetPricePNet;
import com.gardedor.ren.presenter.net.SubmitOrderPNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.IPriceList;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 重疾服务 booking form (a caregiver for a hospital stay): hospital and department, start date,
 * days, patient, contact phone, illness and coupon; the order (type 4, nurse price per day) goes
 * to FindServiceCheckOrderActivity for payment.
 */
public class FindServiceInputListActivity extends BaseActivity implements ISubmit, IPriceList,
        ICallBackDate, IGetCurrentSunday, View.OnClickListener {

    /**
     * Written by HospitalDetailActivity when a department is picked; read again on every resume.
     * init() clears them, so a new screen starts without a hospital.
     */
    public static String mHospitalID = "";
    public static String mHospitalName = "";
    public static String mDepartmentID = "";
    public static String mDepartmentName = "";

    TextView mHospitalText, mMonthText, mPersonText, mCouponText, mFeeText;
    EditText mDaysEdit, mPhoneEdit, mIllnessEdit;
    ViewPager mDateViewPager;
    LinearLayout mDotGroup;
    /**
     * The three date pages, in this order, fill the pager, the dots and the reset calls in
     * onCallBackDate, which name them by index 1 to 3.
     */
    DateFragment1 mDateFragment1 = new DateFragment1();
    DateFragment2 mDateFragment2 = new DateFragment2();
    DateFragment3 mDateFragment3 = new DateFragment3();
    List<BaseFragment> mDateList = new ArrayList<BaseFragment>();
    /**
     * Index of the dot currently enabled; it starts at 0 to match the first dot, which initView
     * enables.
     */
    int lastPosition = 0;

    /**
     * The last hospital|department pair that was priced; it starts as null so the first onResume
     * always asks for a price.
     */
    String mPriceKey = null;
    /**
     * Per-day price from the last price response; while it is empty, updateTotal does nothing.
     */
    String mNursePriceStr = "";
    /**
     * The last computed fee as text; it stays empty until a price arrives, which keeps the coupon
     * picker closed.
     */
    String mTotalStr = "";
    String mDateStr = "";
    String mPersonStr = "", mPersonFIDStr = "", mPersonAgeStr = "";
    CouponBean mCouponBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_find_service_input);
        // Cleared here, before the first onResume, so a hospital chosen for an earlier booking is
        // not carried into this one.
        mHospitalID = mHospitalName = mDepartmentID = mDepartmentName = "";
        mDateList.add(mDateFragment1);
        mDateList.add(mDateFragment2);
        mDateList.add(mDateFragment3);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        $(R.id.find_service_hospital_layout).setOnClickListener(this);
        mHospitalText = $(R.id.find_service_hospital_text);
        mMonthText = $(R.id.hospital_bed_date_text);
        $(R.id.hospital_bed_date_left).setOnClickListener(this);
        $(R.id.hospital_bed_date_right).setOnClickListener(this);
        mDaysEdit = $(R.id.find_service_days);
        mDaysEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the fee, so once a price is known, clearing the field
                // gives 0 days and a fee of "0.0".
                updateTotal();
            }
        });
        $(R.id.find_service_person_layout).setOnClickListener(this);
        mPersonText = $(R.id.find_service_person_name);
        mPhoneEdit = $(R.id.find_service_person_phone_show);
        mIllnessEdit = $(R.id.find_service_input_illness);
        $(R.id.find_service_discount_layout).setOnClickListener(this);
        mCouponText = $(R.id.find_service_discount_show);
        mFeeText = $(R.id.service_check_order_fee);
        $(R.id.find_service_register).setOnClickListener(this);

        mDateViewPager = $(R.id.hospital_bed_date_content);
        // All three date pages stay alive so onCallBackDate can reset the others.
        mDateViewPager.setOffscreenPageLimit(3);
        mDotGroup = $(R.id.hospital_bed_date_dot_group_layou);
        for (int i = 0; i < mDateList.size(); i++) {
            ImageView point = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.date_selectpoint);
            // Only the first dot starts enabled, matching lastPosition 0.
            point.setEnabled(i == 0);
            mDotGroup.addView(point);
        }
        mDateViewPager.setAdapter(new DateHospitalFragmentPagerAdapter(
                getSupportFragmentManager(), mDateList, mActivity));
        mDateViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The previous dot is disabled before the new one is enabled, so exactly one stays
                // lit; lastPosition must be updated last.
                mDotGroup.getChildAt(lastPosition).setEnabled(false);
                mDotGroup.getChildAt(position).setEnabled(true);
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("重疾服务");
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.find_service_hospital_layout:
                // The choice is not read from this request's result; the statics carry it, and
                // onResume picks it up.
                intent = new Intent(mActivity, HospitalListActivity2.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.hospital_bed_date_left:
                // The arrows move one page at a time and stop at the first and last page.
                if (mDateViewPager.getCurrentItem() > 0)
                    mDateViewPager.setCurrentItem(mDateViewPager.getCurrentItem() - 1);
                break;
            case R.id.hospital_bed_date_right:
                if (mDateViewPager.getCurrentItem() < mDateList.size() - 1)
                    mDateViewPager.setCurrentItem(mDateViewPager.getCurrentItem() + 1);
                break;
            case R.id.find_service_person_layout:
                intent = new Intent(mActivity, PersonListActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.find_service_discount_layout:
                // Opens only once a fee has been computed, and passes that fee as AMOUT_TOTAL.
                if (!mTotalStr.isEmpty()) {
                    intent = new Intent(mActivity, CouponListActivity.class);
                    intent.putExtra(CouponListActivity.AMOUT_TOTAL, mTotalStr);
                    intent.putExtra(CouponListActivity.IS_SHOW_DIALOG, "1");
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.find_service_register:
                if (isValid()) {
                    // Sends TimeUtils.fromDatetoStamp1 of the chosen date divided by 1000, an
                    // empty coupon id when none is chosen, and the parsed day count; the arguments
                    // must stay in SubmitOrderPNet.submit's order.
                    new SubmitOrderPNet(mActivity, this).submit(mHospitalID, mDepartmentID,
                            "" + TimeUtils.fromDatetoStamp1(mDateStr) / 1000, mPersonFIDStr,
                            mPersonAgeStr, mPhoneEdit.getText().toString(),
                            mCouponBean == null ? "" : mCouponBean.id,
                            mIllnessEdit.getText().toString(), "5", "" + getDays());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The hospital and department arrive through the statics, so they are shown (and the price
     * asked for) whenever they differ from the last pair.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: the first resume gives the key "|" and asks for a price with empty ids. After
        // hospital 12 and department 7 are picked, the key "12|7" differs, so the name is shown
        // and a new price is requested. Returning from the patient list leaves the key unchanged,
        // so nothing is sent.
        String key = mHospitalID + "|" + mDepartmentID;
        if (!key.equals(mPriceKey)) {
            mPriceKey = key;
            // While no hospital is chosen, the label keeps its text from the layout.
            if (!mHospitalName.isEmpty()) {
                mHospitalText.setText(mHospitalName + "  " + mDepartmentName);
            }
            new GetPricePNet(mActivity, this).getPrice(0, 4, mHospitalID, mDepartmentID, "", "5");
        }
        // onPageStart here pairs with onPageEnd in onPause, so both must use the same page name.
        MobclickAgent.onPageStart("FindServiceInputListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindServiceInputListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing changes, so the earlier choices stay.
        if (data == null) {
            return;
        }
        // Results are told apart by resultCode, not by request code; a chosen patient replaces any
        // patient that getPriceList filled in.
        if (resultCode == PersonListActivity.PERSON_LIST_RESULT_CODE) {
            mPersonStr = data.getStringExtra(PersonListActivity.PERSON_NAME);
            mPersonFIDStr = data.getStringExtra(PersonListActivity.PERSON_FID);
            mPersonAgeStr = data.getStringExtra(PersonListActivity.PERSON_AGE);
            mPersonText.setText(mPersonStr);
        } else if (resultCode == CouponListActivity.COUPON_LIST_RESLUT_CODE) {
            mCouponBean = (CouponBean) data.getSerializableExtra(CouponListActivity.COUPON_LIST_TAG);
            mCouponText.setText("诊疗金：" + mCouponBean.amount + "元");
            // The fee is recomputed so the coupon amount is taken off at once.
            updateTotal();
        }
    }

    private int getDays() {
        try {
            // The text is trimmed, so " 3 " gives 3; "" or "abc" gives 0, and a negative number
            // passes through for isValid to reject.
            return Integer.parseInt(mDaysEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fee = nurse price per day x days, less the chosen coupon.
     */
    private void updateTotal() {
        if (TextUtils.isEmpty(mNursePriceStr)) {
            return;
        }
        try {
            // Worked example: a price of "150" for 3 days gives 450.0, a 50 coupon brings it to
            // 400.0, and a 500 coupon is clamped to 0.
            double total = BigDecimal.valueOf(Double.valueOf(mNursePriceStr))
                    .multiply(BigDecimal.valueOf(getDays())).doubleValue();
            if (mCouponBean != null) {
                total = BigDecimal.valueOf(total)
                        .subtract(BigDecimal.valueOf(Double.valueOf(mCouponBean.amount))).doubleValue();
            }
            // The text comes from a double, so it always has a decimal part, such as "400.0" or
            // "0.0"; the coupon screen receives this form.
            mTotalStr = "" + Math.max(total, 0);
            mFeeText.setText("服务费：" + mTotalStr + " 元");
        } catch (NumberFormatException e) {
            // A price or coupon amount that is not a number shows a placeholder fee.
            mFeeText.setText("服务费：--");
        }
    }

    /**
     * True when every required field is filled in; otherwise toasts the first missing one.
     */
    private boolean isValid() {
        String phone = mPhoneEdit.getText().toString();
        // Fields are checked in screen order and only the first failure is toasted; the phone
        // check looks only at length, so any 11 characters pass.
        if (mHospitalID.isEmpty()) {
            ToastUtils.showLong(mActivity, "请选择医院科室");
        } else if (mDateStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请选择服务日期");
        } else if (getDays() < 1) {
            ToastUtils.showLong(mActivity, "请填写护理天数");
        } else if (TextUtils.isEmpty(mPersonFIDStr)) {
            ToastUtils.showLong(mActivity, "请选择就诊患者");
        } else if (phone.length() != 11) {
            ToastUtils.showLong(mActivity, "请填写正确的联系电话");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onCallBackDate(String date, String day_time, int dayIndex, int fragment_index) {
        // The latest pick wins; day_time and dayIndex are not kept.
        mDateStr = date;
        // Only one date stays selected across the three pages.
        if (1 != fragment_index) mDateFragment1.setBtonBackgroud();
        if (2 != fragment_index) mDateFragment2.setBtonBackgroud();
        if (3 != fragment_index) mDateFragment3.setBtonBackgroud();
    }

    @Override
    public void getCurrentSunday(String month, int hospitalORdoctor) {
        // Only a call with hospitalORdoctor 1 changes the month label; other values are ignored.
        if (1 == hospitalORdoctor) {
            mMonthText.setText(month);
        }
    }

    @Override
    public void getPriceList(PriceBean price, PersonBean person) {
        if (price != null) {
            mNursePriceStr = price.nurse_price;
            updateTotal();
        }
        // A default patient from the price response fills the fields only while none is chosen, so
        // the price request after a hospital change does not replace a patient the user already
        // picked.
        if (person != null && TextUtils.isEmpty(mPersonFIDStr)) {
            mPersonStr = person.user_name;
            mPersonFIDStr = person.family_id;
            mPersonAgeStr = person.age;
            mPersonText.setText(mPersonStr);
        }
    }

    @Override
    public void onSuccess(OrderBean order) {
        // A null order opens nothing and shows no message.
        if (order != null) {
            Intent intent = new Intent(mActivity, FindServiceCheckOrderActivity.class);
            intent.putExtra(FindServiceCheckOrderActivity.ORDER_TAG, order);
            startActivity(intent);
        }
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
    }
}
