/*
 * Shows hospitals near the location saved through SPUtils and opens the detail screen for the
 * hospital the user taps. initView shows a progress dialog and sends a HospitalListPNet request at
 * once, parsing the stored latitude and longitude strings to doubles. The presenter answers
 * through onHospitalList or onError, and both hide the dialog. A row tap passes the whole
 * HospitalBean to HospitalDetailActivity and closes this list.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.net.HospitalListPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IHospitalList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity2 extends BaseActivity implements IHospitalList, BDLocationUtil.ILocationListener {
    public static final int HOSPITAL_RESULT_CODE = 2;
    public static String PROVINCE_CODE = "province_code";
    public static String CITY_CODE = "city_code";
    public static String LAT = "lat";
    public static String LON = "lon";
    public static String HOSPITAL_ID = "hospital_id";
    public static String HOSPITAL_NAME = "hospital_name";
    MyListView mHospitalLisView;
    /**
     * initIntent never assigns the province and city codes, so every request here passes these
     * initial values.
     */
    String mProvinceCode = "";
    String mCityCode = "";
    String mLat = "";
    String mLon = "";
    List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();
    List<String> mHospitalNameList = new ArrayList<String>();
    TextAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.pop_listview1);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        // These coordinates are stored, but the request in initView reads its coordinates from
        // SPUtils instead.
        mLat = getIntent().getStringExtra(LAT);
        mLon = getIntent().getStringExtra(LON);
    }

    @Override
    public void initView() {
        // Only onError or onHospitalList hides this dialog; locationFail leaves it showing.
        setProgressDialogShow(true);
        mHospitalLisView = $(R.id.pop_listview);
        adapter = new TextAdapter2(mHospitalNameList, mActivity);
        mHospitalLisView.setAdapter(adapter);
        // Highlights row 0 before any data has loaded.
        adapter.setSelectedPosition(0);
        mHospitalLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The whole HospitalBean goes under the "hospital_detail" extra, which works
                // because it is Serializable. finish then closes this list.
                Intent intent = new Intent(mActivity, HospitalDetailActivity.class);
                intent.putExtra("hospital_detail", mHospitalList.get(position));
                startActivity(intent);
                finish();
            }
        });
        // Double.valueOf parses the stored strings, so "31.23" becomes 31.23, and a string that is
        // not a number throws NumberFormatException before any request is sent.
        SPUtils sp = new SPUtils(mActivity);
        HospitalListPNet hp = new HospitalListPNet(mActivity, this);
        hp.getData(Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()), mProvinceCode, mCityCode);
    }

    private void initTitle() {
        ImageView image = (ImageView) findViewById(R.id.title_left_img);
        image.setImageResource(R.drawable.back);
        TextView back = (TextView) findViewById(R.id.title_left_text);
        back.setText("返回");
        TextView midTitle = (TextView) findViewById(R.id.title_middle_title);
        midTitle.setText("医院列表");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLocationListener(double lat, double lon) {
        HospitalListPNet hp = new HospitalListPNet(mActivity, this);
        // Sends the same request for coordinates delivered here, with the same province and city
        // codes.
        hp.getData(lat, lon, mProvinceCode, mCityCode);
    }

    @Override
    public void onGetAddress(String province, String city, String district, String street, String streetNumber) {

    }

    @Override
    public void locationFail() {

    }

    @Override
    public void onError(String errorString) {
        // A null or empty error shows no toast, but the dialog is hidden either way.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, "请检查网络");
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onHospitalList(List<HospitalBean> list) {
        // The list must not be null. A non-empty list replaces mHospitalList and appends each name
        // for the adapter, so two hospitals add two rows. An empty list leaves the current rows
        // and shows a toast instead.
        if (list.size() > 0) {
            mHospitalList.clear();
            mHospitalList = list;
            for (int i = 0; i < list.size(); i++) {
                mHospitalNameList.add(list.get(i).hospital_name);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showLong(mActivity, "此地区暂时没有医院");
        }
        // Hidden for both empty and non-empty results, and on error.
        setProgressDialogShow(false);
    }

    @Override
    public void updateList(List<HospitalBean> list) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("HospitalListActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HospitalListActivity2");
        MobclickAgent.onPause(this);
    }
}
