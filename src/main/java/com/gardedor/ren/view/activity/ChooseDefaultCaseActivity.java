/*
 * Lists the disease names of the cases held by MeetingActivity or RecommandDoctorActivity. Tapping
 * one stores that case in the static mCaseBean field of both activities, then closes with result
 * code CASE_RESLUT_CODE. The result Intent is empty, so callers read the chosen case from those
 * static fields.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.vh.CaseTextVH;

import java.util.ArrayList;
import java.util.List;

public class ChooseDefaultCaseActivity extends BaseActivity implements View.OnClickListener {
    ListView mListView;
    public static int CASE_RESLUT_CODE = 30;

    List<CaseBean> mCaseList = new ArrayList<>();
    List<String> mCaseStringList = new ArrayList<>();

    public static String CASE_LIST_TAG = "case_list_tag";

    FHBaseAdapter<String> mFHBaseAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_case_hospital_list);
        initIntent();
        initView();
    }

    private void initIntent(){
        if (MeetingActivity.mCaseBeanList.size() > 0) {
            mCaseList = MeetingActivity.mCaseBeanList;
        }
        else{
            mCaseList = RecommandDoctorActivity.mCaseBeanList;
        }

        // Names are appended in list order, so a row position in the adapter maps straight back to
        // the same index in mCaseList.
        for (int i = 0;i<mCaseList.size();i++){
            mCaseStringList.add(mCaseList.get(i).disease_name);
        }
    }

    @Override
    public void initView() {
        mListView = $(R.id.case_listview);
        mFHBaseAdapter = new FHBaseAdapter<>(mActivity,mCaseStringList, CaseTextVH.class,this);
        mListView.setAdapter(mFHBaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both fields are set whichever list supplied the cases, so either caller sees the
                // choice.
                MeetingActivity.mCaseBean = mCaseList.get(position);
                RecommandDoctorActivity.mCaseBean = mCaseList.get(position);
                Intent intent = new Intent();
                setResult(CASE_RESLUT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on an area no row consumed closes the list without setting a result.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
