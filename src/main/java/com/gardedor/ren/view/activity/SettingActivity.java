/*
 * Settings screen that shows the avatar and name from a UserBean extra and links to an about page,
 * a disclaimer page, profile editing, feedback and logout. On each onResume the stored uid is
 * reloaded from SPUtils. An empty uid hides the exit row and sends avatar and feedback taps to
 * LoginActivity; a non-empty one shows the row and refreshes the avatar through UserPNet and
 * userInfo. Logout unregisters the push id through JPushUnRegisterPresenter, whose callback clears
 * stored data and finishes, and separately signs out of the TIM instant-messaging account.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.JPushUnRegisterPresenter;
import com.gardedor.ren.presenter.net.UserPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IUser;
import com.gardedor.ren.view.imp.JPushUnRegisterImp;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements
        JPushUnRegisterImp, IUser, View.OnClickListener {

    /**
     * Received under SETTING_USER_INFO. When it is null, initView only shows a network hint and
     * leaves the name blank.
     */
    UserBean mUserBean = null;
    RelativeLayout mExitLayout;
    CircleImageView mUserAvatar;
    /**
     * Empty means not signed in; onResume overwrites it before any tap can reach onClick.
     */
    String uid = "";
    /**
     * Extra key for the UserBean, used both to receive it here and to forward it to
     * BackIdeaActivity.
     */
    public static final String SETTING_USER_INFO = "setting_user_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_setting);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mUserBean = (UserBean) getIntent().getSerializableExtra(SETTING_USER_INFO);
    }

    @Override
    public void initView() {
        mUserAvatar = (CircleImageView) $(R.id.setting_avatar);
        mUserAvatar.setOnClickListener(this);
        TextView userName = (TextView) $(R.id.setting_name);

        if (mUserBean != null){
            Glide.with(mActivity).load(mUserBean.avatar_file).error(R.drawable.default_avatar).into(mUserAvatar);
            userName.setText(mUserBean.user_name);
        }else {
            ToastUtils.showLong(mActivity,"请检查网络");
        }

        RelativeLayout aboutLayout = (RelativeLayout) $(R.id.setting_about_layout);
        aboutLayout.setOnClickListener(this);
        RelativeLayout backIdeaLayout = (RelativeLayout) $(R.id.setting_back_idea_layout);
        backIdeaLayout.setOnClickListener(this);
        RelativeLayout mzsmLayout = (RelativeLayout) $(R.id.setting_mzsm_layout);
        mzsmLayout.setOnClickListener(this);

        mExitLayout = (RelativeLayout) $(R.id.setting_exit);
        mExitLayout.setOnClickListener(this);
    }

    private void initTitle() {
        ImageView titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        titleLeftImg.setImageResource(R.drawable.back);

        TextView titleLeftText = (TextView) findViewById(R.id.title_left_text);
        titleLeftText.setText("返回");

        TextView mTitle = (TextView) findViewById(R.id.title_middle_title);
        mTitle.setText("设置");

        LinearLayout back = (LinearLayout) findViewById(R.id.title_back_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_avatar:
                // Profile editing needs a stored uid; without one, LoginActivity opens instead.
                if (uid.equals("")) {
                    go2Login();
                }else {
                    Intent intent1 = new Intent(mActivity,ModifyInfoActivity.class);
                    intent1.putExtra("user_info_tag",mUserBean);
                    startActivity(intent1);
                }
                break;
            case R.id.setting_about_layout:
                Intent intent = new Intent(mActivity,WebViewActivity.class);
                // Both web rows open WebViewActivity with the page address under WEBACTIVITY_TAG
                // and need no sign-in.
                intent.putExtra(WebViewActivity.WEBACTIVITY_TAG,"http://service.example/index/mabout");
                startActivity(intent);
                break;
            case R.id.setting_back_idea_layout:
                // Feedback follows the same sign-in rule as the avatar and forwards the held bean.
                if (uid.equals("")) {
                    go2Login();
                }else {
                    Intent intent2 = new Intent(mActivity,BackIdeaActivity.class);
                    intent2.putExtra(SETTING_USER_INFO,mUserBean);
                    startActivity(intent2);
                }
                break;
            case R.id.setting_mzsm_layout:
                Intent intent3 = new Intent(mActivity,WebViewActivity.class);
                intent3.putExtra(WebViewActivity.WEBACTIVITY_TAG,"http://service.example/index/agree");
                startActivity(intent3);
                break;
            case R.id.setting_exit:
                // The push unregister and the TIM logout start together and do not wait on each
                // other. Only a successful unregister clears stored data and closes the screen,
                // and a TIM logout error is ignored.
                JPushUnRegisterPresenter ju = new JPushUnRegisterPresenter(mActivity,this);
                SPUtils spUtils = new SPUtils(mActivity);
                ju.unJPushRegister(spUtils.getJPushRegister());

                //退出即时通讯账号
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showLong(mActivity, "退出成功！");
                    }
                });
                break;
        }
    }

    @Override
    public void onError(String errorString) {
        // Only a non-empty message shows the network hint.
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
        }
    }

    /**
     * Refreshes only the avatar; the name set in initView is not updated here.
     */
    @Override
    public void userInfo(UserBean userBean) {
        if (userBean != null){
            Glide.with(mActivity).load(userBean.avatar_file).error(R.drawable.default_avatar).into(mUserAvatar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so signing in through LoginActivity and coming back
        // updates the exit row and avatar.
        SPUtils sp = new SPUtils(mActivity);
        uid = sp.getUID();
        if (uid.isEmpty()){
            mExitLayout.setVisibility(View.GONE);
        }else {
            UserPNet up = new UserPNet(mActivity,this);
            up.getData();
            mExitLayout.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    private void go2Login(){
        Intent intent = new Intent(mActivity,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void unJPushRegister(boolean isUnRegisterSuccess) {
        // On false nothing is cleared and the screen stays open.
        if (isUnRegisterSuccess){
            SPUtils sp = new SPUtils(mActivity);
            sp.exit();
            finish();
        }
    }
}
