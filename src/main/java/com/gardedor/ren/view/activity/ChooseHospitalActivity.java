/*
 * Loads the hospital list through MeetingHospitalListPNet and shows the names. Tapping one returns
 * its HospitalBean to the caller under HOSPITAL_TAG with result code RESLUT_CODE. A progress
 * dialog covers the time from the request until onHospitalList or onError arrives, and releasing a
 * touch outside the list closes the screen.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.presenter.net.MeetingHospitalListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IHospitalList;
import com.gardedor.ren.view.vh.CaseTextVH;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalActivity extends BaseActivity implements IHospitalList, View.OnClickListener  {
    ListView mListView;

    public static final int RESLUT_CODE = 102;
    public static final String HOSPITAL_TAG = "hospital_tag";
    List<HospitalBean> mHospitalList = new ArrayList<>();
    List<String> mHospitalStringList = new ArrayList<>();

    FHBaseAdapter<String> mFHBaseAdapter;
    MeetingHospitalListPNet mMeetingHospitalListPNet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_case_hospital_list);
        initView();
    }

    @Override
    public void initView() {
        // The dialog is shown before the request starts and is hidden in both callbacks, on
        // success or on error.
        setProgressDialogShow(true);
        mListView = $(R.id.case_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mHospitalList because the name list was filled from it in the
                // same order.
                intent.putExtra(HOSPITAL_TAG, mHospitalList.get(position));
                setResult(RESLUT_CODE, intent);
                finish();
            }
        });

        mMeetingHospitalListPNet = new MeetingHospitalListPNet(mActivity,this);
        // The request is started once, with an empty string as its only argument; the list stays
        // empty until onHospitalList delivers data.
        mMeetingHospitalListPNet.getData("");
    }

    @Override
    public void updateList(List<HospitalBean> mHospitalList) {

    }

    @Override
    public void onHospitalList(List<HospitalBean> mHospitalList) {
        // An empty result leaves the list without an adapter, so nothing is shown, but the dialog
        // is still hidden below.
        if (mHospitalList.size()>0) {
            this.mHospitalList = mHospitalList;
            // Names are appended to mHospitalStringList, which starts empty, so each row keeps the
            // index of its bean.
            for (int i = 0;i<mHospitalList.size();i++){
                mHospitalStringList.add(mHospitalList.get(i).name);
            }
            mFHBaseAdapter = new FHBaseAdapter<>(mActivity,mHospitalStringList, CaseTextVH.class,this);
            mListView.setAdapter(mFHBaseAdapter);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onError(String errorString) {
        // A non-empty error message is shown as it is; in every case the dialog is closed.
        if (!TextUtils.isEmpty(errorString))
            ToastUtils.showLong(mActivity,errorString);
        setProgressDialogShow(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
