/*
 * Shows one recommended consultation order passed in under ORDER_TAG: its number, picture, type,
 * department, status and price, with one action button. init sets the layout first, then the
 * title, then reads the order. initView must run last because it dereferences mOrderBean. The
 * button's label and visibility follow cancel_status, status and is_review. A click goes to
 * payment for status "1" or to commenting for status "4".
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.custom.ListViewForScrollView;

/**
 * 推荐会诊订单详情页面
 */

public class OrderRecomandMeetingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the Serializable OrderBean this screen shows.
     */
    public static String ORDER_TAG = "order_tag";
    ImageView mAvatarsImg;
    TextView mOederTypeTV;
    TextView mPayStateTV;
    TextView mDepartmentTV;
    TextView mPayNumTV;
    TextView mOrderNoTV;
    TextView mOrderType;
    Button mPayBton;
    ListViewForScrollView mListViewForScrollView;

    OrderBean mOrderBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_meeting_recommand_detail);
        initTitle();
        initIntent();
        initView();
    }

    private void initIntent() {
        // initView reads this order directly, so it must be set before initView runs.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(ORDER_TAG);
    }


    @Override
    public void initView() {
        mOrderNoTV = (TextView) findViewById(R.id.order_no); //订单号
        mAvatarsImg = (ImageView) findViewById(R.id.icon_doctor_avatars);
        mOrderType = (TextView) findViewById(R.id.order_type);   //订单类型
        mDepartmentTV = (TextView) findViewById(R.id.order_department); //科室
        mPayStateTV = (TextView) findViewById(R.id.order_state); //状态
        mPayNumTV = (TextView) findViewById(R.id.order_price_num); //价钱
        mPayBton = (Button) $(R.id.order_now_pay); //支付按钮
        // The listener is attached before the fields are filled. onClick decides by status whether
        // a click does anything.
        mPayBton.setOnClickListener(this);
        mOrderNoTV.setText("订单编号：" + mOrderBean.order_no);
        // The picture loads through GlideRoundTransform and shows the hospital icon if the load
        // fails.
        Glide.with(mActivity)
                .load(mOrderBean.pic)
                .error(R.drawable.hospital_icon0)
                .transform(new GlideRoundTransform(mActivity, 10))
                .into(mAvatarsImg);
        mOrderType.setText("类型：" + mOrderBean.appointment_name);
        mDepartmentTV.setText("科室：" + mOrderBean.department_name);
        mPayStateTV.setText("状态：" + mOrderBean.status_text);
        mPayNumTV.setText("￥" + mOrderBean.total_amount);
        //订单取消状态
        if (("1").equals(mOrderBean.cancel_status)) {
            // Under cancel_status "1", status "4" makes a green comment button that is visible
            // only while is_review is "0". Status "1" keeps the button visible for paying, and
            // other statuses hide it. For example, status "2" hides it.
            if (("4").equals(mOrderBean.status)) {
                mPayBton.setText("去评论");
                mPayBton.setBackgroundResource(R.drawable.color_44b181_bg);
                if (mOrderBean.is_review.equals("0")) {
                    mPayBton.setVisibility(View.VISIBLE);
                } else {
                    mPayBton.setVisibility(View.GONE);
                }
            } else if (("1").equals(mOrderBean.status)) {
                mPayBton.setVisibility(View.VISIBLE);
            } else {
                mPayBton.setVisibility(View.GONE);
            }
        } else if (("2").equals(mOrderBean.cancel_status)) {
            // cancel_status "2" hides the button. Other values keep the visibility set by the
            // layout.
            mPayBton.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("订单详情");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_now_pay:  //进入支付界面
                // Status "1" opens payment and status "4" opens commenting, each with the whole
                // order. Other statuses ignore the click.
                if ("1".equals(mOrderBean.status)) {
                    Intent intent = new Intent(mActivity, PayMeetingActivity.class);
                    intent.putExtra(PayMeetingActivity.PAY_TAG, mOrderBean);
                    startActivity(intent);
                } else if ("4".equals(mOrderBean.status)) {
                    Intent intent = new Intent(mActivity, NewCommentActivity.class);
                    intent.putExtra("conmment_tag", mOrderBean);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

}
