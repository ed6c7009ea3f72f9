/*
 * Draws one dot per real picture of a ViewFlow and highlights the page the flow last reported.
 * setViewFlow links the flow and asks for a new measure, because the dot count comes from the
 * flow's getViewsCount. onSwitched only stores the position and redraws. Each dot has a 3dp
 * radius, and dot centres sit four radii apart, so the gap between two dots is one diameter.
 */
package com.gardedor.ren.custom.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewFlow banner; the dot of the page shown is white, the rest translucent.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow mViewFlow;
    private int mCurrent;
    private float mRadius;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The radius is 3dp in pixels. For example, a density of 2 gives a 6px radius.
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrent = position;
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // The width is the paddings plus count diameters plus count-1 gaps of one diameter each.
        // For example, 3 dots of radius 6 give 36 + 24 = 60 plus padding. The +1 covers the
        // truncation of the float to int.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius) + 1;
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count <= 0) {
            return;
        }
        float step = 4 * mRadius;
        float total = count * 2 * mRadius + (count - 1) * 2 * mRadius;
        // This centres the dot row inside the padded width; adding mRadius moves from the row's
        // left edge to the first dot's centre.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + mRadius;
        float cy = getHeight() / 2f;
        // The position is an adapter position and can exceed the dot count when the adapter loops,
        // so it is wrapped into range. Position 7 with 3 dots lights dot 1, and the second modulo
        // turns -1 into 2.
        int active = ((mCurrent % count) + count) % count;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == active ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
        }
    }
}
