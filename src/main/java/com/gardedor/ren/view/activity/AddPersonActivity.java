/*
 * Form screen that adds or edits one family contact. It reads the operation type and an optional
 * PersonBean from the launching intent before building the views, so edit mode can prefill the
 * fields. The user picks a sex in a radio dialog, which stores "1" or "0" in mSexStr. On confirm,
 * isValid checks the inputs and AddPersonPNet sends them. The result comes back through onSuccess
 * or onError, which show a toast, hide the progress dialog and close the screen only on success.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.presenter.net.AddPersonPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加联系人
 */
@SuppressLint("InflateParams")
public class AddPersonActivity extends BaseActivity implements ISuccess,
		View.OnClickListener {
	// 输入姓名
	EditText mInputName;
	// 输入身份证
	EditText mInputId;
	// 输入手机号
	EditText mInputPhone;
	// 显示性别
	TextView mSex;

	// 更改或添加
	String mOperatorType = "";
	// 联系人详情
	PersonBean mPersonBean;

	/**
	 * Rebuilt on every showDialog call, so each opening gets a fresh dialog.
	 */
	AlertDialog.Builder mDialog;

	/**
	 * "1" is male and "0" is female; the empty default means no choice yet, which isValid rejects.
	 */
	String mSexStr = "";
	/**
	 * OPERATOR_TYPE "1" means add and "2" means edit; any other value matches neither branch in
	 * post or onSuccess.
	 */
	public static final String OPERATOR_TYPE = "operator_type";
	public static final String PERSON_DETAIL = "person_detail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		// Must run before initTitle and initView, because both look up views in this layout.
		setContentView(R.layout.activity_add_person);
		// 取值
		initIntent();
		// 头部
		initTitle();
		// 内容
		initView();
	}

	/**
	 * 取值
	 */
	private void initIntent() {
		// Read before initView so that mPersonBean is already set when the prefill check runs.
		mOperatorType = getIntent().getStringExtra(OPERATOR_TYPE);
		mPersonBean = (PersonBean) getIntent().getSerializableExtra(
				PERSON_DETAIL);
		Log.d("TAG", "type:" + mOperatorType + " person_detail:"
				+ mPersonBean);
	}

	/**
	 * 内容
	 */
	@Override
	public void initView() {
		// 姓名
		mInputName = (EditText) $(R.id.add_person_input_name);
		// 身份证
		mInputId = (EditText) $(R.id.add_person_input_id);
		// 性别布局
		RelativeLayout sexLayout = (RelativeLayout) $(R.id.add_person_sex_layout);
		// 注册点击事件
		sexLayout.setOnClickListener(this);
		// 性别
		mSex = (TextView) $(R.id.add_person_sex);
		// 手机号
		mInputPhone = (EditText) $(R.id.add_person_input_phone);

		// 确定
		Button ok = (Button) $(R.id.add_person_ok);
		// 注册点击事件
		ok.setOnClickListener(this);

		// 如果是编辑联系人 赋值
		if (mPersonBean != null) {
			// Runs only in edit mode; a sex value other than "0" or "1" leaves the sex label
			// unset.
			mInputName.setText(mPersonBean.user_name);
			mInputId.setText(mPersonBean.identity_card);
			if ("0".equals(mPersonBean.sex)) {
				mSex.setText("女");
			} else if ("1".equals(mPersonBean.sex)) {
				mSex.setText("男");
			}
			// Copying the stored sex lets an edit pass isValid without reopening the dialog.
			mSexStr = mPersonBean.sex;
			mInputPhone.setText(mPersonBean.mobile);
		}
	}

	/**
	 * 头部
	 */
	private void initTitle() {
		// 左侧图标
		ImageView im = (ImageView) findViewById(R.id.title_left_img);
		// 显示图标
		im.setImageResource(R.drawable.back);
		// 左侧文字
		TextView left = (TextView) findViewById(R.id.title_left_text);
		// 显示文字
		left.setText("返回");
		// 中部文字
		TextView mid = (TextView) findViewById(R.id.title_middle_title);
		// 显示文字
		mid.setText("添加家庭联系人");
		// 返回按钮的点击事件
		LinearLayout back = (LinearLayout) findViewById(R.id.title_back_layout);
		// 注册点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择性别
		case R.id.add_person_sex_layout:
			// 显示dialog
			showDialog();
			break;
		// 确定按钮
		case R.id.add_person_ok:
			// 姓名
			String name = mInputName.getText().toString();
			// 身份证
			String id = mInputId.getText().toString();
			// 手机号
			String mobile = mInputPhone.getText().toString();
			// 判断输入框数据是否正确
			if (isValid(name, id, mobile)) {
				// Shown before the request starts; onError and onSuccess hide it again.
				setProgressDialogShow(true);
				// 发送请求
				post(name, id, mobile);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发送请求
	 */
	private void post(String name, String id, String phone) {
		AddPersonPNet app = new AddPersonPNet(mActivity, this);
		if ("1".equals(mOperatorType)) {
			// An add sends an empty fid, while an edit sends the bean's fid, so edit mode needs
			// mPersonBean from the intent.
			app.postPersonInfo(name, id, mSexStr, phone, "add", "");
		} else if ("2".equals(mOperatorType)) {
			Log.d("TAG", "2222:::");
			app.postPersonInfo(name, id, mSexStr, phone, "edit",
					mPersonBean.fid);
		}

	}

	/**
	 * 显示Dialog
	 */
	private void showDialog() {
		// Inflated fresh on each opening with no button checked, so the first pick always fires
		// the listener.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sex,
				null);
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.dialog_radio_group);
		RadioButton button = (RadioButton) view
				.findViewById(R.id.dialog_radio_button_up);
		RadioButton button1 = (RadioButton) view
				.findViewById(R.id.dialog_radio_button_down);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The choice is applied as soon as a button is checked, so pressing Cancel
				// afterwards does not undo it.
				switch (checkedId) {
				case R.id.dialog_radio_button_up:
					mSexStr = "1";
					mSex.setText("男");
					break;
				case R.id.dialog_radio_button_down:
					mSexStr = "0";
					mSex.setText("女");
					break;
				default:
					break;
				}
			}

		});
		mDialog = new AlertDialog.Builder(mActivity);
		mDialog.setView(view);
		// Does nothing because the listener has already stored the selection.
		mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("取消", null);
		mDialog.create().show();
	}

	/**
	 * @param errorString
	 *            错误信息
	 */
	@Override
	public void onError(String errorString) {
		// The toast appears only for a non-empty error, but the progress dialog is hidden in every
		// case.
		if (!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);

	}

	/**
	 * 是否请求成功
	 */
	@Override
	public void onSuccess(boolean isSuccess) {
		// On false, the screen stays open with its inputs kept and only the progress dialog is
		// closed.
		if (isSuccess) {
			if ("1".equals(mOperatorType)) {
				ToastUtils.showLong(mActivity, "添加成功");
			} else if ("2".equals(mOperatorType)) {
				ToastUtils.showLong(mActivity, "修改成功");
			}
			finish();
		}
		setProgressDialogShow(false);

	}

	/**
	 * 判断输入框数据是否正确
	 * 
	 * @param name
	 *            姓名
	 * @param id
	 *            身份证
	 * @param phone
	 *            手机号
	 */
	private boolean isValid(String name, String id, String phone) {
		// This returns true when the input is valid. The checks run in order and
		// only the first failure is shown.
		if (name.isEmpty()) {
			ToastUtils.showLong(mActivity, "姓名不能为空");
			return false;
		} else if (id.isEmpty()) {
			ToastUtils.showLong(mActivity, "身份证号不能为空");
			return false;
		} else if (id.length() != 18) {
			ToastUtils.showLong(mActivity, "请填写正确的身份证号");
			return false;
		} else if (mSexStr.isEmpty()) {
			ToastUtils.showLong(mActivity, "请选择性别");
			return false;
		} else if (phone.isEmpty()) {
			ToastUtils.showLong(mActivity, "手机号不能为空");
			return false;
		} else if (phone.length() != 11) {
			ToastUtils.showLong(mActivity, "请填写正确的手机号");
			return false;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; onPageStart here is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("AddPersonActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddPersonActivity");
		MobclickAgent.onPause(this);
	}
}
