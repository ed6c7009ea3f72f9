/*
 * Collects a physical-exam booking for the hospital passed in the intent and submits it. initView
 * fills the hospital header, wires the rows, builds a three-page date pager with matching dots and
 * asks GetPricePNet for the price; getPriceList stores the price and may prefill the person. The
 * date fragments report a choice through onCallBackDate, and the person and coupon screens answer
 * through onActivityResult. The register button checks these fields with isValid before
 * TestSubmitPNet sends them. A successful submit opens TestCheckActivity with the returned order.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.presenter.net.GetPricePNet;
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
import com.gardedor.ren.view.imp.IPriceList;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TestInputListActivity extends BaseActivity implements IPriceList, IGetCurrentSunday, ICallBackDate, View.OnClickListener, ISubmit {
    ViewPager mDateViewPager;
    DateFragment1 mDateFragment1 = new DateFragment1();
    DateFragment2 mDateFragment2 = new DateFragment2();
    DateFragment3 mDateFragment3 = new DateFragment3();
    HospitalBean mHospitalBean;
    ImageView mHospitalIconImg;
    TextView mHospitalNameText, mHospitalTypeText, mServiceTypeText, mShowPriceText;
    TextView mPersonText, mShowDateText, mCouponText;
    EditText mPersonPhoneEdit;
    LinearLayout mGroupDot;
    /**
     * Stays null until getPriceList runs; the coupon row and the price recalculation after a
     * coupon is picked both read it.
     */
    PriceBean mPriceBean = null;
    List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * isValid calls isEmpty on these, so they start as empty strings meaning not chosen or not
     * typed yet.
     */
    String mPhoneStr = "", mPersonNameStr = "", mPersonIDStr = "";
    CouponBean mCouponBean = null;
    /**
     * Set by onCallBackDate from the date fragments; while it is empty, submission is blocked.
     */
    String mDateStr = "";
    String mDay_time = "";
    /**
     * Intent extra key under which the caller passes the HospitalBean read by initIntent.
     */
    public static final String TEST_HOSPITAL = "test_hospital";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_test_input_list);
        // The fragments go into mFragmentList before initView, because initDot builds the pager
        // adapter from this list and onPageSelected takes its size.
        mFragmentList.add(mDateFragment1);
        mFragmentList.add(mDateFragment2);
        mFragmentList.add(mDateFragment3);
        // initIntent must run before initView, which reads mHospitalBean for the header and the
        // price request.
        initIntent();
        initTitle();
        initView();

    }

    private void initIntent() {
        Intent intent = getIntent();
        mHospitalBean = (HospitalBean) intent.getSerializableExtra(TEST_HOSPITAL);
    }

    @Override
    public void initView() {
        mHospitalIconImg = (ImageView) $(R.id.service_check_order_hospital_icon);
        mHospitalNameText = (TextView) $(R.id.service_check_order_hospital_name);
        mHospitalTypeText = (TextView) $(R.id.service_check_order_sanjia);
        mServiceTypeText = (TextView) $(R.id.service_check_order_type_name);
        //init data
        Glide.with(mActivity)
                .load(mHospitalBean.pic)
                .error(R.drawable.hospital_icon0)
                .transform(new GlideRoundTransform(mActivity, 4))
                .into(mHospitalIconImg);
        mHospitalNameText.setText(mHospitalBean.name);
        mHospitalTypeText.setText(mHospitalBean.type_text);
        mServiceTypeText.setText("常规体检");
        ImageView mHospitalBedLeft = (ImageView) $(R.id.hospital_bed_date_left);
        mHospitalBedLeft.setOnClickListener(this);
        ImageView mHospitalBedRight = (ImageView) $(R.id.hospital_bed_date_right);
        mHospitalBedRight.setOnClickListener(this);
        mShowDateText = (TextView) $(R.id.hospital_bed_date_text);

        RelativeLayout personLayout = (RelativeLayout) $(R.id.test_person_layout);
        personLayout.setOnClickListener(this);
        mPersonText = (TextView) $(R.id.test_person);


        mPersonPhoneEdit = (EditText) $(R.id.test_person_phone_show);
        RelativeLayout couponLayout = (RelativeLayout) $(R.id.test_discount_layout);
        couponLayout.setOnClickListener(this);
        mCouponText = (TextView) $(R.id.test_discount_show);

        mShowPriceText = (TextView) $(R.id.service_check_order_fee);
        Button submit = (Button) $(R.id.find_service_register);
        submit.setOnClickListener(this);
        mDateViewPager = (ViewPager) $(R.id.hospital_bed_date_content);
        // A limit of 3 with three pages keeps every date fragment alive, so onCallBackDate can
        // reach the pages that are not on screen.
        mDateViewPager.setOffscreenPageLimit(3);
        mGroupDot = (LinearLayout)$(R.id.hospital_bed_date_dot_group_layou);
        // initDot also sets the adapter and page listener, so mGroupDot and mDateViewPager must be
        // assigned before this call.
        initDot();
        GetPricePNet priceNet = new GetPricePNet(mActivity, this);
        // The answer arrives in getPriceList, or in onError on failure; until it arrives the
        // coupon row ignores taps.
        priceNet.getPrice(0,5,mHospitalBean.id,"", "","5");
    }
    private void initDot() {
        // One dot per date page; only the first starts enabled, matching the pager's first page
        // and lastPosition's starting value of 0.
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this is a 20 pixel gap between dots.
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
        DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter(
                getSupportFragmentManager(), mFragmentList,mActivity);
        mDateViewPager.setAdapter(adapter);
        mDateViewPager.setOnPageChangeListener(mHospitalListener);
    }
    /**
     * Index of the dot currently enabled, kept so the next page change can disable it.
     */
    int lastPosition = 0;
    ViewPager.OnPageChangeListener mHospitalListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With three fragments the position is 0 to 2, so pos equals position; the modulo
            // keeps the index within the dot count.
            int pos = position % mFragmentList.size();
            // The new dot is enabled before the previous one is disabled, e.g. swiping from page 0
            // to 1 turns dot 1 on and dot 0 off.
            mGroupDot.getChildAt(pos).setEnabled(true);
            mGroupDot.getChildAt(lastPosition).setEnabled(false);
            lastPosition = pos;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void initTitle() {
        ImageView titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        titleLeftImg.setImageResource(R.drawable.back);
        TextView titleLeftText = (TextView) findViewById(R.id.title_left_text);
        titleLeftText.setText("返回");
        TextView titleMiddleText = (TextView) findViewById(R.id.title_middle_title);
        titleMiddleText.setText("预约体检");
        // The whole back layout, not just the arrow, closes the screen.
        LinearLayout titleRightLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        titleRightLayout.setOnClickListener(new View.OnClickListener() {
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
            case R.id.hospital_bed_date_left:
                // Moves one page back; the check rejects 3 and above, and from page 0 the value -1
                // passes and is handed to ViewPager, which keeps it at page 0.
                int left = mDateViewPager.getCurrentItem() - 1;
                if (left >= -1 && left < 3) {
                    mDateViewPager.setCurrentItem(left);
                }
                break;
            case R.id.hospital_bed_date_right:
                // From the last page, 2, this gives 3, which fails the check, so the pager stays
                // where it is.
                int right = mDateViewPager.getCurrentItem() + 1;
                if (right >= -1 && right < 3) {
                    mDateViewPager.setCurrentItem(right);
                }
                break;
            case R.id.find_service_register:
                // isValid returns true when the input is complete. When it fails, it has already
                // shown a toast.
                if(isValid()){
                    // The submit result comes back to this activity through onSuccess or onError.
                    TestSubmitPNet submitNet = new TestSubmitPNet(mActivity,this);
                    if(mCouponBean!=null){
                        // The chosen date goes through TimeUtils.fromDatetoStamp1 and is divided
                        // by 1000 before being sent as a string; the coupon id is sent only when a
                        // coupon was picked, otherwise an empty string takes its place.
                        submitNet.submit(mHospitalBean.id,""+TimeUtils.fromDatetoStamp1(mDateStr)/1000,mDay_time,mPersonIDStr,mPhoneStr,mCouponBean.id,"5","6","");
                    }else{
                        submitNet.submit(mHospitalBean.id,""+TimeUtils.fromDatetoStamp1(mDateStr)/1000,mDay_time,mPersonIDStr,mPhoneStr,"","5","6","");
                    }
                }
                break;
            case R.id.test_person_layout:
                intent = new Intent(mActivity,PersonListActivity.class);
                // Request code 1; the picked person returns in onActivityResult under result code
                // 273.
                startActivityForResult(intent,1);
                break;
            case R.id.test_discount_layout:
                intent = new Intent(mActivity,CouponListActivity.class);
                intent.putExtra("is_show_dialog","1");
                // mPriceBean is only set once the price request has succeeded. Until then this
                // row does nothing.
                if (mPriceBean == null) {
                    break;
                }
                // Sends the undiscounted mPriceBean.physical_price as amout_total; the chosen
                // coupon returns under result code 201.
                intent.putExtra("amout_total",mPriceBean.physical_price);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode, since both pickers use request code 1;
        // any other result code, such as a cancel, leaves every field unchanged.
        switch (resultCode) {
            // person picked
            case 273:
                mPersonNameStr = data.getStringExtra("person_name");
                // The stored id is what lets isValid pass; the name is only displayed.
                mPersonIDStr = data.getStringExtra("person_fid");
                mPersonText.setText(mPersonNameStr);
                break;
            // coupon picked
            case 201:
                mCouponBean = (CouponBean)data.getSerializableExtra("coupon_list_tag");
                mCouponText.setText("诊疗金："+mCouponBean.amount+"元");
                // Both strings are parsed as doubles, e.g. price 100 and coupon 20 show 80.0;
                // mPriceBean is non-null here because the coupon row only opens after the price
                // has loaded.
                mShowPriceText.setText("服务费："+(Double.valueOf(mPriceBean.physical_price)-Double.valueOf(mCouponBean.amount))+" 元");
                break;
        }
    }

    @Override
    public void onCallBackDate(String date, String day_time, int fragmentIndex, int fragment_index) {
        // Only the latest choice is kept; the date and the day_time segment both go into the
        // submit request.
        mDateStr = date;
        mDay_time = day_time;
        // fragment_index, 1 to 3, names the page that reported the date; the other two pages reset
        // their buttons through setBtonBackgroud, so only one selection shows across all pages,
        // while any other value stores the date without resetting anything.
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
        // Shows the month text reported by the date fragments in the header above the pager.
        mShowDateText.setText(month);
    }

    /** 空判断：输入齐全时返回 true，否则提示并返回 false **/
    private boolean isValid() {
        // Reads the phone field again on each submit, so mPhoneStr matches what is typed at the
        // moment of the tap.
        mPhoneStr = mPersonPhoneEdit.getText().toString();
        // All four conditions must hold; otherwise the branches below report the first gap in this
        // order: date, person, empty phone, wrong length, e.g. date and person set with a 10-digit
        // phone shows the wrong-number toast.
        if (!mPersonIDStr.isEmpty() && !mPhoneStr.isEmpty() &&  mPhoneStr.length() == 11 && !mDateStr.isEmpty()) {
            return true; }

        else if(mDateStr.isEmpty()){
            ToastUtils.showLong(mActivity,"请选择体检日期");
            return false;
        }else if(mPersonIDStr.isEmpty()){
            ToastUtils.showLong(mActivity,"请选择需要体检的人");
            return false;
        }else if(mPhoneStr.isEmpty()){
            ToastUtils.showLong(mActivity,"请填写手机号");
            return false;
        }else if(mPhoneStr.length() != 11){
            ToastUtils.showLong(mActivity,"请填写正确手机号");
            return false;
        }
        return false;
    }
    /**
     * 加载数据失败
     *
     * @param errorString 失败原因
     */
    @Override
    public void onError(String errorString) {
        // Any non-empty error shows a fixed network hint instead of errorString; an empty one
        // shows nothing.
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
    }
    @Override
    public void getPriceList(PriceBean price,PersonBean person) {
        // Storing the price is what makes the coupon row open its picker.
        mPriceBean = price;
        mShowPriceText.setText("服务费："+price.physical_price+"元");
        // A returned person fills the same fields the person picker fills, so the user can submit
        // without picking one.
        if(person != null){
            mPersonIDStr = person.family_id;
            mPersonNameStr = person.user_name;
            mPersonText.setText(mPersonNameStr);
        }
    }
    @Override
    public void onSuccess(OrderBean order) {
        // A null order does nothing; the booking screen stays in the back stack after a successful
        // submit because finish is not called.
        if(order != null){
            Intent intent = new Intent(mActivity, TestCheckActivity.class);
            intent.putExtra("order_tag",order);
            startActivity(intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume starts the page named TestInputListActivity and onPause ends it, so both calls
        // must keep the same name to stay paired.
        MobclickAgent.onPageStart("TestInputListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TestInputListActivity");
        MobclickAgent.onPause(this);
    }
}
