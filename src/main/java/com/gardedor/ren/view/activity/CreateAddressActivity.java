/*
 * Collects a receiver name, phone number and detailed address and sends them through
 * AddOrEditAddressPNet, either as a new address or as an edit of an AddressBean passed in under
 * ADDRESS_TAG. When a bean is given, its values prefill the fields and its address_id goes with
 * the request; otherwise an empty id is sent. isValid must run before add2Edit, because it copies
 * the current field text into the cached strings the request is built from. The presenter answers
 * through onSuccess or onError, and both close the progress dialog.
 */
package com.gardedor.ren.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.presenter.net.AddOrEditAddressPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;

public class CreateAddressActivity extends BaseActivity implements View.OnClickListener, ISuccess{

    public static String ADDRESS_TAG = "address_tag";

    EditText mPersonNameET;
    EditText mPhoneET;
    EditText mPCityET;
    EditText mAddDetailET;

    String mPersonNameStr = "";
    String mPhoneStr = "";
    String mPCityStr = "";
    String mAddreStr = "";

    AddressBean mAddressBean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_create_address);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mAddressBean = (AddressBean) getIntent().getSerializableExtra(ADDRESS_TAG);
    }
    @Override
    public void initView() {
        mPersonNameET = $(R.id.add_person_name_input);
        mPhoneET = $(R.id.add_person_phone_input);
        mAddDetailET = $(R.id.add_detail_input);
        Button bton = $(R.id.creaate_bton);
        bton.setOnClickListener(this);

        // With no bean in the intent, the form starts empty and the request later goes out as a
        // new address.
        if (mAddressBean != null) {
            mPersonNameET.setText(mAddressBean.user_name);
            mPhoneET.setText(mAddressBean.mobile);
            mAddDetailET.setText(mAddressBean.address_desc);
            // Cached strings are filled from the bean too, although isValid reads them again from
            // the fields before submitting.
            mPersonNameStr = mAddressBean.user_name;
            mPhoneStr = mAddressBean.mobile;
            mAddreStr = mAddressBean.address_desc;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creaate_bton:
                // isValid returns true only when all fields are valid; the
                // request is sent only then.
                if (isValid()) {
                    setProgressDialogShow(true);
                    AddOrEditAddressPNet ap = new AddOrEditAddressPNet(mActivity, this);
                    if (mAddressBean != null) {
                        // mPCityStr starts empty and is not reassigned in this class, so the
                        // address sent is the detail text alone.
                        ap.add2Edit(mPersonNameStr, mPCityStr + mAddreStr, mPhoneStr, mAddressBean.address_id);
                    } else {
                        ap.add2Edit(mPersonNameStr, mPCityStr + mAddreStr, mPhoneStr, "");
                    }
                }
                break;
        }
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("新建地址");
        LinearLayout backBton = (LinearLayout) findViewById(R.id.title_back_layout);
        backBton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(mActivity, mAddDetailET);
                finish();
            }
        });
    }

    /**
     * Checks stop at the first failure and show one toast for it, in this order: name present,
     * phone present, phone length, detail present. The phone rule counts characters only, so
     * "12345" fails with the correct-contact message while any 11 characters pass.
     */
    private boolean isValid() {
        boolean flag = false;
        mPersonNameStr = mPersonNameET.getText().toString();
        mPhoneStr = mPhoneET.getText().toString();
        mAddreStr = mAddDetailET.getText().toString();
        if (TextUtils.isEmpty(mPersonNameStr)) {
            ToastUtils.showLong(mActivity, "请输入收货人姓名");
        }
        else if (TextUtils.isEmpty(mPhoneStr)) {
            ToastUtils.showLong(mActivity, "请输入联系方式");
        }
        else if (mPhoneStr.length() != 11) {
            ToastUtils.showLong(mActivity, "请输入正确的联系方式");
        }
        else if (TextUtils.isEmpty(mAddreStr)) {
            ToastUtils.showLong(mActivity, "请输入详细地址");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        setProgressDialogShow(false);
    }

    /**
     * The progress dialog closes either way. Only a true result confirms, hides the keyboard and
     * closes the form, so after a false result the entered values stay for another try.
     */
    @Override
    public void onSuccess(boolean isSuccess) {
            setProgressDialogShow(false);
        if (isSuccess) {
            ToastUtils.showLong(mActivity, "操作成功");
            hideInput(mActivity, mAddDetailET);
            finish();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInput(Context context,View view){
        // Uses the detail field's window token, which is why both exit paths pass mAddDetailET.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
