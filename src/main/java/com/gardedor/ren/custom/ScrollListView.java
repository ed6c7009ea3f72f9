/*
 * Same all-rows measuring as ListViewForScrollView. Only the two-argument constructor that XML
 * inflation uses is provided.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListViewForScrollView under the name that item_mall's goods list (OrderAdapter) uses.
 */
public class ScrollListView extends ListViewForScrollView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
