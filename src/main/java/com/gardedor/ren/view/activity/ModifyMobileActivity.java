/*
 * Changes the account's mobile number in two steps: request an SMS code for the entered number,
 * then submit the number with the code through ModifyMobilePNet. Requesting a code starts a
 * 60-second CountDownTime that disables the button and shows the remaining seconds until onFinish
 * restores it. Network replies arrive through the ILogin callbacks. A successful update stores the
 * number in preferences and returns it to ModifyInfoActivity with MODIFY_USER_INFO_MOBILE as the
 * result code.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.presenter.net.ModifyMobilePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.MobileUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.ILogin;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class ModifyMobileActivity extends BaseActivity implements ILogin, ICountDownTime, View.OnClickListener {
    public static final String MODIFY_MOBILE_TAG = "modify_mobile_tag";
    /**
     * Sent as a result code, not a request code; ModifyInfoActivity matches it in its resultCode
     * switch.
     */
    public static final int MODIFY_USER_INFO_MOBILE = 0x444;
    /**
     * Captured when a code is requested. Submission sends this value, not the field's current
     * text, so editing the number after requesting a code changes nothing that is sent.
     */
    String mMobileStr = "";
    String mCodeStr = "";
    EditText mMobile; // 新手机号
    EditText mCode;// 验证码
    Button mGetCode; // 获取验证码
    Button OK; // 确定
    ModifyMobilePNet mModifyMobilePNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_modify_mobile);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        mMobile = (EditText) $(R.id.modify_mobile_input);
        mCode = (EditText) $(R.id.modify_pwd_input);
        mGetCode = (Button) $(R.id.modify_get_code);
        mGetCode.setOnClickListener(this);
        OK = (Button) $(R.id.modify_ok);
        OK.setOnClickListener(this);
        mModifyMobilePNet = new ModifyMobilePNet(mActivity, this);

    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("修改手机号");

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
            case R.id.modify_get_code:
                // Two checks in order. If mobileISEmpty fails, the toast asks for a number. If
                // Machth fails, the toast asks for a valid number. Only when both pass is a code
                // requested.
                mMobileStr = mMobile.getText().toString();
                if (MobileUtils.mobileISEmpty(mMobileStr)) {
                    if (MobileUtils.Machth(mMobileStr)) {
                        // Runs 60 000 ms in 1000 ms ticks. The button is greyed and made
                        // unclickable before the request is sent, so further taps cannot start a
                        // second countdown.
                        CountDownTime mCountDownTime = new CountDownTime(60 * 1000, 1000, this);
                        mCountDownTime.start();
                        mGetCode.setTextColor(getResources().getColor(R.color.color_dddddd));
                        mGetCode.setClickable(false);
                        mModifyMobilePNet.getCode(mMobileStr);
                    } else {
                        ToastUtils.showLong(mActivity, "请输入正确的手机号");
                    }
                } else {
                    ToastUtils.showLong(mActivity, "请输入手机号");

                }

                break;
            case R.id.modify_ok:
                String code = mCode.getText().toString();
                // Only checks that the code is non-empty. If no code was requested, mMobileStr is
                // still the empty string it started as.
                if (code.length() > 0) {
                    mModifyMobilePNet.update(mMobileStr, code);
                } else {
                    ToastUtils.showLong(mActivity, "请输入验证码");
                }

                break;
        }
    }

    @Override
    public void onFinish(boolean isFinish) {
        if (isFinish) {
            mGetCode.setText("获取验证码");
            mGetCode.setTextColor(getResources().getColor(R.color.color_43af80));
            mGetCode.setClickable(true);
        }
    }

    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        // 倒计时剩余秒数
        mGetCode.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onError(String errorString) {
        // The network toast appears only for a non-empty message; a running countdown is left
        // alone.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
    }

    @Override
    public void getCode(boolean isGet) {
        if (isGet) {
            ToastUtils.showLong(mActivity, "短信已发送，请注意查收！");
        }
    }

    @Override
    public void login(boolean isLogin) {
        // The update's success arrives through the login callback. The new number is saved to
        // preferences, then returned as the result before the screen closes.
        if (isLogin) {
            ToastUtils.showLong(mActivity, "修改成功");
            new SPUtils(mActivity).setTelephone(mMobileStr);
            Intent intent = new Intent();
            intent.putExtra(MODIFY_MOBILE_TAG, mMobileStr);
            setResult(MODIFY_USER_INFO_MOBILE, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session timing, closed again in onPause.
        MobclickAgent.onPageStart("ModifyMobileActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyMobileActivity"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
