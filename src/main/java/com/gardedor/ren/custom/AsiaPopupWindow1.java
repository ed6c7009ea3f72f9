/*
 * Wraps a focusable, full-width PopupWindow around the given content and anchors it under a view.
 * The show and dismiss paths bracket the listener callbacks, so a caller can mark its index as
 * open or closed. Each instance owns its own window, while the static field is shared by every
 * instance and every subclass.
 */
package com.gardedor.ren.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.gardedor.ren.view.imp.IPopupISClick;

/**
 * Drop-down filter popup shown under an anchor view. Touching outside or on the content's free
 * area closes it. The listener hears onClick(true, index) on show and onClick(false, index) on
 * dismiss. mPopupWindow always holds the popup built last.
 */
public class AsiaPopupWindow1 {
    public static PopupWindow mPopupWindow;

    protected Activity mActivity;
    protected View mAnchorView;
    protected int mIndex;
    private PopupWindow mWindow;
    private IPopupISClick mIPopupISClick;

    public AsiaPopupWindow1(Activity activity, View contentView, View anchorView,
                            IPopupISClick iPopupISClick, View listView, int index) {
        mActivity = activity;
        mAnchorView = anchorView;
        mIPopupISClick = iPopupISClick;
        mIndex = index;
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with setOutsideTouchable so that taps outside the
        // popup reach the window and dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mWindow.setOutsideTouchable(true);
        // This fires on every way of closing the popup (outside tap, content tap or dismiss()), so
        // the closed callback is sent from here rather than from dismiss().
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mIPopupISClick != null) {
                    mIPopupISClick.onClick(false, mIndex);
                }
            }
        });
        // Adapter views are skipped because AdapterView rejects setOnClickListener with an
        // exception. Item clicks in those views are left to the caller.
        if (!(contentView instanceof AdapterView)) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mPopupWindow = mWindow;
    }

    public void show() {
        // Returns early for a finishing activity and for a popup that is already open, so the open
        // callback fires at most once per visible period.
        if (mActivity == null || mActivity.isFinishing() || mWindow.isShowing()) {
            return;
        }
        mWindow.showAsDropDown(mAnchorView);
        if (mIPopupISClick != null) {
            mIPopupISClick.onClick(true, mIndex);
        }
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
