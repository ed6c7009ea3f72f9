/*
 * Collects what is needed to book a senior health check: a date from three pager pages, the person
 * to be checked, a phone number and an optional coupon. Price and hospital header come from the
 * launching Intent as a PriceBean. The person may come from the Intent or back from
 * PersonListActivity, and a coupon comes back from CouponListActivity; both are handled in
 * onActivityResult by result code. The date fragments report through onCallBackDate, which stores
 * the date and slot that the submit button converts and sends via TestSubmitPNet. A successful
 * submit opens HighTestCheckActivity with the returned order.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.presenter.net.TestSubmitPNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**  
 * 高级体检
 */
public class HighTestInputListActivity extends BaseActivity implements IGetCurrentSunday, ICallBackDate, View.OnClickListener, ISubmit {

    /**
     * PERSON is read in initIntent; the price and meal id are read there under their own literal
     * keys.
     */
    public static final String PERSON = "person";
    public static final String TEST_HOSPITAL = "test_hospital";

    TextView mShowDateText;

    ViewPager mDateViewPager;

    LinearLayout mGroupDot;

    /**
     * These same instances must be the ones placed in mFragmentList, because onCallBackDate calls
     * setBtonBackgroud on them directly.
     */
    DateFragment1 mDateFragment1 = new DateFragment1();
    DateFragment2 mDateFragment2 = new DateFragment2();
    DateFragment3 mDateFragment3 = new DateFragment3();

    ImageView mHospitalIconImg;
    TextView mHospitalNameText;
    TextView mHospitalTypeText;
    TextView mServiceTypeText;

    TextView mPersonText;
    EditText mPersonPhoneEdit;

    TextView mCouponText;

    TextView mShowPriceText;

    //person
    PersonBean mPersonBean = null;

    //服务价格
    PriceBean mPriceBean = null;

    //套餐ID
    String mPhysics_id = "";

    //fragment list
    List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
    /**
     * Empty strings rather than null let isValid call isEmpty before anything has been chosen.
     */
    String mPhoneStr = "";
    String mPersonNameStr = "";
    String mPersonIDStr = "";

    CouponBean mCouponBean = null;

