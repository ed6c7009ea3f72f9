/*
 * Collects a consultation order with patient name, phone, notes, an optional case, a start time,
 * up to ten photos and two optional paid add-ons, then submits it and opens payment with the
 * returned order. On creation the doctor entries from the intent are joined into a bracketed list
 * and sent to MeetingPricePNet. Its onPriceInfo callback fills the doctor rows, the fee texts and
 * the running total that the two toggles then adjust. mFileList backs the photo grid and keeps the
 * upload tile as its last entry: photos arrive through onActivityResult or the CropHandler
 * callback onCompressed, and onPostResume puts the tile back. The next button validates the
 * fields, strips the tile and passes everything to MeetingSubmitPNet, whose onSuccess or onError
 * ends the progress dialog.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.crophelper.CropHandler;
import com.gardedor.ren.crophelper.CropHelper;
import com.gardedor.ren.crophelper.CropParams;
import com.gardedor.ren.custom.AsiaGridView;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.db.MeetingPhonePDb;
import com.gardedor.ren.presenter.net.MeetingPricePNet;
import com.gardedor.ren.presenter.net.MeetingSubmitPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.BitmapUtils;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.utils.UrlEncodeUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IMeetingPhone;
import com.gardedor.ren.view.imp.IMeetingPrice;
import com.gardedor.ren.view.imp.ISubmit;
import com.gardedor.ren.view.vh.ImageVH;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MeetingActivity extends BaseActivity implements
		View.OnClickListener, IMeetingPrice, CropHandler, IMeetingPhone, ISubmit {
	LinearLayout mDoctorLayout;
	AsiaGridView mAsiaGridView;
	TextView mCaseTV;
	TextView mTimeTV;
	TextView mServiceContentTV;
	TextView mCarContentTV;
	TextView mFeeTV;
	TextView mPerFeeTV;
	TextView mServiceHotLineTV;
	ToggleButton mServiceBton;
	ToggleButton mCarBton;
	/**
	 * Request code for ChooseCaseActivity. CHOOSE_PIC_STYLE and TIME_REQUEST_CODE below are
	 * request codes too, but onActivityResult tells their results apart by result code.
	 */
	public static final int CASE_REQUEST_CODE = 40;
	public static int CHOOSE_PIC_STYLE = 10;
	public static String CASE_ID = "";
	public static String DISEASE_NAME = "";
	public static int TIME_REQUEST_CODE = 51;
	/**
	 * Key passed to SPUtils.setData along with the typed phone number whenever the next button is
	 * pressed.
	 */
	public static String PHONE_STORE = "phone_store";
	EditText mPatientNameEdit;
	EditText mPatientPhoneEdit;
	EditText mPatientIllContentEdit;
	ArrayList<String> mPhoneList = new ArrayList<String>();
	String[] mDoctorArray = null;
	/**
	 * Doctor entries joined as "[a,b]" by initIntent, then URL-encoded for both the price request
	 * and the submit call.
	 */
	String mDoctorStr = "";
	String mPhoneStr = "";
	String mPatientStr = "";
	/**
	 * Current fee as decimal integer text. onPriceInfo seeds it from price.total_amount, and each
	 * toggle raises or lowers it.
	 */
	String mTotalStr = "";
	/**
	 * Flags sent with the order: "1" while the matching toggle is on, "0" otherwise.
	 */
	String mServiceSwitchStr = "0";
	String mCarSwitchStr = "0";
	String mBeiZhuStr = "";
	PriceBean mPriceBean = null;
	List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	ImageView mNameCloseImg;
	ImageView mPhoneCloseImg;
	/**
	 * Static, so it outlives this instance. onPriceInfo replaces it only with a non-empty case
	 * list.
	 */
	public static List<CaseBean> mCaseBeanList = new ArrayList<CaseBean>();
	/**
	 * Static selected case. onResume shows its disease name, and the submit call sends its
	 * case_id, or "" when it is null.
	 */
	public static CaseBean mCaseBean = null;
	CropParams mCropParams;
	/**
	 * Grid backing list. Picked photos come first, newest at the front, and the upload tile file
	 * is the last entry when present. It is capped at 10 after each insert.
	 */
	List<File> mFileList = new ArrayList<File>();
	HorizontalScrollView mHorizontalScrollView;
	FHBaseAdapter<File> mImageAdapter;
	ArrayList<String> mPhoneArrayList = new ArrayList<String>();
	String mPatientNameStr = "";
	String mTimeStampeStr = "";

	OrderBean mOrderBean = null;

	@Override
	protected void onResume() {
		super.onResume();
		// mCaseBean is static, so a case assigned while another screen is in front shows up here
		// once this one resumes.
		if(mCaseBean != null){
			
			mCaseTV.setText(mCaseBean.disease_name);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_meeting);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		mCaseBean = null; // a case chosen for an earlier consultation is not carried over
		mDoctorArray = getIntent().getStringArrayExtra("doctor_array_tag");
		StringBuffer sb = new StringBuffer();
		// Example: {"12","34"} gives "12,34,", and cutting the last comma yields "[12,34]". The
		// extra must be present and hold at least one entry for the substring call to work.
		for (int i = 0; i < mDoctorArray.length; i++) {
			sb.append(mDoctorArray[i]).append(",");
		}
		mDoctorStr = "["
				+ sb.toString().substring(0, sb.toString().length() - 1) + "]";
	}

	/**
	 * 初始化view
	 */

	@Override
	public void initView() {
		RelativeLayout patientCaseLayout = (RelativeLayout) $(R.id.patient_case_layout);
		patientCaseLayout.setOnClickListener(this);
		RelativeLayout timeLayout = (RelativeLayout) $(R.id.time_layout);
		timeLayout.setOnClickListener(this);
		Button bton = (Button) $(R.id.next_bton);
		bton.setOnClickListener(this);

		RelativeLayout phoneLayout = (RelativeLayout) $(R.id.meeting_phone_layout);
		phoneLayout.setOnClickListener(this);
		mPatientNameEdit = (EditText) $(R.id.patient_name_edit);
		mNameCloseImg = (ImageView) $(R.id.patient_cancel);
		mNameCloseImg.setVisibility(View.GONE);
		mPatientPhoneEdit = (EditText) $(R.id.patient_mobile_edit);
		mPhoneCloseImg = (ImageView) $(R.id.patient_mobile_cancel);
		mCaseTV = (TextView) $(R.id.patient_case);
		mPatientIllContentEdit = (EditText) $(R.id.patient_case_edit);
		mAsiaGridView = (AsiaGridView) $(R.id.case_gridview);
		mDoctorLayout = (LinearLayout) $(R.id.doctor_layout);
		mTimeTV = (TextView) $(R.id.time_text);
		mServiceContentTV = (TextView) $(R.id.service_car_content);
		mServiceBton = (ToggleButton) $(R.id.service_switch);
		mCarContentTV = (TextView) $(R.id.car_content);
		mCarBton = (ToggleButton) $(R.id.car_switch);
		mFeeTV = (TextView) $(R.id.fee_num_text);
		mPerFeeTV = (TextView) $(R.id.per_fee_text);
		mServiceHotLineTV = (TextView) $(R.id.meeting_phone);

		Bitmap bm = BitmapUtils.createBitmap(mActivity, R.drawable.icon_upload_pic);
		mBitmapList.add(bm);
		// Builds an android.resource URI for the upload icon. Its path ends in the resource entry
		// name, so f.getName() equals that name and marks the upload tile inside mFileList.
		Uri uri=Uri.parse("android.resource://"+mActivity.getResources().getResourcePackageName(R.drawable.icon_upload_pic)
				+"/" +mActivity.getResources().getResourceTypeName(R.drawable.icon_upload_pic)
				+ "/" +mActivity.getResources().getResourceEntryName(R.drawable.icon_upload_pic));
		final File f = new File(uri.getPath());
		Log.d("TAG", "URL:"+uri+" size:"+new File(uri.getPath()).length());
		mImageAdapter = new FHBaseAdapter<File>(mActivity, mFileList, ImageVH.class, this);
		mAsiaGridView.setAdapter(mImageAdapter);
		mAsiaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("TAG", "listname:"+mFileList.get(position).getName()+" name:"+f.getName());
				// Only the upload tile reacts to a tap; taps on photos do nothing.
				if(mFileList.get(position).getName().equals(f.getName())){
					mCropParams.refreshUri();
					Intent intent = new Intent(mActivity, ChoosePictureStyleActivity.class);
					startActivityForResult(intent, CHOOSE_PIC_STYLE);
				}
				
			}
		});
		
		mAsiaGridView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Any entry, the tile included, can be long-pressed for deletion, and deleteDialog
				// restores the tile afterwards.
				deleteDialog(position,f);
				return false;
			}
		});
		
		mServiceBton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Example: a total of "500" with diagnosis_price "200" becomes "700" when
						// checked and "500" again when unchecked.
						if (isChecked) {
							mServiceSwitchStr = "1";
							mTotalStr = ""
									+ (Integer.valueOf(mTotalStr) + Integer
											.valueOf(mPriceBean.diagnosis_price));
						} else {
							mServiceSwitchStr = "0";
							mTotalStr = ""
									+ (Integer.valueOf(mTotalStr) - Integer
											.valueOf(mPriceBean.diagnosis_price));
						}

						mFeeTV.setText(mTotalStr);
					}
				});

		mCarBton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mCarSwitchStr = "1";
							mTotalStr = ""
									+ (Integer.valueOf(mTotalStr) + Integer
											.valueOf(mPriceBean.car_price));
						} else {
							mCarSwitchStr = "0";
							mTotalStr = ""
									+ (Integer.valueOf(mTotalStr) - Integer
											.valueOf(mPriceBean.car_price));
						}

						mFeeTV.setText(mTotalStr);
					}
				});
		// Both listeners parse mTotalStr and read mPriceBean, and those are set only in
		// onPriceInfo. That is why the toggles stay disabled until the price reply arrives.
		mServiceBton.setEnabled(false);
		mCarBton.setEnabled(false);
		// 从服务器获取费用
		MeetingPricePNet mp = new MeetingPricePNet(mActivity, this);
		// The reply comes back through onPriceInfo or onError.
		mp.getData(UrlEncodeUtils.enCodeUrl(mDoctorStr));
		
		mCropParams = new CropParams(mActivity);
	}
	/**
	 * 删除照片
	 */
	private void deleteDialog(final int position,final File f){
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setMessage("确定删除这个照片？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Example: removing position 0 from [p1, p2, tile] leaves the tile last, so
				// nothing is added. Removing the tile from [p1, p2, tile] leaves [p1, p2], and the
				// tile is appended again.
				mFileList.remove(position);
				// The tile is put back only while fewer than 10 entries remain.
				if(mFileList.size() < 10){
					if(mFileList.isEmpty() || !mFileList.get(mFileList.size()-1).getName().equals(f.getName())){
						mFileList.add(f);
					}
				}
				
				mImageAdapter.notifyDataSetChanged();
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}
	private void initTitle() {
		ImageView backImg = (ImageView) findViewById(R.id.title_left_img);
		backImg.setImageResource(R.drawable.back);
		TextView backTV = (TextView) findViewById(R.id.title_left_text);
		backTV.setText("返回");
		TextView titleTV = (TextView) findViewById(R.id.title_middle_title);
		titleTV.setText("会诊");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MeetingActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_bton:
			SPUtils sp = new SPUtils(mActivity);
			// The phone text is read here first, so the number stored is the one typed now.
			mPhoneStr = mPatientPhoneEdit.getText().toString();
			sp.setData(PHONE_STORE, mPhoneStr);
			// isValid() returns true when every field is valid, so the order is only submitted in
			// that case.
			if (isValid()) {
				setProgressDialogShow(true);
				// This activity is popped from ActivityManager before the request is sent;
				// onSuccess or onError later clears the progress dialog.
				ActivityManager.getInstance().popActivity(this);
				// 提交到下单支付页面
				MeetingSubmitPNet mp = new MeetingSubmitPNet(mActivity, this);
				// The two submit calls differ only in the case id, which is "" when no case is
				// selected. TimeUtils turns the time string into a number that is divided by 1000,
				// and the last argument is the doctor count as text.
				if (mCaseBean == null) {
					setProgressDialogShow(true);
					// Drops the add tile before upload, only when it is actually the last entry.
					removeTrailingAddTile();
					
					mp.submit(mPatientNameStr, mPhoneStr,mBeiZhuStr,mFileList, UrlEncodeUtils.enCodeUrl(mDoctorStr),"" + TimeUtils.fromDatetoStamp1(mTimeStampeStr ) / 1000,
							mServiceSwitchStr, mCarSwitchStr,"", "", "0",""+mDoctorArray.length);
				} else {
					setProgressDialogShow(true);
					removeTrailingAddTile();
					mp.submit(mPatientNameStr, mPhoneStr, mBeiZhuStr,mFileList, UrlEncodeUtils.enCodeUrl(mDoctorStr),
							"" + TimeUtils.fromDatetoStamp1(mTimeStampeStr )
									/ 1000, mServiceSwitchStr,
							mCarSwitchStr, mCaseBean.case_id, "",
							"0",""+mDoctorArray.length);
				}
			}
			break;
		case R.id.patient_case_layout:
			Intent intent = new Intent(mActivity, ChooseCaseActivity.class);
			startActivityForResult(intent, CASE_REQUEST_CODE);
			break;
		case R.id.time_layout:
			Intent intent2 = new Intent(mActivity, MeetingTimeActivity.class);
			startActivityForResult(intent2, TIME_REQUEST_CODE);
			break;

		case R.id.meeting_phone_layout:
			MeetingPhonePDb mpp = new MeetingPhonePDb(mActivity, this);
			mpp.getPhone();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		setProgressDialogShow(false);
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CropHelper gets every result first, with this activity as its CropHandler for the crop
		// and compress callbacks.
		CropHelper.handleResult(this, requestCode, resultCode, data);
		// Branches on the result code, not the request code. RESULT_OK carries picked photos, 50
		// carries the chosen time, and 20 or 21 pick the camera or the gallery.
		switch (resultCode) {
		case RESULT_OK:

			if (data != null && data.getExtras() != null) {
				setProgressDialogShow(true);
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
						.getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					for (int i = 0; i < photos.size(); i++) {
						
						// Each photo goes to index 0, so [tile] with photos [a, b] becomes [b, a,
						// tile] and the tile stays last.
						mFileList.add(0,new File(photos.get(i).getOriginalPath()));
						Log.d("TAG", "file_size::"+new File(photos.get(i).getOriginalPath())
								.length());
						
						mBitmapList.add(0,BitmapUtils.createBitmap(photos.get(i)
								.getOriginalPath()));
					}
					// Entries past index 9 are dropped from the end; with 12 entries, indexes 11
					// and 10 are removed.
					if(mFileList.size() > 10){
						for (int i = mFileList.size() - 1; i >= 10; i--) {
							mFileList.remove(i);
						}
						ToastUtils.showLong(mActivity, "最多可选10张照片");
					}
					// A new adapter is built on the same list and set on the grid to redraw it.
					mImageAdapter = new FHBaseAdapter<File>(mActivity, mFileList,
							ImageVH.class, this);
					mAsiaGridView.setAdapter(mImageAdapter);
				}
				setProgressDialogShow(false);
			}

			break;
		case 50:
			// data is read without a null check, so this result must carry the time_tag extra.
			mTimeStampeStr = data.getStringExtra("time_tag");
			mTimeTV.setText(mTimeStampeStr);
			break;
		case 20:
			// Camera capture with cropping turned off and compression turned on, started under
			// request code 128.
			mCropParams.enable = false;
			mCropParams.compress = true;
			Intent intent = CropHelper.buildCameraIntent(mCropParams);
			startActivityForResult(intent, 128);
			break;
		case 21:
			// Gallery path. A returned "photos" extra is handled above under RESULT_OK.
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, 0);
			break;
		}

	}

	/**
	 * 会诊价格获取完成
	 */

	@Override
	public void onPriceInfo(List<DoctorBean> docList, PriceBean price,
			List<CaseBean> caseList) {
		// Doctor rows are rebuilt only for a non-empty list; an empty one leaves the layout as it
		// was.
		if (docList.size() > 0) {
			mDoctorLayout.removeAllViews();
			for (int i = 0; i < docList.size(); i++) {
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_meeting_doctor, null);
				CircleImageView avatar = (CircleImageView) view
						.findViewById(R.id.doctor_avatar);
				Glide.with(mActivity).load(docList.get(i).doctor_avatar_file).into(avatar);
				TextView name = (TextView) view.findViewById(R.id.doctor_name);
				name.setText(docList.get(i).doctor_name);
				TextView hospital = (TextView) view.findViewById(R.id.doctor_hospital);
				hospital.setText(docList.get(i).hospital_name);
				mDoctorLayout.addView(view);
			}
		}

		mPriceBean = price;
		mServiceBton.setEnabled(true);
		mCarBton.setEnabled(true);
		mServiceHotLineTV.setText(price.mobile);
		mServiceContentTV.setText("(" + price.diagnosis_price + "元/4小时)");
		mCarContentTV.setText("(" + price.car_price + "元/次，五环内)");
		mFeeTV.setText(price.total_amount);
		// mTotalStr is seeded here, and from then on only the two toggle listeners change it.
		mTotalStr = price.total_amount;
		mPerFeeTV.setText("(一位专家" + price.group_consultation_price + ")");

		// An empty case list keeps whatever static list was there before.
		if (caseList.size() > 0) {
			mCaseBeanList = caseList;
		}
	}

	/**
	 * Returns true only when all the required fields are filled in and valid. It
	 * also refreshes the cached field strings.
	 */
	private boolean isValid() {
		boolean isValid = false;

		mPatientNameStr = mPatientNameEdit.getText().toString();
		mPhoneStr = mPatientPhoneEdit.getText().toString();
		mBeiZhuStr = mPatientIllContentEdit.getText().toString();

		// Checks run in order and only the first failure is shown. The phone must be exactly 11
		// characters, and a start time must have been picked.
		if (TextUtils.isEmpty(mPatientNameStr)) {
			ToastUtils.showLong(mActivity, "请输入患者姓名");
		} else if (TextUtils.isEmpty(mPhoneStr)) {
			ToastUtils.showLong(mActivity, "请输入手机号");
		} else if (mPhoneStr.length() != 11) {
			ToastUtils.showLong(mActivity, "请输入正确的手机号");
		} else if(TextUtils.isEmpty(mTimeStampeStr)){
			ToastUtils.showLong(mActivity, "请选择会诊开始时间");
		} else {
			isValid = true;
		}

		return isValid;
	}

	private void removeTrailingAddTile() {
		// Matches by the resource entry name, which is the same name the tile File gets from its
		// resource URI path.
		String name = getResources().getResourceEntryName(R.drawable.icon_upload_pic);
		if (!mFileList.isEmpty() && mFileList.get(mFileList.size() - 1).getName().equals(name)) {
			mFileList.remove(mFileList.size() - 1);
		}
	}
	@Override
	public void onPhotoCropped(Uri uri) {
	}

	@Override
	public void onCompressed(Uri uri) {
		String path = uri.getPath();
		// Uses the same front insertion and 10-entry cap as the gallery branch in
		// onActivityResult.
		mFileList.add(0,new File(path));
		Log.d("TAG", "list::"+mFileList.size()+" content:"+mFileList.toString());
		if(mFileList.size() > 10){
			for (int i = mFileList.size() - 1; i >= 10; i--) {
				mFileList.remove(i);
			}
			ToastUtils.showLong(mActivity, "最多可选10张照片");
		}
		mImageAdapter = new FHBaseAdapter<File>(mActivity, mFileList, ImageVH.class, this);
		mAsiaGridView.setAdapter(mImageAdapter);
	}

	@Override
	public void onCancel() {
		
		
	}

	@Override
	public void onFailed(String message) {
		
		
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void getPhoneList(ArrayList<String> list) {
		// Only an empty list is acted on, by making the phone field focusable; a non-empty list is
		// not used here.
		if (list.size() <= 0) {
			mPatientPhoneEdit.setFocusable(true);
		}
	}

	@Override
	public void onSuccess(OrderBean order) {

		// A null order only dismisses the progress dialog.
		if (order != null) {
			mOrderBean = order;
			Intent intent = new Intent(mActivity, PayMeetingActivity.class);
			intent.putExtra(PayMeetingActivity.PAY_TAG, mOrderBean);
			startActivity(intent);
		}
		setProgressDialogShow(false);
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs after onActivityResult and onResume, so the tile goes back as the last entry once
		// photo results have been inserted or trimmed. Nothing is added when a tile is already
		// last.
		Uri uri=Uri.parse("android.resource://"+mActivity.getResources().getResourcePackageName(R.drawable.icon_upload_pic)
				+"/" +mActivity.getResources().getResourceTypeName(R.drawable.icon_upload_pic)
				+ "/" +mActivity.getResources().getResourceEntryName(R.drawable.icon_upload_pic));
		File f = new File(uri.getPath());
		if(mFileList.size() == 0){
			mFileList.add(f);
		} else {
			if(!mFileList.get(mFileList.size()-1).getName().equals(f.getName())){
				mFileList.add(f);
			}
		}
		
	}
}
