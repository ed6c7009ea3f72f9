/*
 * Collects a feedback text of up to 500 characters and sends it, with the user's mobile number,
 * through BackIdeaPNet, which reports back through the ISuccess callbacks onSuccess and onError.
 * The user bean arrives in the launching Intent, and a counter label tracks the input length as
 * the text changes. A successful submit shows a thanks toast and closes the screen, and page start
 * and end are reported to the analytics SDK in onResume and onPause.
 */
package com.gardedor.ren.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.presenter.net.BackIdeaPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

public class BackIdeaActivity extends BaseActivity implements ISuccess, View.OnClickListener {
    EditText mInputContent;
    TextView mInputNum;
    /**
     * Read from the "setting_user_info" Serializable extra; onClick sends its mobile field as the
     * sender of the feedback.
     */
    UserBean mUserBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_back_idea);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent(){
        mUserBean = (UserBean) getIntent().getSerializableExtra("setting_user_info");
    }

    @Override
    public void initView() {
        Button submit = $(R.id.back_idea_submit);
        submit.setOnClickListener(this);
        mInputNum = $(R.id.back_idea_input_num);
        mInputContent = $(R.id.back_idea_input);
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 500 characters the text is cut back to its first 500; setText fires this
                // listener again with length 500, which takes the else branch and shows "500/500".
                if (s.length() > 500) {
                    ToastUtils.showLong(mActivity, "输入超出限制");
                    mInputContent.setText(s.toString().substring(0, 500));
                }else {
                    // For example, 42 typed characters give the label "42/500".
                    mInputNum.setText(s.length()+"/"+"500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("意见反馈");

        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String content = mInputContent.getText().toString();
        // An empty input sends nothing and leaves the keyboard open; any non-empty text, even
        // whitespace only, is sent.
        if (content.isEmpty()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_idea_submit:
                BackIdeaPNet bp = new BackIdeaPNet(mActivity,this);
                bp.submit(mUserBean.mobile,content);
                // The keyboard is hidden as soon as the request is started, without waiting for
                // its result.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInputContent.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        // An empty error string is ignored; any other error shows a fixed network hint rather than
        // the string itself.
        if (errorString.isEmpty()) {
            return;
        }
        ToastUtils.showLong(mActivity,"请检查网络");
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // A false result leaves the screen open with the text kept, so the user can submit again.
        if (isSuccess) {
            ToastUtils.showLong(mActivity,"提交成功，感谢您对易康的支持");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BackIdeaActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BackIdeaActivity");
        MobclickAgent.onPause(this);
    }
}
