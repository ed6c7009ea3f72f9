/*
 * Replaces only an UNSPECIFIED height spec with a very large AT_MOST one. EXACTLY specs and
 * bounded AT_MOST specs pass through untouched, so the list scrolls normally within them.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the pick lists and popups: it scrolls within the height it is given, and shows all
 * its rows when placed where the height is unbounded (inside a ScrollView).
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Under UNSPECIFIED, ListView sizes itself to a single row. AT_MOST makes it add up
            // all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
