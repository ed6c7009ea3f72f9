package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;

/**
 * Avatar source sheet for ModifyInfoActivity: answers only with a result code, ALBUM (0x111) or
 * CAMERA (0x222); the caller then opens the gallery or the camera itself. A tap outside cancels.
 */
public class GetPhotoBtonActivity extends BaseActivity implements View.OnClickListener {
    public static final int ALBUM = 0x111;
    public static final int CAMERA = 0x222;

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
        TextView albumTV = $(R.id.style_face);
        albumTV.setText("相册");
        albumTV.setOnClickListener(this);
        TextView cameraTV = $(R.id.style_online);
        cameraTV.setText("拍照");
        cameraTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.style_face:
                setResult(ALBUM);
                finish();
                break;
            case R.id.style_online:
                setResult(CAMERA);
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
