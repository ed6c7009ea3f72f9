/*
 * Collects a review of one order, made of two star ratings and two text fields, and submits it.
 * The order comes from the intent extra keyed COMMENT_TAG. The rating listeners record each bar's
 * value as a string, and isValid reads both text boxes and checks all four values. Only then is
 * CommentOrderPNet asked to post the review, and its result comes back through onSuccess or
 * onError.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.presenter.net.CommentOrderPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;

public class NewCommentActivity extends BaseActivity implements ISuccess, View.OnClickListener {
    /**
     * This is the intent extra key under which the calling screen passes the OrderBean; initIntent
     * casts whatever is stored there to OrderBean.
     */
    public static final String COMMENT_TAG = "conmment_tag";
    OrderBean mOrderBean = null;
    Button mSubmitBton;

    RatingBar mAttitude;
    RatingBar mEffect;

    EditText mIllnessEdit;
    EditText mDoctorEdit;

    /**
     * Each rating string stays empty until the user moves the matching bar, and isValid treats
     * empty as not yet rated. For example, a bar moved to 3.5 stores "3.5".
     */
    String mAttitudeStr = "";
    String mEffectStr = "";
    String mIllnessContentStr = "";
    String mDoctorStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_new_comment);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mOrderBean = (OrderBean) getIntent().getSerializableExtra(COMMENT_TAG);
    }

    @Override
    public void initView() {
        mAttitude = $(R.id.pinglun_attitude_ratingbar);
        mEffect = $(R.id.pinglun_effect_ratingbar);
        mIllnessEdit = $(R.id.pinglun_illness);
        mDoctorEdit = $(R.id.talk_content);
        mSubmitBton = $(R.id.pinglun_submit);
        mSubmitBton.setOnClickListener(this);

        // These listener fields are initialised when the object is constructed, before onCreate
        // runs, so they already exist when they are wired here.
        mAttitude.setOnRatingBarChangeListener(mAttitudeBarListener);
        mEffect.setOnRatingBarChangeListener(mEffectBarListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_submit:
                if (isValid()) {
                    CommentOrderPNet cp = new CommentOrderPNet(mActivity, this);
                    // mOrderBean.id identifies the order, and the texts and ratings sent are the
                    // ones isValid captured just above.
                    cp.reviewOrder(mOrderBean.id, mDoctorStr, mIllnessContentStr, mEffectStr, mAttitudeStr);
                }
                break;
        }

    }

    RatingBar.OnRatingBarChangeListener mAttitudeBarListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mAttitudeStr = "" + rating;
        }
    };
    RatingBar.OnRatingBarChangeListener mEffectBarListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mEffectStr = "" + rating;
        }
    };

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("我要评价");
        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The checks run in a fixed order: attitude, effect, disease name, then review text. Only the
     * first missing item is toasted, so a user with several gaps sees them one at a time. The
     * method also copies both text boxes into the fields that onClick then sends.
     */
    private boolean isValid() {
        boolean flag = false;
        mIllnessContentStr = mIllnessEdit.getText().toString();
        mDoctorStr = mDoctorEdit.getText().toString();
        if (mAttitudeStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请为医生的态度打分，谢谢您!");
        } else if (mEffectStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请为治疗效果打分，谢谢您!");
        } else if (mIllnessContentStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请输入疾病名称，谢谢您!");
        } else if (mDoctorStr.isEmpty()) {
            ToastUtils.showLong(mActivity, "请输入对会诊的评价，谢谢您!");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onError(String errorString) {
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, errorString);
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // A false result leaves the screen open with no message; only success thanks the user and
        // closes the screen.
        if (isSuccess) {
            ToastUtils.showLong(mActivity, "评论成功，谢谢您!");
            finish();
        }
    }
}
