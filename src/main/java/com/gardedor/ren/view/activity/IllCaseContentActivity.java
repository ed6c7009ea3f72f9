/*
 * Collects a medical case, made of a disease name, a description, a consultation style and a
 * hospital, and creates it on the server. The style and hospital rows open picker activities for a
 * result, and onActivityResult stores and shows what they return. The next button runs isValid,
 * which also copies both text fields into fields, and only then posts through CreateIllCasePNet.
 * On success the new case id and disease name go into a CaseBean placed in static fields of
 * MeetingActivity and RecommandDoctorActivity before the screen closes.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.presenter.net.CreateIllCasePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ICreateSuccess;

public class IllCaseContentActivity extends BaseActivity implements
		View.OnClickListener, ICreateSuccess {
	/**
	 * Request codes for the two pickers. onActivityResult branches on the result codes 100 and
	 * 102, not on these.
	 */
	public static final int STYLE_CODE = 1;
	public static final int HOSPITAL_CODE = 2;
	TextView mStyleTV;
	TextView mHospitalTV;
	EditText mIllNameEdit;
	EditText mIllContentEdit;
	Button mNextBton;
	/**
	 * Name and content are refreshed from the edit texts on each isValid call; style and hospital
	 * change only in onActivityResult.
	 */
	String mIllNameStr = "";
	String mIllContentStr = "";
	/**
	 * Stays empty until a style is returned, and isValid treats empty as not chosen.
	 */
	String mStyleStr = "";
	HospitalBean mHospitalBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_ill_case);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		RelativeLayout illStyleLayout = $(R.id.style_layout);
		illStyleLayout.setOnClickListener(this);
		mStyleTV = $(R.id.style_text);

		RelativeLayout hospitalLayout = $(R.id.hospital_layout);
		hospitalLayout.setOnClickListener(this);
		mHospitalTV = $(R.id.hospital_text);

		mIllNameEdit = $(R.id.ill_name_edit);
		mIllContentEdit = $(R.id.ill_content_edit);
		mNextBton = $(R.id.next_bton);
		mNextBton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_bton:
			// 创建病历
			if(isValid()){
				// The presenter reports back through onError or onCreateSuccess.
				CreateIllCasePNet cp = new CreateIllCasePNet(mActivity, this);
				// mHospitalBean is non-null here because isValid() returns false while it is null.
				cp.postData(mStyleStr, mHospitalBean.id, mIllNameStr, mIllContentStr);
			}
			break;
		case R.id.style_layout:
			// 会诊方式
			Intent intent = new Intent(mActivity, ChooseStyleActivity.class);
			startActivityForResult(intent, STYLE_CODE);
			break;
		case R.id.hospital_layout:
			// 医院
			Intent intent1 = new Intent(mActivity, ChooseHospitalActivity.class);
			startActivityForResult(intent1, HOSPITAL_CODE);
			break;
		default:
			break;
		}
	}

	private void initTitle() {
		ImageView image = (ImageView) findViewById(R.id.title_left_img);
		image.setImageResource(R.drawable.back);
		TextView back = (TextView) findViewById(R.id.title_left_text);
		back.setText("返回");
		TextView midTitle = (TextView) findViewById(R.id.title_middle_title);
		midTitle.setText("个人病历");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TAG", "reslut_code::" + resultCode);
		// Branches on resultCode: 100 carries a style tag and 102 a HospitalBean. Any other code,
		// such as a cancelled picker's, leaves the state unchanged.
		switch (resultCode) {
		case 100:
			mStyleStr = data.getStringExtra("style_tag");
			// Only "0" and "1" change the label. Any other tag is still stored, so isValid accepts
			// it while the label keeps its old text.
			if ("0".equals(mStyleStr)) {
				mStyleTV.setText("面诊");
			} else if ("1".equals(mStyleStr)) {
				mStyleTV.setText("远程会诊");
			}
			break;
		case 102:
			mHospitalBean = (HospitalBean) data
					.getSerializableExtra("hospital_tag");
			// Shows the bean's name field, while the create request posts its id.
			mHospitalTV.setText(mHospitalBean.name);
			break;
		default:
			break;
		}
	}

	private boolean isValid() {
		// Checks run in order and stop at the first failure, so only one toast shows; an empty
		// name with no hospital reports only the missing name.
		boolean result = false;
		mIllNameStr = mIllNameEdit.getText().toString();
		mIllContentStr = mIllContentEdit.getText().toString();
		if (TextUtils.isEmpty(mIllNameStr)) {
			ToastUtils.showLong(mActivity, "请输入疾病名称");
		} else if (TextUtils.isEmpty(mIllContentStr)) {
			ToastUtils.showLong(mActivity, "请输入疾病描述");
		} else if (TextUtils.isEmpty(mStyleStr)) {
			ToastUtils.showLong(mActivity, "请选择会诊方式");
		} else if (mHospitalBean == null) {
			ToastUtils.showLong(mActivity, "请选择会诊医院");
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	public void onError(String errorString) {
		// Shows the presenter's message as given, and an empty message shows nothing.
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
	}

	@Override
	public void onCreateSuccess(String case_id) {
		// An empty id shows no toast, sets no static fields and keeps the screen open.
		if(!TextUtils.isEmpty(case_id)){
			ToastUtils.showLong(mActivity, "创建成功!");
			CaseBean cb = new CaseBean();
			cb.case_id = case_id;
			cb.disease_name = mIllNameStr;
			// A later successful create overwrites these static fields.
			MeetingActivity.mCaseBean = cb;
			RecommandDoctorActivity.mCaseBean = cb;
			finish();
		}
	}

	
}
