/*
 * Lets the user rate a doctor's attitude and the treatment effect, enter a disease name and write
 * a review. All of it is sent through CommentPNet with the doctor's id, read from the COMMENT_TAG
 * extra. Two RatingBar listeners capture the ratings as strings, while the text fields are read
 * only at submit time. isValid blocks the request with a toast naming the first missing item. A
 * successful result thanks the user and closes the screen, and page visits are reported to the
 * analytics SDK.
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
import com.gardedor.ren.presenter.net.CommentPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

public class CommentActivity extends BaseActivity implements ISuccess, View.OnClickListener {
    Button mSubmitBton;
    EditText mIllnessEdit;
    EditText mDoctorEdit;
    RatingBar mAttitude;
    RatingBar mEffect;

    public static final String COMMENT_TAG = "conmment_tag";
    /**
     * These start empty; mAttitudeStr and mEffectStr stay empty until the matching bar reports a
     * change, which is how isValid tells an untouched rating apart.
     */
    String mDoctorIDStr = "";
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
        setContentView(R.layout.activity_pinglun);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent(){
        // getStringExtra yields null when the extra is absent, replacing the empty default.
        mDoctorIDStr = getIntent().getStringExtra(COMMENT_TAG);
    }

    @Override
    public void initView() {
        mAttitude = $(R.id.pinglun_attitude_ratingbar);
        mEffect = $(R.id.pinglun_effect_ratingbar);
        mIllnessEdit = $(R.id.pinglun_illness);
        mDoctorEdit = $(R.id.pinglun_doctor);
        mSubmitBton = $(R.id.pinglun_submit);
        mSubmitBton.setOnClickListener(this);
        mAttitude.setOnRatingBarChangeListener(mAttitudeBarListener);
        mEffect.setOnRatingBarChangeListener(mEffectBarListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_submit:
                // isValid() returns true when every field is filled, so true here means the form
                // is ready to send.
                if (isValid()) {
                    CommentPNet cp = new CommentPNet(mActivity,this);
                    // The arguments go in the order doctor id, effect, attitude, disease name,
                    // review, so effect comes before attitude here.
                    cp.submit(mDoctorIDStr,mEffectStr,mAttitudeStr,mIllnessContentStr,mDoctorStr);
                }
                break;
        }
    }
    RatingBar.OnRatingBarChangeListener mAttitudeBarListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The float becomes text by concatenation, so 4.5 stars gives "4.5" and 3 stars gives
            // "3.0"; a bar moved back to zero gives "0.0", which still counts as rated.
            mAttitudeStr = rating + "";
        }
    };

    RatingBar.OnRatingBarChangeListener mEffectBarListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mEffectStr = rating + "";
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

    private boolean isValid(){
        boolean isValid = false;
        // The two text fields are copied here into the fields that onClick sends, so isValid must
        // run before submit.
        mIllnessContentStr = mIllnessEdit.getText().toString();
        mDoctorStr = mDoctorEdit.getText().toString();
        // Checks run in a fixed order (attitude, effect, disease name, review), and only the first
        // missing item is reported.
        if (mAttitudeStr.isEmpty()) {
            ToastUtils.showLong(mActivity,"请为医生的态度打分，谢谢您!");
        } else if (mEffectStr.isEmpty()) {
            ToastUtils.showLong(mActivity,"请为治疗效果打分，谢谢您!");
        } else if (mIllnessContentStr.isEmpty()) {
            ToastUtils.showLong(mActivity,"请输入疾病名称，谢谢您!");
        } else if (mDoctorStr.isEmpty()) {
            ToastUtils.showLong(mActivity,"请输入对医生的评价，谢谢您!");
        }
        else
            isValid = true;

        return isValid;
    }

    @Override
    public void onError(String errorString) {
        // Empty error text is ignored; any other error shows a general network hint instead of the
        // message.
        if (errorString.isEmpty()) {
            return;
        }
        ToastUtils.showLong(mActivity,"请检查网络");
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // On false the form stays open with its input kept for another try.
        if (isSuccess) {
            ToastUtils.showLong(mActivity,"评论成功，谢谢您!");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentActivity");
        MobclickAgent.onPause(this);
    }
}
