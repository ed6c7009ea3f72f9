/*
 * Base for the app's screens: on create it stores the Activity in mActivity and registers it with
 * the shared ActivityManager, and on destroy it removes it again. It offers typed findViewById
 * shortcuts and owns one reusable progress dialog. Subclasses call super.onCreate before init,
 * since $ and the dialog depend on mActivity being set.
 */
package com.gardedor.ren.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    private ProgressDialog mProgressDialog;
    protected Activity mActivity ;
    TextView loadingInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityManager.getInstance().pushActivity(this);
    }

    public void finish(boolean isFinish){
    }

    public void isConnected(){
    }

    /**
     * 初始化方法
     */
    public void init() {
    }

    /**
     * 控件实例化
     */
    public void initView() {
    }

    /**
     * The generic type is inferred from the assignment target, so a wrong target type fails with a
     * ClassCastException at the caller, not here.
     */
    public <T extends View> T $(int resId) {
        return (T) $(mActivity, resId);
    }

    public static <T extends View> T $(Activity activity, int resId) {
        return (T) activity.findViewById(resId);
    }

    public static <T extends View> T $(View rootView, int resId) {
        return (T) rootView.findViewById(resId);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 设置进度条对话框
     */
    public void setProgressDialogShow(boolean isShow) {
        if (isShow) {
            // One dialog is created lazily and reused by every later show, with its settings
            // applied again each time.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
            }
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("载入中，请稍候...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Exceptions from show are caught and dropped, so a failed show leaves the screen
            // running without a dialog.
            try {
                mProgressDialog.show();
            } catch (Exception e) {
            }
        } else {
            // Hiding before any show does nothing, because no dialog exists yet.
            if (mProgressDialog != null) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }
}
