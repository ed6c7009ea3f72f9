/*
 * Edits the nickname. The input is prefilled from the UserBean passed under
 * ModifyInfoActivity.USER_INFO and saved from the title bar's right-hand text through
 * ModifyInfoPNet.updateUser. On success the new name goes back to the caller under
 * MODIFY_USER_INFO_RESULT_CODE.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.presenter.net.ModifyInfoPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener, ISuccess {
    public static final String MODIFY_USER_INFO_NAME = "modify_user_info_name";
    /**
     * Result code that ModifyInfoActivity matches to read MODIFY_USER_INFO_NAME from the returned
     * intent.
     */
    public static final int MODIFY_USER_INFO_RESULT_CODE = 0x333;
    UserBean mUserBean;
    EditText mInputName; // 昵称
    /**
     * Captured when save is tapped. onSuccess returns this value rather than rereading the field,
     * which may have changed since.
     */
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_modify_name);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mUserBean = (UserBean) getIntent().getSerializableExtra(ModifyInfoActivity.USER_INFO);

    }

    @Override
    public void initView() {
        mInputName = (EditText) $(R.id.modify_name);
        if (mUserBean != null) {
            mInputName.setText(mUserBean.user_name);
        }
        ImageView clean = (ImageView) $(R.id.modify_name_clean);
        clean.setOnClickListener(this);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("昵称");

        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand title text acts as the save button and is handled in onClick.
        TextView tv = (TextView) $(R.id.title_right_text);
        tv.setText("保存");
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_name_clean:
                mInputName.setText("");
                break;
            case R.id.title_right_text:
                // No local check, so an empty name is sent as it is.
                name = mInputName.getText().toString();
                ModifyInfoPNet mp = new ModifyInfoPNet(mActivity, this);
                // Sends the name with a null file and 1; ModifyInfoActivity uses the same method
                // for the avatar with "", a file and 2.
                mp.updateUser(name, null, 1);
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        // On failure only a toast is shown and the screen stays open, so the user can retry.
        if (!errorString.isEmpty()) {
            ToastUtils.showLong(mActivity, "修改失败");
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if (isSuccess) {
            ToastUtils.showLong(mActivity, "修改成功");
            Intent intent = new Intent();
            intent.putExtra(MODIFY_USER_INFO_NAME, name);
            // The result must be set before finish so that the caller receives it.
            setResult(MODIFY_USER_INFO_RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyNameActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyNameActivity"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
