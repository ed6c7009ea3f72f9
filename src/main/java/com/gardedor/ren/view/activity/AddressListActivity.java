/*
 * Two-column picker that lets the user choose a province and then a city. Data are first requested
 * over the network. If that fails, or returns no provinces, AddressListPDB is asked instead, and
 * it reports back through the same onAddress callback. mProvinceList and mCityList line up by
 * index, and entry i of mCityList is a map keyed by province i's code. Tapping a city returns the
 * province code, city code and city name as the activity result and closes the screen.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CityBean;
import com.gardedor.ren.bean.ProvinceBean;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.db.AddressListPDB;
import com.gardedor.ren.presenter.net.AddressListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.imp.IAddressList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择地点
 */
public class AddressListActivity extends BaseActivity implements IAddressList {

	/**
	 * Both adapters hold the string lists passed to them, so those lists are cleared and refilled
	 * in place rather than reassigned.
	 */
	TextAdapter2 mProviceAdapter;
	TextAdapter2 mCityAdapter;

	// 左侧省
	MyListView mLeftListViewProvince;
	// 右侧市
	MyListView mRightListViewCity;

	// 省列表 获取code
	List<ProvinceBean> mProvinceList = new ArrayList<ProvinceBean>();
	// 所有所市列表
	List<Map<String, List<CityBean>>> mCityList = new ArrayList<Map<String, List<CityBean>>>();
	// 显示省名
	List<String> mProvinceStringList = new ArrayList<String>();
	// 显示市名
	List<String> mCityStringList = new ArrayList<String>();
	// 显示市List
	List<CityBean> CityList = new ArrayList<CityBean>();

	// 省code
	String mProvinceCode = "";

	/**
	 * The result code passed to setResult when a city is chosen, sent along with the three extras
	 * named below.
	 */
	public static final int ADDRESS_RESULT_CODE = 1;

	public static String PROVINCE_CODE = "province";
	public static String CITY_CODE = "city";
	public static String ADDRESS_NAME = "city_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		init();
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		// Must be set before initTitle and initView look up their views.
		setContentView(R.layout.pop_2listview1);
		// 头部
		initTitle();
		// 内容
		initView();
	}

	/**
	 * 内容
	 */
	@Override
	public void initView() {

		// Stays visible until onAddress receives provinces or onError runs.
		setProgressDialogShow(true);
		// 省listview
		mLeftListViewProvince = (MyListView) $(R.id.pop_listview_left1);
		// 适配器
		mProviceAdapter = new TextAdapter2(mProvinceStringList, mActivity);
		// 加载适配器
		mLeftListViewProvince.setAdapter(mProviceAdapter);
		// 初始默认选中
		mProviceAdapter.setSelectedPosition(0);
		// 省点击事件
		mLeftListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// For a tap at position 2, the code of mProvinceList.get(2) picks that province's city
			// list out of mCityList.get(2). CityList is then replaced with it, so later city taps
			// read the new list.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击的名字
				mProvinceStringList.get(position);
				// 适配器
				mProviceAdapter.setSelectedPosition(position);
				// 点击项的code
				mProvinceCode = mProvinceList.get(position).code;
				// 根据code获取该省的市list
				CityList = mCityList.get(position).get(mProvinceCode);
				// 清除右侧市
				mCityStringList.clear();
				// 重新加载市
				for (int i = 0; i < CityList.size(); i++) {
					// 根据code获取的市list重新赋值
					mCityStringList.add(CityList.get(i).name);
				}
				// 初始默认选中
				mCityAdapter.setSelectedPosition(0);
				// 更新适配器
				mCityAdapter.notifyDataSetChanged();
			}
		});
		// 市listview
		mRightListViewCity = (MyListView) $(R.id.pop_listview_right1);
		// 适配器
		mCityAdapter = new TextAdapter2(mCityStringList, mActivity);
		// 加载适配器
		mRightListViewCity.setAdapter(mCityAdapter);
		// 初始默认选中
		mCityAdapter.setSelectedPosition(0);
		// 市点击事件
		mRightListViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Reads CityList as it was last set, either by onAddress or by the most recent
			// province tap, so the position matches the names shown.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCityAdapter.setSelectedPosition(position);
				Intent intent = new Intent();
				intent.putExtra(PROVINCE_CODE, mProvinceCode);
				intent.putExtra(CITY_CODE, CityList.get(position).code);
				intent.putExtra(ADDRESS_NAME, CityList.get(position).name);
				setResult(ADDRESS_RESULT_CODE, intent);
				finish();
			}
		});
		// 请求网络
		AddressListPNet ap = new AddressListPNet(mActivity, this);
		// Asynchronous; the data arrive later through onAddress or onError.
		ap.getAddressList();
	}

	/**
	 * 头部
	 */
	private void initTitle() {
		// 左侧图标
		ImageView im = (ImageView) findViewById(R.id.title_left_img);
		// 图标
		im.setImageResource(R.drawable.back);
		// 左侧文字
		TextView left = (TextView) findViewById(R.id.title_left_text);
		// 文字
		left.setText("返回");
		// 中间文字
		TextView mid = (TextView) findViewById(R.id.title_middle_title);
		// 文字
		mid.setText("地点");

		// 返回
		LinearLayout back = (LinearLayout) findViewById(R.id.title_back_layout);
		// 点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @param errorString
	 *            错误信息
	 */
	@Override
	public void onError(String errorString) {
		// A non-empty error falls back to the local database; its data still reach onAddress after
		// the progress dialog is hidden here.
		if (!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查您的网络");

			AddressListPDB pdb = new AddressListPDB(mActivity, this);
			pdb.getAddressList();
		}

		setProgressDialogShow(false);

	}

	/**
	 * 获取省市数据
	 * 
	 *@param provinceList  省
	 *@param cityList  市
	 */
	@Override
	public void onAddress(List<ProvinceBean> provinceList,
			List<Map<String, List<CityBean>>> cityList) {
		// Only a non-empty province list is used; an empty one triggers the database lookup
		// instead.
		if (provinceList.size() > 0) {
			// 省转换
			mProvinceList = provinceList;
			// 获取第一个的code
			mProvinceCode = mProvinceList.get(0).code;
			// 市转换
			mCityList = cityList;
			// 省第一个的 市列表
			CityList = cityList.get(0).get(provinceList.get(0).code);
			// 省Listview赋值
			mProvinceStringList.clear();
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceStringList.add(provinceList.get(i).name);
			}
			// 更新
			mProviceAdapter.notifyDataSetChanged();
			// 市Listview赋值
			List<CityBean> cList = cityList.get(0).get(provinceList.get(0).code);
			// The right column starts with the cities of the first province, matching
			// mProvinceCode set above.
			mCityStringList.clear();
			for (int i = 0; i < cList.size(); i++) {
				mCityStringList.add(cList.get(i).name);
			}
			mCityAdapter.notifyDataSetChanged();
			setProgressDialogShow(false);
		} else {
			AddressListPDB pdb = new AddressListPDB(mActivity, this);
			pdb.getAddressList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("AddressListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddressListActivity");
		MobclickAgent.onPause(this);
	}
}
