/*
 * Displays one order's details. It takes an OrderBean from the launching intent, uses its order_id
 * to request the full order through FindServiceCheckPNet, and fills the views when the result
 * arrives through the IFindServiceCheck callbacks. The fetched bean replaces the intent copy, so
 * the follow-up screen opened from here gets the fetched data once it has arrived. Resume and
 * pause report the page to MobclickAgent under one fixed name.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.presenter.net.FindServiceCheckPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IFindServiceCheck;
import com.umeng.analytics.MobclickAgent;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, IFindServiceCheck {
    /**
     * Intent extra key for the Serializable OrderBean this screen needs. initView reads its
     * order_id with no null check, so the caller must supply it.
     */
    public static final String ORDER_DETAIL = "order_detail";

    OrderBean mOrderBean;

    RelativeLayout mOrderFollowingLayout;
    //order state
    TextView mOrderStateText;
    //hospital title
    ImageView mHospitalIcon;
    TextView mHospitalName;
    ImageView mIconTypeImg;
    TextView mHospitalSanJia;
    TextView mDepartment;
    TextView mDepartmentName;
    //order info
    TextView mServiceType;
    TextView mPersonName;
    TextView mServiceDate;
    TextView mPersonPhone;
    TextView mServicePersonName;
    //order price info
    TextView mTotalFee;
    TextView mServiceFee;
    TextView mCarText;
    TextView mDiagnosisText;
    TextView mDiscount;

    //net
    FindServiceCheckPNet mFindServiceCheckPNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_order_detail);
        initTitle();
        // initIntent must run before initView, which sends the request using the bean set here.
        initIntent();
        initView();
    }

    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_DETAIL);
    }

    @Override
    public void initView() {
        mOrderFollowingLayout = $(R.id.detail_following_layout);
        mOrderFollowingLayout.setOnClickListener(this);
        mOrderStateText = $(R.id.order_detail_state_text);
        mHospitalIcon = $(R.id.service_check_order_hospital_icon);
        mIconTypeImg = $(R.id.type_icon);
        mHospitalName = $(R.id.service_check_order_hospital_name);
        mHospitalSanJia = $(R.id.service_check_order_sanjia);
        mDepartment = $(R.id.service_check_order_department);
        mDepartmentName = $(R.id.service_check_order_department_name);
        mServiceType = $(R.id.service_check_order_type_name);
        mPersonName = $(R.id.service_check_order_person_name_show);
        mServiceDate = $(R.id.service_check_order_date_show);
        mPersonPhone = $(R.id.service_check_order_phone_show);
        mServicePersonName = $(R.id.service_check_order_service_person_show);
        mTotalFee = $(R.id.service_check_order_total_price_show);
        mServiceFee = $(R.id.service_check_order_service_price_show);
        mCarText = $(R.id.service_check_order_car_price_show);
        mDiagnosisText = $(R.id.service_check_order_diagnosis_price_show);
        mDiscount = $(R.id.service_check_order_discount_price_show);

        // Passes this activity as the callback target, so the result comes back through
        // getOrderDetail or onError.
        mFindServiceCheckPNet = new FindServiceCheckPNet(mActivity, this);
        // Until the response arrives, the views show only their layout defaults.
        mFindServiceCheckPNet.getData(mOrderBean.order_id);

    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单详情");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onError(String s) {
        // An empty message shows no toast. Any non-empty message shows the same network hint,
        // whatever its text.
        if (!s.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
    }

    @Override
    public void getOrderDetail(OrderBean data) {
        // A null result leaves the views unchanged and keeps the bean from the intent.
        if (data != null) {
            // Stored so that onClick forwards the fetched order rather than the intent copy.
            mOrderBean = data;
            mOrderStateText.setText(mOrderBean.status_text);
            // Loads the picture through GlideRoundTransform with argument 10, and shows
            // hospital_icon0 if the load fails.
            Glide.with(mActivity).load(data.pic).error(R.drawable.hospital_icon0).transform(new GlideRoundTransform(mActivity, 10)).into(mHospitalIcon);
            // With no doctor name, only the department shows. Otherwise the two are joined by a
            // dash, e.g. department and doctor become "department-doctor".
            if (TextUtils.isEmpty(data.doctor_name)) {
                mDepartmentName.setText(data.department_name);
            } else {
                mDepartmentName.setText(data.department_name + "-" + data.doctor_name);
            }
            // An empty name means a hospital display: hospital_name, the type_text label and the
            // department label are shown. A non-empty name is shown alone, with both labels
            // hidden.
            if (TextUtils.isEmpty(data.name)) {
                mHospitalName.setText(data.hospital_name);
                mHospitalSanJia.setVisibility(View.VISIBLE);
                mHospitalSanJia.setText(data.type_text);
                mDepartment.setVisibility(View.VISIBLE);
            } else {
                mHospitalName.setText(data.name);
                mDepartment.setVisibility(View.GONE);
                mHospitalSanJia.setVisibility(View.GONE);
            }
            mServiceType.setText(data.product_type);
            mPersonName.setText(data.family_name);
            mServiceDate.setText(data.appointment_time);
            mPersonPhone.setText(data.service_mobile);
            // Each amount is appended to the yuan sign exactly as received, with no number
            // formatting.
            mTotalFee.setText("￥" + data.total_amount);
            mServiceFee.setText("￥" + data.service_fee);
            mCarText.setText("￥" + data.car_fee);
            mDiagnosisText.setText("￥" + data.diagnosis_fee);
            mDiscount.setText("￥" + data.reduce_price);
            // Type "1" picks its icon from appointment_type 1 to 4. Types 2 to 7 each have a fixed
            // icon, with 3 and 5 sharing one and 6 and 7 sharing another. Any code not matched
            // leaves the icon set by the layout or by an earlier call.
            if ("1".equals(data.type)) {
                if ("1".equals(data.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_pu);
                } else if ("2".equals(data.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_zhuan);
                } else if ("3".equals(data.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_te);
                } else if ("4".equals(data.appointment_type)) {
                    mIconTypeImg.setImageResource(R.drawable.icon_ming);
                }
            } else if ("2".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_pei);
            } else if ("3".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_shuang);
            } else if ("4".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_hu);
            } else if ("5".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_shuang);
            } else if ("6".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_jian);
            } else if ("7".equals(data.type)) {
                mIconTypeImg.setImageResource(R.drawable.icon_jian);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_following_layout:
                Intent intent = new Intent(mActivity, OrderFollowingActivity.class);
                // Sends whichever bean is current: the intent copy before the fetch returns, and
                // the fetched one after.
                intent.putExtra("order_following", mOrderBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same name, so the pair marks the time this screen is
        // visible.
        MobclickAgent.onPageStart("OrderDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDetailActivity");
        MobclickAgent.onPause(this);
    }
}
