/*
 * Builds the home screen: it inflates the layout, binds the app-level department and hospital
 * lists to a grid and a list, and runs two picture carousels that advance one page per timer tick.
 * Tile taps are routed by numeric type codes from mUpList and mMiddleList, through chooseClass, to
 * target activities, and most targets send logged-out users to LoginActivity instead. While the
 * view is built it requests avatar info and the latest version; results come back through userInfo
 * and getVersion, and getVersion can offer an update dialog. One tile requests a signature and
 * then logs into the IM SDK, opening the question screen on success. State shared across methods
 * is the uid read from SPUtils, the static lists taken from GardeDorApp, and the isRunning and
 * isRunModel flags that keep the carousels looping until onDestroyView.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.app.GardeDorApp;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.bean.VersionBean;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.im.utils.PushUtil;
import com.gardedor.ren.presenter.net.GetAvatarInfoPNet;
import com.gardedor.ren.presenter.net.GetVersionPNet;
import com.gardedor.ren.presenter.net.SendMsgPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.DepartmentListActivity2;
import com.gardedor.ren.view.activity.DocMeetingActivity;
import com.gardedor.ren.view.activity.ExportAnswerQustionActivity;
import com.gardedor.ren.view.activity.FindFamousDoctorActivity;
import com.gardedor.ren.view.activity.FindServiceInputListActivity;
import com.gardedor.ren.view.activity.GeneticTestActivity;
import com.gardedor.ren.view.activity.HospitalAccommodationActivity;
import com.gardedor.ren.view.activity.HospitalBedActivity;
import com.gardedor.ren.view.activity.HospitalDetailActivity2;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MallActivity;
import com.gardedor.ren.view.activity.NearAcrtivity;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.SearchActivity;
import com.gardedor.ren.view.activity.ServiceActivity;
import com.gardedor.ren.view.activity.TestActivity;
import com.gardedor.ren.view.activity.VisiteMedicineActivity;
import com.gardedor.ren.view.activity.WebViewFromAndroid2JSActivity3;
import com.gardedor.ren.view.activity.WebViewShareActivity;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.MainModelViewpagerAdapter;
import com.gardedor.ren.view.adapter.MainViewpagerAdapter;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IGetVersion;
import com.gardedor.ren.view.imp.ISendMsgForGetSig;
import com.gardedor.ren.view.imp.IUser;
import com.gardedor.ren.view.initview.MainView;
import com.gardedor.ren.view.vh.MainDepartmentVH;
import com.gardedor.ren.view.vh.MainHospitalVH;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because both carousel handlers are anonymous inner classes, and
 * InflateParams because the layout is inflated with a null parent.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MainFragment extends BaseFragment implements BDLocationUtil.ILocationListener,
		View.OnClickListener, IUser, ISendMsgForGetSig, IGetVersion {
	// Passed to the IM SDK's setEnv in loginIMSDK; ENV_TEST is the other value for that call.
	public static final int ENV_FORMAL = 0;

	public static final int ENV_TEST = 1;

	MainView mMainView;

	// These static lists start empty, but init points them at GardeDorApp's lists, so every
	// MainFragment instance reads the same list objects.
	public static List<MainModelBean> mUpList = new ArrayList<MainModelBean>();

	public static List<MainModelBean> mMiddleList = new ArrayList<MainModelBean>();
	public static List<FocusPicBean> mModelFocucePicList = new ArrayList<FocusPicBean>();
	public static List<FocusPicBean> mMiddleFocucePicList = new ArrayList<FocusPicBean>();

	public static List<DepartmentBean> mDepartmentList = new ArrayList<DepartmentBean>();

	public static List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();

	GridView mDepartmentGridView;

	FHBaseAdapter<DepartmentBean> mDepartmentAdapter;

	ListViewForScrollView mListViewForScrollView;

	FHBaseAdapter<HospitalBean> mHospitalAdapter;

	RelativeLayout mAddMoreLayout;

	ViewPager mModelViewPager;
	List<ImageView> mImgList;
	MainModelViewpagerAdapter mMainModelViewpagerAdapter;
	// 小圆点的父类视图
	LinearLayout mPointGroup;
	// 中间的Viewpager
	ViewPager mViewPager;
	// 中间的ViewPager的Adapter
	MainViewpagerAdapter mMiddleFocusPicAdapter;
	View mView;
	TextView mUNReadMsgTV;
	// An empty uid means the user is logged out; chooseClass and the main_row_2_3 tile both read
	// it.
	String uid = "";

	@Override
	public void onResume() {
		super.onResume();
		// Reading the UID again on resume means that logging in on another screen changes tile
		// routing when the user comes back here.
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		MobclickAgent.onPageStart("MainFragment"); // 统计页面
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		// The layout has no parent here; onCreateView returns mView for the fragment manager to
		// attach.
		mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_main,
				null);
		// Only references are assigned, so the adapters built in initView are handed GardeDorApp's
		// own list objects.
		mUpList = GardeDorApp.mUpList;
		mMiddleList = GardeDorApp.mMiddleList;
		mModelFocucePicList = GardeDorApp.mModelFocucePicList;
		mMiddleFocucePicList = GardeDorApp.mMiddleFocucePicList;
		mDepartmentList = GardeDorApp.mDepartmentList;
		mHospitalList = GardeDorApp.mHospitalList;
		initView();
	}

	@Override
	public void initView() {
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		// MainView starts with no city; onGetAddress binds it again with the located city.
		mMainView = new MainView(mActivity, mView, this, null, null);
		mMainView.bindData(null, null);
		mDepartmentGridView = (GridView) mView
				.findViewById(R.id.main_department_gridview);
		mDepartmentAdapter = new FHBaseAdapter<DepartmentBean>(mActivity,
				mDepartmentList, MainDepartmentVH.class, this);
		mDepartmentGridView.setAdapter(mDepartmentAdapter);
		mDepartmentGridView
				.setOnItemClickListener(mOnGridViewItem);

		mListViewForScrollView = (ListViewForScrollView) mView
				.findViewById(R.id.main_normal_hospital_listview);
		mHospitalAdapter = new FHBaseAdapter<HospitalBean>(mActivity,
				mHospitalList, MainHospitalVH.class, this);
		mListViewForScrollView.setAdapter(mHospitalAdapter);
		mListViewForScrollView.setOnItemClickListener(mOnItemClickListener);
		mAddMoreLayout = (RelativeLayout) mView
				.findViewById(R.id.main_add_more);
		mAddMoreLayout.setOnClickListener(this);

		mPointGroup = (LinearLayout) mView.findViewById(R.id.main_dot_group);
		mViewPager = (ViewPager) mView.findViewById(R.id.main_middle_viewpager);
		// Both carousel setups take a modulo by the list size, so an empty list would divide by
		// zero; the carousel is skipped when there are no pictures.
		if(mMiddleFocucePicList.size()>0){
		initData();
		}
		mModelViewPager = (ViewPager) mView.findViewById(R.id.main_viewpager);
		if(mModelFocucePicList.size()>0){
		setAdapter2();
		}
		mUNReadMsgTV = (TextView) mView.findViewById(R.id.icon_unread_msg);
		// The response comes back through userInfo, which stores avatar and name in SPUtils; the
		// version request answers through getVersion.
		GetAvatarInfoPNet ga = new GetAvatarInfoPNet(mActivity, this);
		ga.getData("13800000000");
		GetVersionPNet gp = new GetVersionPNet(mActivity, this);
		gp.getVersionData();

		Button testBton = (Button) mView.findViewById(R.id.test);
		testBton.setOnClickListener(this);

	}

	AdapterView.OnItemClickListener mOnGridViewItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The last grid cell is the entry for the full department list. With 8 departments,
			// position 7 opens DepartmentListActivity2 with an empty hospital id, and positions 0
			// to 6 open the doctor list for that department's id and name.
			if (mDepartmentList.size() == position + 1) {
				Intent intent = new Intent(mActivity,
						DepartmentListActivity2.class);
				intent.putExtra(DepartmentListActivity2.HOSPITAL_ID, "");
				startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity,
						FindFamousDoctorActivity.class);
				intent.putExtra("department_id",
						mDepartmentList.get(position).department_id);
				intent.putExtra("deparmtent_name",
						mDepartmentList.get(position).department_name);
				startActivity(intent);
			}

		}

	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mActivity, HospitalDetailActivity2.class);
			// The whole HospitalBean at the tapped row is sent as an extra, so the detail screen
			// needs no second lookup.
			intent.putExtra("hospital_detail", mHospitalList.get(position));
			startActivity(intent);
		}

	};

	// 给中间viewpager设置数据的方法
	private void initData() {

		// One dot is created per middle picture. Only dot 0 starts enabled, which matches the
		// start page chosen in setAdapter1 and the initial lastPosition of 0.
		for (int i = 0; i < mMiddleFocucePicList.size(); i++) {
			ImageView point = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.selectpoint);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);

			}
			mPointGroup.addView(point);
		}
		setAdapter1();
	}

	/**
	 * 设置适配器1
	 */
	private void setAdapter1() {
		mMiddleFocusPicAdapter = new MainViewpagerAdapter(mMiddleFocucePicList,
				mActivity);
		mViewPager.setAdapter(mMiddleFocusPicAdapter);
		// The start index is a large multiple of the list size, so the user can swipe back for a
		// long way and the first picture shows first. With 4 pictures, 1073741823 % 4 is 3, the
		// start is 1073741820, and 1073741820 % 4 is 0.
		mViewPager.setCurrentItem(1073741823
				- 1073741823 % mMiddleFocucePicList.size());
		mViewPager.setOnPageChangeListener(listener);
		// Setting the flag before posting lets the handler keep rescheduling itself: the first
		// advance comes after 3000 ms and each later one after 2500 ms.
		isRunning = true;
		handler.sendEmptyMessageDelayed(0, 3000);
		setProgressDialogShow(false);
	}

	/**
	 * 设置适配器2
	 */
	private void setAdapter2() {
		mMainModelViewpagerAdapter = new MainModelViewpagerAdapter(
				mModelFocucePicList, mActivity);
		mModelViewPager.setAdapter(mMainModelViewpagerAdapter);
		// Uses the same multiple-of-size start index as the middle carousel, so this pager also
		// opens on its first picture.
		mModelViewPager.setCurrentItem(1073741823
				- 1073741823 % mModelFocucePicList.size());
		isRunModel = true;
		hand.sendEmptyMessageAtTime(0, 3000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flags stops the handlers from reposting; a message already in the queue
		// still runs once more.
		isRunning = false;
		isRunModel = false;
	}

	@Override
	public void onClick(View v) {

		// Each tile reads a fixed index in mUpList or mMiddleList, and that entry's type picks the
		// activity through chooseClass.
		switch (v.getId()) {
		// The returned class is not used here. Only type 1 acts: chooseClass itself opens the web
		// view, or the login screen.
		case R.id.main_up_1:
			if (mUpList.size() > 0)
				chooseClass(mUpList.get(0).type);
			break;
		case R.id.main_up_2:
			if (mUpList.size() > 0) {
				Intent intent = new Intent(mActivity, chooseClass(mUpList.get(1).type));
				startActivity(intent);
			}
			break;
		case R.id.main_up_3:
			if (mUpList.size() > 0) {
				// This tile always opens DocMeetingActivity, whatever the entry's type is.
				Intent intent = new Intent(mActivity, DocMeetingActivity.class);
				startActivity(intent);
			}
            break;
		case R.id.main_up_4:
			if (mUpList.size() > 0) {
				Intent intent = new Intent(mActivity, chooseClass(mUpList
						.get(3).type));
				startActivity(intent);
			}
			break;
		case R.id.main_row_1_1:
			if (mMiddleList.size() > 0) {
				if (mMiddleList.size() > 0) {
					Intent intent = new Intent(mActivity, chooseClass(mMiddleList.get(0).type));
					intent.putExtra("hospital_cate", "1");
					startActivity(intent);
				}
			}
			break;
		case R.id.main_row_1_2:
			// A logged-out user goes to login. Otherwise a progress dialog shows while a signature
			// is requested; getSig then runs loginIMSDK, which hides the dialog and opens the
			// question screen.
			SPUtils sp = new SPUtils(mActivity);
			if (TextUtils.isEmpty(sp.getUID())) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			}else{
			setProgressDialogShow(true);
			SendMsgPNet smp = new SendMsgPNet(mActivity, this);
			smp.getData();
			}

			break;
		case R.id.main_row_1_3:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity, chooseClass(mMiddleList.get(2).type));
				intent.putExtra("webview_url", mMiddleList.get(2).web_url);
				startActivity(intent);
			}
			break;
		case R.id.main_row_1_4:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity, chooseClass(mMiddleList.get(3).type));
				startActivity(intent);
			}
			break;
		case R.id.main_row_2_1:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity, chooseClass(mMiddleList.get(4).type));
				startActivity(intent);
			}
			break;
		case R.id.main_row_2_3:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity,chooseClass(mMiddleList.get(5).type));
				// The uid is added as a query parameter; when logged out it is empty, so the URL
				// ends in "?uid=".
				intent.putExtra("webview_url", mMiddleList.get(5).web_url+"?uid="+uid);
				startActivity(intent);
			}
			break;
		case R.id.main_row_3_1:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity,chooseClass(mMiddleList.get(6).type));
				startActivity(intent);
			}
			break;
		case R.id.main_row_3_2:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity,chooseClass(mMiddleList.get(7).type));
				intent.putExtra("webview_url", mMiddleList.get(7).web_url);
				startActivity(intent);
			}
			break;
		case R.id.main_row_3_3:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity,chooseClass(mMiddleList.get(8).type));
				startActivity(intent);
			}
			break;
		case R.id.main_row_3_4:
			if (mMiddleList.size() > 0) {
				Intent intent = new Intent(mActivity,chooseClass(mMiddleList.get(9).type));
				startActivity(intent);
			}
			break;
		// Opens hospital screening with category "1", the same extra that the main_row_1_1 tile
		// sends.
		case R.id.main_add_more:
			Intent intent = new Intent(mActivity, ScreenHospitalActivity.class);
			intent.putExtra("hospital_cate", "1");
			startActivity(intent);
			break;
		case R.id.title_image_right:
			phoneDialog();
			break;
		case R.id.title_image_right_left:
			Intent in = new Intent(mActivity, SearchActivity.class);
			startActivity(in);
			break;
		case R.id.test:
			// isChange flips on each tap: the first tap opens VisiteMedicineActivity, the next
			// opens MallActivity, and so on.
			if(isChange){
				isChange = false;
				Intent intent1  = new Intent(mActivity,MallActivity.class);
				startActivity(intent1);
			}else{
				isChange = true;
				Intent intent1 = new Intent(mActivity,VisiteMedicineActivity.class);
				startActivity(intent1);
			}

			break;
		}
	}
    
	// Starts false, so the first tap on the test button takes the else branch.
	boolean isChange = false;
	// Shows a confirmation dialog; confirming fires ACTION_CALL, which the platform only allows
	// when the app holds the call-phone permission.
	protected void phoneDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("确认拨打咨询电话？\n4000 000000");
		builder.setTitle("温馨提醒").setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:4000000000"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    
	// Maps a numeric type string to a target activity class. Integer.valueOf throws on null or
	// non-numeric input. Types 3 and 5 to 11 return LoginActivity while uid is empty. Type 1
	// starts its own activity and returns null, and unknown types also return null. For example,
	// type "6" gives LoginActivity when logged out and HospitalBedActivity when logged in.
	private Class<?> chooseClass(String type){
		Class<?> cl = null;
		switch (Integer.valueOf(type)) {
		case 1:
			// Unlike the other login-gated types, this one starts the activity right here rather
			// than returning a class.
			if(uid.equals("")){
				go2Login();
			}else{
				Intent in = new Intent(mActivity, WebViewShareActivity.class);
				in.putExtra(WebViewShareActivity.INTENT_TAG, "http://portal.example/wechat/activity/demo");
				startActivity(in);
			}
			break;
		case 2:
			cl = FindFamousDoctorActivity.class;
			break;
		case 3:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{	
				cl = CouponListActivity.class;
			}
			break;
		case 4:
			cl = NearAcrtivity.class;
			break;
		case 5:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{		
				cl = ScreenHospitalActivity.class;
			}
			break;
		case 6:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{			
				cl = HospitalBedActivity.class;
			}
			break;
		case 7:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{	
				cl = GeneticTestActivity.class;
			}
			break;
		case 8:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{	
				cl = FindServiceInputListActivity.class;
			}
			break;
		case 9:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{						
				cl = HospitalAccommodationActivity.class;
			}
			break;

		case 10:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{						
			cl = WebViewFromAndroid2JSActivity3.class;
			}
			break;

		case 11:
			if(uid.equals("")){
				cl = LoginActivity.class;
			}else{			
				cl = ServiceActivity.class;
			}
			break;
		case 12:
			cl = WebViewFromAndroid2JSActivity3.class;
			break;
		case 13:
			cl = TestActivity.class;
			break;
		case 14:
			cl = ExportAnswerQustionActivity.class;
			break;
		}
		return cl;
	}

	 // Shared by chooseClass type 1 to send a logged-out user to the login screen.
	 private void go2Login(){
	    Intent in = new Intent(mActivity,LoginActivity.class);
	    startActivity(in);
	  }
	 
	@Override
	public void onLocationListener(double lat, double lon) {

	}

	@Override
	public void onGetAddress(String province, String city, String district,
			String street, String streetNumber) {
		// Rebinds MainView with the located city and hides any progress dialog still showing.
		mMainView.bindData(city, null);
		setProgressDialogShow(false);
	}

	@Override
	public void locationFail() {
	}

	/**
	 * 当ViewPager显示位置发生改变时
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// The pager position is reduced to a dot index. With 3 pictures, page 1073741824 gives
			// 1073741824 % 3 = 1, so dot 1 is enabled and the previously selected dot is disabled.
			int i = arg0 % mMiddleFocucePicList.size();
			mPointGroup.getChildAt(i).setEnabled(true);
			mPointGroup.getChildAt(lastPosition).setEnabled(false);
			lastPosition = i;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	// Tracks the enabled dot so onPageSelected can disable it on the next page change; it starts
	// at 0 to match initData.
	int lastPosition = 0;

	// 接收轮播
	Handler handler = new Handler() {
		// Each tick moves the middle pager forward one page, and a new tick is queued only while
		// isRunning is true.
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			if (isRunning == true) {
				handler.sendEmptyMessageDelayed(0, 2500);
			}
		};
	};

	// 接收model轮播
	Handler hand = new Handler() {
		// Works like the middle carousel handler but moves the model pager, gated by isRunModel.
		public void handleMessage(Message msg) {
			mModelViewPager.setCurrentItem(mModelViewPager.getCurrentItem() + 1);
			if (isRunModel == true) {
				hand.sendEmptyMessageDelayed(0, 2500);
			}
		};
	};

	boolean isRunning = false;
	boolean isRunModel = false;

	// Compares the server's version code with the installed one. For example, installed 12 and
	// server "13" shows the update dialog, while "12" does nothing; a non-numeric server code
	// makes Integer.valueOf throw.
	public void showVersionDialog(VersionBean vb) {
		int code = Contants.versionCode(mActivity);
		if (vb != null) {
			Log.d("TAG", "code::" + code + " net::" + vb.version_code);
			if (Integer.valueOf(vb.version_code) > code) {
				updata(vb.version_url);
			}

		}
	}

	private void updata(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("目前有新版本发布，是否更新?");
		builder.setTitle("温馨提醒").setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The version URL is opened with ACTION_VIEW, so whatever app handles that URI,
				// usually a browser, does the download.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment");// 統計頁面
	}

	// Sets up the IM SDK and logs in. It uses the account type and app id from GlobalData, the
	// stored telephone as the identifier, and the signature read from SPUtils rather than the
	// value passed to getSig.
	private void loginIMSDK() {
		SPUtils sp = new SPUtils(mActivity);
		// 初始化SDK基本配置
		TIMManager.getInstance().init(mActivity.getApplicationContext());
		// 设置接入环境
		TIMManager.getInstance().setEnv(ENV_FORMAL);
		// 设置当前log输出的级别
		TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
		// 登录IMSDK服务器

		TIMUser user = new TIMUser();
		// 设置帐号类型
		user.setAccountType(GlobalData.ACCOUNTTYPE + "");
		// 设置应用ID
		user.setAppIdAt3rd(GlobalData.APPID + "");
		// 设置用户名--用手机号作为标识
		user.setIdentifier(sp.getTelephone());
		Log.e("TAG", "type:" + GlobalData.ACCOUNTTYPE + " appid:"
				+ GlobalData.APPID + " phone:" + sp.getTelephone());
		// The callbacks below end the progress dialog that onClick opened, whether the login
		// succeeds or fails.
		TIMManager.getInstance().login(GlobalData.APPID, user, sp.getSig(),
				new TIMCallBack() {

					@Override
					public void onSuccess() {
						// On success, offline push is enabled with a ring sound before the
						// question screen opens.
						PushUtil.getInstance();
						Log.e("TAG", "login succ 1");

						// 设置offlinepush
						TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
						settings.setEnabled(true);
						// A raw resource is referenced through an android.resource URI built from
						// the package name and the resource id.
						settings.setC2cMsgRemindSound(Uri
								.parse("android.resource://"
										+ mActivity.getPackageName() + "/"
										+ R.raw.videotalk_ring));
						TIMManager.getInstance().configOfflinePushSettings(
								settings);
						TIMManager.getInstance().getOfflinePushSettings(
								new TIMValueCallBack<TIMOfflinePushSettings>() {

									@Override
									public void onSuccess(
											TIMOfflinePushSettings arg0) {
										Log.e("TAG", "succ msg:" + arg0.toString());
									}
									@Override
									public void onError(int arg0, String arg1) {
										Log.e("TAG", "errorCode:" + arg0
												+ " errorMsg:" + arg1);
									}
								});
						setProgressDialogShow(false);
						Intent in = new Intent(mActivity,ExportAnswerQustionActivity.class);
						startActivity(in);
					}

					@Override
					public void onError(int arg0, String arg1) {
						// On failure the dialog is hidden and the SDK's error code and message are
						// shown to the user.
						setProgressDialogShow(false);
						ToastUtils.showLong(mActivity, "登录失败 errorCode:" + arg0
								+ " " + arg1);
					}
				});
	}

	/**
	 * 获取某人的消息数量
	 */
	private long getUNReadMsgNum() {
		String peer = "13800000000";

		// Looks up the one-to-one conversation with a fixed peer and returns how many of its
		// messages are unread.
		TIMConversation conversation = TIMManager.getInstance()
				.getConversation(TIMConversationType.C2C, peer);
		return conversation.getUnreadMessageNum();
	}

	/**
	 * 错误信息
	 */
	@Override
	public void onError(String errorString) {
		ToastUtils.showLong(mActivity, errorString);
	}

	/**
	 * 得到头像信息
	 */
	@Override
	public void userInfo(UserBean user) {
		// A null user is ignored; otherwise the avatar file and user name are saved to SPUtils.
		if (user != null) {
			SPUtils sp = new SPUtils(mActivity);
			sp.setOtherAvatar(user.avatar_file);
			sp.setOtherPhone(user.user_name);
		}
	}

	@Override
	public void getSig(String sig) {
		// Only a non-empty signature leads on to the IM login.
		if (!TextUtils.isEmpty(sig)) {
			loginIMSDK();
		}

	}

	@Override
	public void getVersion(VersionBean vb) {
		// A null result is logged and then ignored; otherwise the version check runs.
		Log.d("TAG", "vb:" + vb);
		if (vb != null) {
			showVersionDialog(vb);
		}

	}
}
