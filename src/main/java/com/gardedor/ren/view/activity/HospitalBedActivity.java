/*
 * Builds and sends a booking for a hospital bed plus surgery. The hospital and department, the
 * doctor and the patient come back from list screens started for result. Dates and week labels
 * arrive through fragment callbacks, and the free-text fields are read from their edit boxes only
 * at submit time. init fills the two fragment lists and then initView wires clicks, finds views,
 * builds the dot rows and pager adapters, and asks PriceListPNet for a default patient. The order
 * button runs isValid and, if it passes, HospitalBedPNet.submit; onSuccess or onError then closes
 * the progress dialog.
 */
package com.gardedor.ren.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.HospitalBedPNet;
import com.gardedor.ren.presenter.net.PriceListPNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateDoctorlFragmentPagerAdapter;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.fragment.DateFragment4;
import com.gardedor.ren.view.fragment.DateFragment5;
import com.gardedor.ren.view.fragment.DateFragment6;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.IHospitalBed;
import com.gardedor.ren.view.imp.IPriceList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking form for a hospital bed and surgery. Two pagers of three date fragments each (1–3 for
 * admission, 4–6 for surgery) report picks back through onCallBackDate, and the week label comes
 * back through getCurrentSunday. Submission is allowed only once isValid() returns true.
 */
