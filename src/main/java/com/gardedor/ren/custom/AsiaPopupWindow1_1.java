/*
 * Builds the same popup as AsiaPopupWindow1 and passes the left list as its list view. Showing,
 * dismissing and the callbacks behave exactly as in the base class.
 */
package com.gardedor.ren.custom;

import android.app.Activity;
import android.view.View;

import com.gardedor.ren.view.imp.IPopupISClick;

/**
 * Two-list variant of AsiaPopupWindow1 (parent list on the left, child list on the right).
 */
public class AsiaPopupWindow1_1 extends AsiaPopupWindow1 {
    public AsiaPopupWindow1_1(Activity activity, View contentView, View anchorView,
                              IPopupISClick iPopupISClick, View leftListView, View rightListView, int index) {
        super(activity, contentView, anchorView, iPopupISClick, leftListView, index);
    }
}
