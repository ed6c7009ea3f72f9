/*
 * Holds the host activity and context for fragments and shows a loading dialog on their behalf.
 * The host is normally taken in onAttach, or earlier through setHostActivity, which fills it only
 * while it is still unset. setProgressDialogShow routes to the host's own dialog when the host is
 * a BaseActivity, and otherwise keeps a lazily created dialog of its own.
 */
package com.gardedor.ren.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.gardedor.ren.view.activity.BaseActivity;

/**
 * Shared base for the fragments, the counterpart of BaseActivity: mActivity and mContext are set
 * on attach so onCreateView can inflate with them, and the progress dialog is the host's.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A context that is not an Activity leaves mActivity unchanged, while mContext is still
        // replaced.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Takes the host before the fragment is attached: a FragmentPagerAdapter calls
     * setUserVisibleHint(true) on its first page before adding it, and the date pages use
     * mActivity there. The date pagers hand over the context their screens give them.
     */
    public void setHostActivity(Context context) {
        // Once an activity is held this does nothing, so it can never overwrite a host that
        // onAttach or an earlier call already set.
        if (mActivity == null && context instanceof Activity) {
            mActivity = (Activity) context;
            mContext = context;
        }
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
     * Shows or hides the host activity's progress dialog; a host that is not a BaseActivity gets
     * one owned by this fragment.
     */
    public void setProgressDialogShow(boolean isShow) {
        // Fragment and host then share one indicator, and this fragment's own dialog is never
        // created or touched.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setProgressDialogShow(isShow);
            return;
        }
        if (isShow) {
            // With no host there is no window to attach a dialog to, so the show request is
            // dropped silently.
            if (mActivity == null) {
                return;
            }
            // Created once and reused, so repeated show calls never stack dialogs; it cannot be
            // cancelled by tapping outside.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage("载入中，请稍候...");
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // Any exception from show or dismiss is swallowed, so the caller never sees a failure
            // and the call simply has no effect.
            try {
                mProgressDialog.show();
            } catch (Exception e) {
            }
        } else if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
