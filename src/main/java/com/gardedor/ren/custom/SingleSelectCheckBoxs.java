/*
 * Rebuilds all of its content on each setData call. Entries are sorted by key, laid out in
 * horizontal rows of four bordered TextViews, and each button carries its key as its tag. The
 * single checked button is held in mChecked. A click restyles the previous button, styles the new
 * one, and passes the tag, which is the map key, to the listener as position.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

/**
 * Row(s) of option buttons of which at most one is chosen (goods spec choice). setData takes
 * key -> text, where a text of the form "id&name" shows the name; choosing a button reports its key.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private static final int PER_ROW = 4;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_CHECKED = 0xFF44B181;

    private OnSelectListener mOnSelectListener;
    private TextView mChecked;

    public SingleSelectCheckBoxs(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setData(Map<Integer, String> data) {
        removeAllViews();
        // Cleared together with the views, so a stale reference never restyles a button that has
        // been removed.
        mChecked = null;
        if (data == null) {
            return;
        }
        int margin = dp(5);
        LinearLayout row = null;
        int n = 0;
        // Copying into a TreeMap gives ascending key order whatever kind of map the caller passed.
        // A null key makes this copy throw.
        for (Map.Entry<Integer, String> e : new TreeMap<Integer, String>(data).entrySet()) {
            // A new row starts every PER_ROW buttons. Example: six entries give one row of four
            // and one of two.
            if (n % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            n++;
            String text = e.getValue() == null ? "" : e.getValue();
            // Only the text after the first '&' is shown. A text without '&' is shown whole, and a
            // null value shows as empty.
            int amp = text.indexOf('&');
            final TextView bton = new TextView(getContext());
            bton.setText(amp >= 0 ? text.substring(amp + 1) : text);
            bton.setTag(e.getKey());
            bton.setGravity(Gravity.CENTER);
            bton.setPadding(dp(10), dp(5), dp(10), dp(5));
            setState(bton, false);
            bton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the button that is already checked restyles it off and back on, and
                    // reports it again.
                    if (mChecked != null) {
                        setState(mChecked, false);
                    }
                    mChecked = bton;
                    setState(bton, true);
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelect((Integer) bton.getTag());
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(bton, lp);
        }
    }

    private void setState(TextView bton, boolean checked) {
        int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
        // A new drawable is built for every state change, so buttons never share one mutable
        // background.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(dp(3));
        // The stroke is clamped to at least 1 px, so the border stays visible at low densities.
        bg.setStroke(Math.max(1, dp(1)), checked ? COLOR_CHECKED : 0xFFCCCCCC);
        bton.setBackground(bg);
        bton.setTextColor(color);
        // setSelected mirrors the checked state, so selector-based resources and accessibility can
        // see it.
        bton.setSelected(checked);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
