/*
 * Lets the user choose between the photo album and the camera, and reports the choice as the
 * result code itself: DCIM for the album and CAMERA for the camera, with an empty Intent. It
 * reuses the two-option layout of the other choosers and closes on either choice or on a touch
 * released outside the options.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;

public class ChoosePictureStyleActivity extends BaseActivity implements View.OnClickListener {
    TextView mPicTV;
    TextView mCameraTV;

    public static final int CAMERA = 20;
    public static final int DCIM = 21;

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
        mPicTV = $(R.id.style_face);
        mPicTV.setOnClickListener(this);
        // The style_face view becomes the album option and style_online the camera option; the
        // caller tells them apart only by result code 21 or 20.
        mPicTV.setText("相册");
        mCameraTV = $(R.id.style_online);
        mCameraTV.setOnClickListener(this);
        mCameraTV.setText("拍照");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.style_face:
                Intent intent = new Intent();
                setResult(DCIM, intent);
                finish();
                break;
            case R.id.style_online:
                intent = new Intent();
                setResult(CAMERA, intent);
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