public class HospitalBedActivity extends BaseActivity implements IPriceList, IHospitalBed, IGetCurrentSunday, ICallBackDate, View.OnClickListener {
    /**
     * These are static and written from outside this class; onActivityResult reads mHospitalName
     * and mDepartmentName whatever the result code. init() clears them, so a new screen starts
     * without a hospital.
     */
    public static String mHospitalID = "", mHospitalName = "", mDepartmentID = "", mDepartmentName = "";
    /**
     * Index of the enabled dot in the surgery-date row; it starts at 0 to match the first dot that
     * initDot enables.
     */
    int lastPos;
    /**
     * The six fragments live in fields, created once per activity, so onCallBackDate can call
     * setBtonBackgroud on the unpicked ones directly.
     */
    DateFragment1 mDateFragment1 = new DateFragment1();
    DateFragment2 mDateFragment2 = new DateFragment2();
    DateFragment3 mDateFragment3 = new DateFragment3();
    DateFragment4 mDateFragment4 = new DateFragment4();
    DateFragment5 mDateFragment5 = new DateFragment5();
    DateFragment6 mDateFragment6 = new DateFragment6();
    LinearLayout mHospitalBedDotGroupLayout;
    ViewPager mHospitalBedDateViewPager;
    /**
     * These lists back the two pager adapters, and their size (3) is the modulus the page
     * listeners use to find a dot.
     */
    List<BaseFragment> hospitalFragmentList = new ArrayList<>();
    List<BaseFragment> doctorFragmentList = new ArrayList<>();
    TextView mHospitalNameTxt;
    TextView mHospitalDate;
    EditText mInputDoctorNameEdit;
    TextView mDoctorDate;
    TextView mPersonName;
    EditText mInputIllnessNameEdit;
    EditText mReadyPersonPhoneEdit;
    EditText mInputIllnessContentEdit;
    LinearLayout mDoctorDotGroupLayout;
    /**
     * Index of the enabled dot in the admission-date row, kept in step with the first dot enabled
     * by initDot.
     */
    int lastPosition = 0;
    ViewPager.OnPageChangeListener mHospitalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Folding the page index by the list size keeps it within the three dot children, e.g.
            // index 4 would map to dot 1; the new dot is enabled and the one recorded last is
            // disabled.
            i %= hospitalFragmentList.size();
            mHospitalBedDotGroupLayout.getChildAt(i).setEnabled(true);
            mHospitalBedDotGroupLayout.getChildAt(lastPosition).setEnabled(false);
            lastPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    ViewPager.OnPageChangeListener mDoctorListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Same dot switching as the admission row, but on the surgery row and its own index
            // lastPos.
            i %= doctorFragmentList.size();
            mDoctorDotGroupLayout.getChildAt(i).setEnabled(true);
            mDoctorDotGroupLayout.getChildAt(lastPos).setEnabled(false);
            lastPos = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    ViewPager mDoctorDateViewPager;
    /**
     * Surgery date: day_time comes from onCallBackDate and is sent as-is, while mDoctorDateStr is
     * the week label from getCurrentSunday and is only checked for presence.
     */
    private String mDoctorDateDay_time = "", mDoctorDateStr = "";
    /**
     * Admission-date counterparts of the surgery fields above, filled by the same two callbacks
     * with index or flag 1.
     */
    private String mHospitalaDateDay_time = "", mHospitalDateStr = "";
    /**
     * Patient name and family id come from the picker result or the default patient; the other
     * four are copied from edit boxes in isValid.
     */
    private String mPersonNameStr = "", mPersonFidStr = "", mDoctorNameStr = "", mIllNameStr = "", mPhoneStr = "", mIllContentStr = "";
    /**
     * The two chosen dates are kept as the raw strings the fragments report and are turned into
     * seconds only when submitting.
     */
    private String mDoctorName = "", mDoctorID = "", mChooseHospitalDate = "", mChooseDepartmentDate = "";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        init();
    }

    @Override
    public void init() {
        setContentView( R.layout.activity_hospital_bed );
        mHospitalID = mHospitalName = mDepartmentID = mDepartmentName = "";
        // Clearing the lists before adding keeps them at three fragments each if init runs again
        // on the same instance.
        hospitalFragmentList.clear();
        hospitalFragmentList.add( mDateFragment1 );
        hospitalFragmentList.add( mDateFragment2 );
        hospitalFragmentList.add( mDateFragment3 );
        doctorFragmentList.clear();
        doctorFragmentList.add( mDateFragment4 );
        doctorFragmentList.add( mDateFragment5 );
        doctorFragmentList.add( mDateFragment6 );
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        //先监听
        initClick();
        mHospitalNameTxt = (TextView) $( R.id.bed_choose_hospital_department_text );
        mHospitalDate = (TextView) $( R.id.hospital_bed_date_text );
        mInputDoctorNameEdit = (EditText) $( R.id.bed_choose_doctor_edittext );
        mDoctorDate = (TextView) $( R.id.hospital_doctor_date_text );
        mPersonName = (TextView) $( R.id.bed_choose_person_text );
        mInputIllnessNameEdit = (EditText) $( R.id.bed_input_illness );
        mReadyPersonPhoneEdit = (EditText) $( R.id.bed_input_phone );
        mInputIllnessContentEdit = (EditText) $( R.id.bed_input_illness_content );
        mHospitalBedDotGroupLayout = (LinearLayout) $( R.id.hospital_bed_date_dot_group_layou );
        mDoctorDotGroupLayout = (LinearLayout) $( R.id.hospital_doctor_date_dot_group );
        mHospitalBedDateViewPager = (ViewPager) $( R.id.hospital_bed_date_content );
        // A limit of 3 is above the page count, so all three date fragments stay in memory instead
        // of being torn down when paged away.
        mHospitalBedDateViewPager.setOffscreenPageLimit( 3 );
        // Both dot layouts and pagers must be looked up first, because initDot adds dots to the
        // layout and sets the adapter on the pager.
        initDot( 1 );
        mDoctorDateViewPager = (ViewPager) $( R.id.hospital_doctor_date_content );
        mDoctorDateViewPager.setOffscreenPageLimit( 3 );
        initDot( 2 );

        // The reply is used here only through getPriceList's PersonBean, which prefills the
        // patient; the "3" argument is passed through unchanged.
        new PriceListPNet( mActivity, this ).getPriceList( "", "", "3" );

    }

    /**
     * Flag 1 builds the admission row and pager and flag 2 the surgery ones; any other flag adds
     * nothing.
     */
    private void initDot( int mFlag ) {
        // 初始化viewpage底部的小点
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView( mActivity );// 每遍历一次，就产生一个图片对象、
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            params.rightMargin = 20;
            point.setLayoutParams( params );
            point.setBackgroundResource( R.drawable.date_selectpoint );
            if (i == 0) {// 进来的时候，默认选中selected被选择的灰色小点
                point.setEnabled( true );
            } else {
                point.setEnabled( false );
            }
            if (1 == mFlag) {
                mHospitalBedDotGroupLayout.addView( point );
            } else if (2 == mFlag) {
                mDoctorDotGroupLayout.addView( point );
            }

        }
        // The adapter and listener are attached after the dots exist, since the listener reads dot
        // children by index.
        if (1 == mFlag) {
            DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter( getSupportFragmentManager(), hospitalFragmentList, mActivity );
            mHospitalBedDateViewPager.setAdapter( adapter );
            mHospitalBedDateViewPager.setOnPageChangeListener( mHospitalListener );
        } else if (2 == mFlag) {
            DateDoctorlFragmentPagerAdapter adapter = new DateDoctorlFragmentPagerAdapter( getSupportFragmentManager(), doctorFragmentList, mActivity );
            mDoctorDateViewPager.setAdapter( adapter );
            mDoctorDateViewPager.setOnPageChangeListener( mDoctorListener );
        }
    }

    private void initTitle() {
        ( (ImageView) findViewById( R.id.title_left_img ) ).setImageResource( R.drawable.back );
        ( (TextView) findViewById( R.id.title_left_text ) ).setText( "返回" );
        ( (TextView) findViewById( R.id.title_middle_title ) ).setText( "床位手术" );
        ( (LinearLayout) findViewById( R.id.title_back_layout ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
    }

    /**
     * Registers this activity as click listener for eight views; it runs before the field lookups
     * because it only needs $.
     */
    private void initClick() {
        int[] RID = {R.id.bed_choose_hospital_department, R.id.hospital_bed_date_left, R.id.hospital_bed_date_right,
                R.id.bed_choose_doctor, R.id.hospital_doctor_date_left, R.id.hospital_doctor_date_right
                , R.id.bed_choose_person, R.id.hospital_bed_order_button
        };
        for (int rid : RID) {
            View v = $( rid );
            v.setOnClickListener( this );
        }

    }

    @Override
    public void onClick( View view ) {
        Intent intent;
        int current = 0;
        switch (view.getId()) {
            case R.id.bed_choose_hospital_department://选择医院 科室
                intent = new Intent( mActivity, HospitalListActivity2.class );
                // Request codes are not checked on return; onActivityResult tells results apart by
                // result code instead.
                startActivityForResult( intent, 0x205 );
                break;
            case R.id.hospital_bed_date_left://使用日期
                // Arrows move the pager by one page; e.g. on page 2 the right arrow gives 3, which
                // fails < 3, so nothing happens. From page 0 the left arrow gives -1, which this
                // check passes on, while the surgery checks require > -1.
                current = mHospitalBedDateViewPager.getCurrentItem() - 1;
                if (current >= -1 && current < 3) {
                    mHospitalBedDateViewPager.setCurrentItem( current );
                }
                break;
            case R.id.hospital_bed_date_right:
                current = mHospitalBedDateViewPager.getCurrentItem() + 1;
                if (current >= -1 && current < 3) {
                    mHospitalBedDateViewPager.setCurrentItem( current );
                }
                break;
            case R.id.hospital_doctor_date_left://手术日期
                current = mDoctorDateViewPager.getCurrentItem() - 1;
                if (current > -1 && current < 3) mDoctorDateViewPager.setCurrentItem( current );
                break;
            case R.id.hospital_doctor_date_right://手术日期
                current = mDoctorDateViewPager.getCurrentItem() + 1;
                if (current > -1 && current < 3) {
                    mDoctorDateViewPager.setCurrentItem( current );
                }
                break;
            case R.id.bed_choose_doctor://选择医生
                // The doctor list needs the hospital and department ids, so it is blocked with a
                // toast until a hospital is chosen.
                if (mHospitalID.isEmpty()) {
                    ToastUtils.showLong( mActivity, "请先选择医院，科室" );
                    return;
                }
                intent = new Intent( mActivity, DoctorListActivity.class );
                intent.putExtra( "hospital_id", mHospitalID );
                intent.putExtra( "department_id", mDepartmentID );
                startActivityForResult( intent, 0x206 );
                break;
            case R.id.bed_choose_person://选择就诊人
                intent = new Intent( mActivity, PersonListActivity.class );
                startActivityForResult( intent, 0x207 );
                break;
            case R.id.hospital_bed_order_button:
                // isValid must run first, because it copies the edit boxes into the fields this
                // submit reads.
                if (isValid()) {
                    setProgressDialogShow( true );
                    HospitalBedPNet hb = new HospitalBedPNet( mActivity, this );
                    // Arguments in order: hospital, department, admission time, doctor name,
                    // surgery time, patient family id, illness name, illness text, doctor id,
                    // surgery day_time, admission day_time, phone; both times are divided by 1000
                    // and sent as decimal strings.
                    hb.submit( mHospitalID, mDepartmentID, TimeUtils.fromDatetoStamp1( mChooseHospitalDate ) / 1000 + "", mDoctorNameStr, TimeUtils.fromDatetoStamp1( mChooseDepartmentDate ) / 1000 + "", mPersonFidStr,
                            mIllNameStr, mIllContentStr, mDoctorID, mDoctorDateDay_time, mHospitalaDateDay_time, mPhoneStr );
                }
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // The hospital label is rebuilt from the static fields on every return, before the result
        // code is checked; with both empty it shows only two spaces.
        mHospitalNameTxt.setText( mHospitalName + "  " + mDepartmentName );
        // 0x222 carries the doctor and 0x111 the patient; any other code, cancel included, only
        // refreshes the label above.
        switch (resultCode) {
            case 0x222://医生列表
                mDoctorName = data.getStringExtra( "doctor_name" );
                mDoctorID = data.getStringExtra( "doctor_id" );
                mInputDoctorNameEdit.setText( mDoctorName );
                break;
            case 0x111://就诊人
                mPersonNameStr = data.getStringExtra( "person_name" );
                mPersonFidStr = data.getStringExtra( "person_fid" );
                mPersonName.setText( mPersonNameStr );
                break;
        }

    }

    /**
     * Returns true when the form is complete. It also copies the edit-text
     * contents into fields that submit then reads, so it must run before submit. The first missing
     * item wins, and only its toast is shown.
     */
    private boolean isValid() {
        // The edit boxes are read on every call, so a failed check still leaves these fields
        // holding the current text.
        mDoctorNameStr = mInputDoctorNameEdit.getText().toString();
        mIllNameStr = mInputIllnessNameEdit.getText().toString();
        mPhoneStr = mReadyPersonPhoneEdit.getText().toString();
        mIllContentStr = mInputIllnessContentEdit.getText().toString();
        boolean isValid = false;
        // Checks run in screen order, and each date needs both its picked day and its week label
        // from getCurrentSunday.
        if (mHospitalName.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择医院，科室" );
        } else if (mChooseHospitalDate.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择住院时间" );
        } else if (mHospitalDateStr == null || mHospitalDateStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择住院时间" );
        } else if (mDoctorNameStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请输入医生名字" );
        } else if (mChooseDepartmentDate.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择手术时间" );
        } else if (mDoctorDateStr == null || mDoctorDateStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择手术时间" );
        } else if (mIllNameStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请输入确诊的病情" );
        } else if (mPersonNameStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请选择就诊患者" );
        } else if (mPhoneStr.isEmpty()) {
            ToastUtils.showLong( mActivity, "请输入备用手机号" );
        } else if (mPhoneStr.length() != 11) {
            ToastUtils.showLong( mActivity, "请输入正确的手机号" );
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onError( String str ) {
        // Any non-empty message shows the same network toast; the progress dialog is closed even
        // when the message is empty.
        if (!str.isEmpty()) {
            ToastUtils.showLong( mActivity, "请检查网络" );
        }
        setProgressDialogShow( false );
    }

    @Override
    public void onCallBackDate( String date, String mDay_time, int mFragmetIndex, int mChoosed ) {
        if (mFragmetIndex == 1) {
            mHospitalaDateDay_time = mDay_time;
            mChooseHospitalDate = date;
            if (1 == mChoosed) {
                mDateFragment2.setBtonBackgroud();
                mDateFragment3.setBtonBackgroud();
            } else if (2 == mChoosed) {
                mDateFragment1.setBtonBackgroud();
                mDateFragment3.setBtonBackgroud();
            } else if (3 == mChoosed) {
                mDateFragment2.setBtonBackgroud();
                mDateFragment1.setBtonBackgroud();
            }
        } else if (mFragmetIndex == 2) {
            mDoctorDateDay_time = mDay_time;
            mChooseDepartmentDate = date;
            if (4 == mChoosed) {
                mDateFragment5.setBtonBackgroud();
                mDateFragment6.setBtonBackgroud();
            } else if (5 == mChoosed) {
                mDateFragment4.setBtonBackgroud();
                mDateFragment6.setBtonBackgroud();
            } else if (6 == mChoosed) {
                mDateFragment4.setBtonBackgroud();
                mDateFragment5.setBtonBackgroud();
            }
        }
    }

    @Override
    public void getCurrentSunday( String str, int mFlag ) {
        if (1 == mFlag) {
            mHospitalDateStr = str;
            mHospitalDate.setText( str );

        } else if (2 == mFlag) {
            mDoctorDateStr = str;
            mDoctorDate.setText( str );

        }
    }

    @Override
    public void onSuccess( OrderBean bean ) {
        // With a null bean the progress dialog stays up and no dialog is shown.
        if (null != bean) {
            setProgressDialogShow( false );
            showDialog();
        }
    }

    /**
     * 显示温馨提示对话框
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder( mActivity );
        dialog.setTitle( "温馨提示" );
        dialog.setMessage( "预约信息提交成功，请等待客服人员联系您。如有疑问，请拨打：4000-000000" );
        // Confirming the notice closes the booking screen.
        dialog.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                finish();
            }
        } );
        dialog.create().show();
    }

    @Override
    public void getPriceList( PriceBean priceBean, PersonBean personBean ) {
        if (personBean != null) {
            mPersonFidStr = personBean.family_id;
            mPersonNameStr = personBean.user_name;
            mPersonName.setText( mPersonNameStr );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking start here and are ended by the matching calls in onPause.
        MobclickAgent.onPageStart( "HospitalBedActivity" ); //统计页面
        MobclickAgent.onResume( this ); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "HospitalBedActivity" );
        MobclickAgent.onPause( this );

    }
}