    /**
     * Set only by onCallBackDate; mDateStr is turned into a timestamp at submit, while mDay_time
     * is sent as it is.
     */
    String mDateStr = "";
    String mDay_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_test_input_list);
        // Fragments are listed before initView because initDot builds the pager adapter from this
        // list. initIntent runs before initView because initView reads the price and person beans.
        mFragmentList.add(mDateFragment1);
        mFragmentList.add(mDateFragment2);
        mFragmentList.add(mDateFragment3);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        // The PriceBean sits under the "physics_id" key, while the meal id sent with the booking
        // sits under "set_meal_id".
        mPriceBean = (PriceBean) getIntent().getSerializableExtra("physics_id");
        mPhysics_id = getIntent().getStringExtra("set_meal_id");
        mPersonBean = (PersonBean) getIntent().getSerializableExtra(PERSON);
    }

    @Override
    public void initView() {
        // hospital box
        mHospitalIconImg = $(R.id.service_check_order_hospital_icon);
        mHospitalNameText = $(R.id.service_check_order_hospital_name);
        mHospitalTypeText = $(R.id.service_check_order_sanjia);
        mServiceTypeText = $(R.id.service_check_order_type_name);

        if (!TextUtils.isEmpty(mPriceBean.phycicalHeader.pic)) {
            Glide.with(mActivity)
                    .load(mPriceBean.phycicalHeader.pic)
                    .error(R.drawable.hospital_icon0)
                    .transform(new GlideRoundTransform(mActivity, 4))
                    .into(mHospitalIconImg);
        }
        if (!TextUtils.isEmpty(mPriceBean.phycicalHeader.name)) {
            mHospitalNameText.setText(mPriceBean.phycicalHeader.name);
        }
        mHospitalTypeText.setVisibility(View.GONE);
        mServiceTypeText.setText("高级体检");

        //date
        ImageView mHospitalBedLeft = $(R.id.hospital_bed_date_left);
        mHospitalBedLeft.setOnClickListener(HighTestInputListActivity.this);
        ImageView mHospitalBedRight = $(R.id.hospital_bed_date_right);
        mHospitalBedRight.setOnClickListener(HighTestInputListActivity.this);
        mShowDateText = $(R.id.hospital_bed_date_text);

        //体检人
        RelativeLayout personLayout = $(R.id.test_person_layout);
        personLayout.setOnClickListener(HighTestInputListActivity.this);
        mPersonText = $(R.id.test_person);
        mPersonPhoneEdit = $(R.id.test_person_phone_show);

        //优惠券
        RelativeLayout couponLayout = $(R.id.test_discount_layout);
        couponLayout.setOnClickListener(HighTestInputListActivity.this);
        mCouponText = $(R.id.test_discount_show);

        //下单
        mShowPriceText = $(R.id.service_check_order_fee);
        Button submit = $(R.id.find_service_register);
        submit.setOnClickListener(HighTestInputListActivity.this);

        //date view page
        mDateViewPager = $(R.id.hospital_bed_date_content);
        // Keeps pages up to three positions from the current one, which with three pages covers
        // all of them.
        mDateViewPager.setOffscreenPageLimit(3);

        // A person passed in the Intent pre-fills the selection; otherwise mPersonIDStr stays
        // empty until PersonListActivity returns one.
        if (mPersonBean != null) {
            mPersonIDStr = mPersonBean.family_id;
            mPersonNameStr = mPersonBean.user_name;
            mPersonText.setText(mPersonNameStr);
        }
        mGroupDot = $(R.id.hospital_bed_date_dot_group_layou);
        initDot();

        if (mPriceBean != null) {
            // The price is shown as received; for example, "380" becomes 服务费：380元.
            mShowPriceText.setText("服务费：" + mPriceBean.senior_physical_price + "元");
        }
    }

    /**
     * Adds one dot per page, fixed at three to match mFragmentList. Only the first starts enabled,
     * matching the pager's first page and lastPosition's initial 0.
     */
    private void initDot() {
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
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

        // The adapter and page listener are attached only after the dots exist, because
        // onPageSelected indexes into mGroupDot's children.
        DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter(
                getSupportFragmentManager(), mFragmentList, mActivity);
        mDateViewPager.setAdapter(adapter);
        mDateViewPager.setOnPageChangeListener(mHospitalListener);
    }

    private void initTitle() {
        ImageView moreImg = (ImageView) findViewById(R.id.title_left_img);
        moreImg.setImageResource(R.drawable.back);
        TextView text = (TextView) findViewById(R.id.title_left_text);
        text.setText("返回");
        TextView tCenter = (TextView) findViewById(R.id.title_middle_title);
        tCenter.setText("预约体检");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int currentNum;
        switch (v.getId()) {
            case R.id.hospital_bed_date_left:
                // Arrows move one page; from the last page (2) the right arrow computes 3, which
                // fails the bound check, so the pager stays put.
                currentNum = mDateViewPager.getCurrentItem() - 1;
                if (currentNum >= -1 && currentNum < 3) {
                    mDateViewPager.setCurrentItem(currentNum);
                }
                break;
            case R.id.hospital_bed_date_right:
                currentNum = mDateViewPager.getCurrentItem() + 1;
                if (currentNum >= -1 && currentNum < 3) {
                    mDateViewPager.setCurrentItem(currentNum);
                }
                break;
            case R.id.find_service_register:
                // isValid also copies the phone text into mPhoneStr, so it must run before submit
                // reads that field.
                if (isValid()) {
                    TestSubmitPNet tp = new TestSubmitPNet(mActivity, this);
                    // The date goes through TimeUtils.fromDatetoStamp1, is divided by 1000 and
                    // sent as a string, so 1500000000000 becomes "1500000000". The coupon id is
                    // sent only when a coupon was picked; otherwise an empty string is sent.
                    if (mCouponBean != null) {
                        tp.submit("", ((TimeUtils.fromDatetoStamp1(mDateStr) / 1000) + "")
                                , mDay_time, mPersonIDStr
                                , mPhoneStr, mCouponBean.id, "5", "7", mPhysics_id);
                    } else {
                        tp.submit("", ((TimeUtils.fromDatetoStamp1(mDateStr) / 1000) + "")
                                , mDay_time, mPersonIDStr
                                , mPhoneStr, "", "5", "7", mPhysics_id);
                    }
                }
                break;
            case R.id.test_person_layout:
                Intent intent = new Intent(mActivity, PersonListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.test_discount_layout:
                Intent intent1 = new Intent(mActivity, CouponListActivity.class);
                intent1.putExtra("is_show_dialog", "1");

                //总费用
                intent1.putExtra("amout_total", mPriceBean.senior_physical_price);
                startActivityForResult(intent1, 1);
                break;
        }

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Switches on the result code, not the request code, because the person and coupon screens
        // are both launched with request code 1: 201 means a coupon, 273 means a person.
        switch (arg1) {
            case 201:
                mCouponBean = (CouponBean) arg2.getSerializableExtra("coupon_list_tag");
                mCouponText.setText("诊疗金：" + mCouponBean.amount + "元");

                //服务费用
                double totalFee = Double.valueOf(mPriceBean.senior_physical_price);
                double discount = Double.valueOf(mCouponBean.amount);
                double total = totalFee - discount;
                mShowPriceText.setText("服务费：" + total + " 元");
                break;
            case 273:
                // A picked person replaces any person from the Intent, and its id is what submit
                // sends.
                mPersonNameStr = arg2.getStringExtra("person_name");
                mPersonIDStr = arg2.getStringExtra("person_fid");
                mPersonText.setText(mPersonNameStr);
                break;
        }
    }

    //return TRUE - is not empty
    private boolean isValid() {
        // Checks run in order: date, person, phone present, then phone exactly 11 characters. The
        // first failure shows its message and the later checks are skipped.
        boolean isEmptyStr = true;
        mPhoneStr = mPersonPhoneEdit.getText().toString();
        if (mDateStr.isEmpty()) {
            isEmptyStr = false;
            ToastUtils.showLong(mActivity, "请选择体检日期");
        } else if (mPersonIDStr.isEmpty()) {
            isEmptyStr = false;
            ToastUtils.showLong(mActivity, "请选择需要体检的人");
        } else if (mPhoneStr.isEmpty()) {
            isEmptyStr = false;
            ToastUtils.showLong(mActivity, "请填写手机号");
        } else if (mPhoneStr.length() != 11) {
            isEmptyStr = false;
            ToastUtils.showLong(mActivity, "请填写正确手机号");
        }
        return isEmptyStr;
    }

    @Override
    public void onCallBackDate(String date, String day_time, int fragmentIndex, int fragment_index) {
        mDateStr = date;
        mDay_time = day_time;
        if (1 == fragment_index) {
            mDateFragment2.setBtonBackgroud();
            mDateFragment3.setBtonBackgroud();
        } else if (2 == fragment_index) {
            mDateFragment1.setBtonBackgroud();
            mDateFragment3.setBtonBackgroud();
        } else if (3 == fragment_index) {
            mDateFragment2.setBtonBackgroud();
            mDateFragment1.setBtonBackgroud();
        }
    }

    @Override
    public void getCurrentSunday(String month, int hospitalORdoctor) {
        // Shows the month label supplied by a date fragment; hospitalORdoctor is ignored.
        mShowDateText.setText(month);
    }

    @Override
    public void onError(String errorString) {
        // Any non-empty error shows the same network message rather than the text received; an
        // empty one shows nothing.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
    }

    @Override
    public void onSuccess(OrderBean order) {
        // This screen is not finished here, so going back from the payment screen returns to it.
        if (order != null) {
            Intent intent = new Intent(mActivity, HighTestCheckActivity.class);
            intent.putExtra(HighTestCheckActivity.ORDER_TAG, order);
            startActivity(intent);
        }
    }

    ViewPager.OnPageChangeListener mHospitalListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Maps the page to a dot by position modulo the list size, enables that dot and
            // disables the previous one. For example, moving from page 0 to 1 enables dot 1,
            // disables dot 0 and stores 1 in lastPosition.
            int size = mFragmentList.size();
            arg0 = arg0 % size;
            mGroupDot.getChildAt(arg0).setEnabled(true);
            mGroupDot.getChildAt(lastPosition).setEnabled(false);
            lastPosition = arg0;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Index of the enabled dot; it starts at 0 because initDot enables only the first dot.
     */
    int lastPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name here and in onPause, so Umeng can pair them into
        // one visit.
        MobclickAgent.onPageStart("HighTestInputListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HighTestInputListActivity");
        MobclickAgent.onPause(this);
    }
}
