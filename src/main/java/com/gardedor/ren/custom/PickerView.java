/*
 * Custom wheel. onDraw lays the entries out around the vertical centre at a fixed spacing, shifted
 * by mMoveLen, and scales each entry's size and alpha by its distance from the centre. Touch input
 * adds the drag distance to mMoveLen and turns each half-spacing of travel into a one-step change
 * of index, keeping mMoveLen within plus or minus spacing/2. Releasing the finger snaps the wheel
 * back to the centre.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker of strings: the chosen entry is drawn large in the middle with its neighbours
 * fading above and below; dragging up or down moves the choice. onSelect fires only after a drag
 * that changed the choice, never from setData or setSelected.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /**
     * Drag offset in pixels from the resting position. It is zero when idle and otherwise stays
     * between -spacing/2 and spacing/2.
     */
    private float mMoveLen;
    /**
     * Y of the previous touch event, not just of the down event, so each move adds only its own
     * delta.
     */
    private float mLastDownY;
    /**
     * Selection at the moment the finger went down. On release it is compared with the current
     * selection to decide whether to notify.
     */
    private int mSelectedAtDown;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        // The list is kept by reference, so later changes to it appear on the next draw. The
        // selection resets to the first entry.
        mDataList = data == null ? new ArrayList<String>() : data;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // An out-of-range index leaves the selection unchanged, but any drag offset is still
        // cleared.
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
        }
        mMoveLen = 0;
        invalidate();
    }

    /** Text size of the middle entry. */
    private float maxTextSize() {
        float density = getResources().getDisplayMetrics().density;
        // Example: a 180 px tall view at density 2 gives min(30, 48) = 30 px. Before layout, while
        // the height is 0, 20 dp is used.
        return getHeight() > 0 ? Math.min(getHeight() / 6f, 24 * density) : 20 * density;
    }

    /** Distance between two entries. */
    private float spacing() {
        // Continuing the example, 30 px text gives 54 px between entries.
        return maxTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 80 x 180 dp defaults unless the parent's spec is exact or allows
        // less.
        int w = resolveSize((int) (80 * density), widthMeasureSpec);
        int h = resolveSize((int) (180 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + mMoveLen;
        float x = getWidth() / 2f;
        float spacing = spacing();
        // Covers half the height plus two extra rows so entries can slide in from the edges.
        // Example: 90 / 54 = 1, plus 2, gives 3 rows on each side.
        int rows = (int) (getHeight() / 2f / spacing) + 2;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * spacing;
            // Scale falls from 1 at the centre to 0 at half the height plus one spacing. Example:
            // 54 px from the centre of a 180 px view gives 1 - 54/144 = 0.625.
            float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f + spacing));
            // Text size ranges from half of maxTextSize to its full value, and alpha ranges from
            // 80 to 255.
            mPaint.setTextSize(maxTextSize() * (0.5f + 0.5f * scale));
            // setColor also resets alpha, so the alpha has to be set after it.
            mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(mDataList.get(index), x, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float spacing = spacing();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mSelectedAtDown = mCurrentSelected;
                // Stops a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down shows earlier entries, dragging up later ones; the ends stop the wheel.
                while (mMoveLen > spacing / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= spacing;
                }
                // Example: with 54 px spacing, a drag of -60 px moves one entry forward and leaves
                // mMoveLen at -6.
                while (mMoveLen < -spacing / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += spacing;
                }
                // The clamp matters at the ends of the list, where the loops stop stepping and the
                // offset would otherwise keep growing.
                mMoveLen = Math.max(-spacing / 2, Math.min(spacing / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // A drag that ends on the entry it started on sends nothing, and so does a plain
                // tap.
                if (mCurrentSelected != mSelectedAtDown && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
