/*
 * Offers two ways to attach a medical case: pick an existing one or build a new one. Its case list
 * is whichever static list on MeetingActivity or RecommandDoctorActivity holds entries. Every
 * branch opens the next screen and closes this one, and releasing a touch outside the options also
 * closes it.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaseActivity extends BaseActivity implements View.OnClickListener {
    TextView mFaceTV;
    TextView mOnlineTV;

    public static final String CASE_TAG = "case_tag";
    public static final int REQUEST_CODE = 200;

    List<CaseBean> mCaseList = new ArrayList<>();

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
        mFaceTV.setTextColor(getResources().getColor(R.color.color_44B181));
        mFaceTV.setText("默认患者病历");
        mOnlineTV = $(R.id.style_online);
        mOnlineTV.setOnClickListener(this);
        mOnlineTV.setText("重建病历");
        // The MeetingActivity list wins whenever it holds any case; otherwise the
        // RecommandDoctorActivity list is used, even if it is empty too. mCaseList then refers to
        // that static list itself, not a copy.
        if (MeetingActivity.mCaseBeanList.size() > 0) {
            mCaseList = MeetingActivity.mCaseBeanList;
        }else
            mCaseList = RecommandDoctorActivity.mCaseBeanList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.style_face:
                // With at least one case the picker opens; with none, a toast asks the user to
                // create one and the case editor opens instead.
                if (mCaseList.size()>0) {
                    Intent intent = new Intent(mActivity,ChooseDefaultCaseActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                    finish();
                }else {
                    ToastUtils.showLong(mActivity,"还没有病历，请先创建您的病历");
                    Intent intent = new Intent(mActivity,IllCaseContentActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.style_online:
                Intent intent = new Intent(mActivity,IllCaseContentActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so lifting a
        // finger on an empty area dismisses the chooser.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
