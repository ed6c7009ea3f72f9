/*
 * Offers two options on the shared two-option layout and returns the choice in the STYLE_TAG
 * extra: the string "0" for style_face or "1" for style_online, always under result code
 * RESLUT_CODE. The option labels come from the layout itself, unlike the other choosers, which set
 * them in code. A touch released outside the options closes it without a result.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;

public class ChooseStyleActivity extends BaseActivity implements View.OnClickListener {
    TextView mFaceTV;
    TextView mOnlineTV;

    public static final String STYLE_TAG = "style_tag";
    public static final int RESLUT_CODE= 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_choose_style);
        initView();
    }

    @Override
    public void initView() {
        mFaceTV = $(R.id.style_face);
        mFaceTV.setOnClickListener(this);
        mOnlineTV = $(R.id.style_online);
        mOnlineTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.style_face:
                Intent intent = new Intent();
                // Both options use the same result code, so the caller must read the extra to
                // learn which was picked.
                intent.putExtra(STYLE_TAG, "0");
                setResult(RESLUT_CODE, intent);
                finish();
                break;
            case R.id.style_online:
                intent = new Intent();
                intent.putExtra(STYLE_TAG, "1");
                setResult(RESLUT_CODE, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
