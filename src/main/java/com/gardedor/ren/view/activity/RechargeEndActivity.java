/*
 * Closing screen after a recharge. It shows a progress dialog while MemberSharePNet fetches share
 * content, keeps the personal-center share bean from getShareContent, and offers buttons to find a
 * doctor, go back, or open ShareActivity with that bean. The doctor and share buttons start their
 * screen and then finish this one.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.presenter.net.MemberSharePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.IShare;

/**
 * 充值完成
 */
public class RechargeEndActivity extends BaseActivity implements View.OnClickListener, IShare {

	/** 分享内容  **/
	ShareBean mShareBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	
	@Override
	public void init() {
		setContentView(R.layout.activity_recharge_end);
		
		initView();
	}
	
	@Override
	public void initView() {
		// Stays visible until getShareContent or onError dismisses it.
		setProgressDialogShow(true);
		// 查找名医
		Button gotoOrderBton = $(R.id.goto_order);
		gotoOrderBton.setOnClickListener(this);
		// 返回
		Button backMemberBton = $(R.id.back_member_bton);
		backMemberBton.setOnClickListener(this);
		
		// 分享
		Button shareBton = $(R.id.share_bton);
		shareBton.setOnClickListener(this);
		MemberSharePNet msp = new MemberSharePNet(mActivity, this);
		msp.getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_order:
			// Finishing after the launch means that pressing back from the doctor search skips
			// this screen.
			Intent intent = new Intent(mActivity, FindFamousDoctorActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.back_member_bton:
			finish();
			break;
		case R.id.share_bton:
			// mShareBean is still null if sharing is pressed before getShareContent delivers a
			// non-null bean. The "recharge" extra is sent under the key no_get_share_info.
			intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("no_get_share_info", "recharge");
			intent.putExtra("share_tag", mShareBean);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		if(!TextUtils.isEmpty(errorString)){
			ToastUtils.showLong(mActivity, errorString);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getShareContent(ShareBean makeMoney, ShareBean personCenter) {
		// Only the personal-center bean is kept and makeMoney is ignored. A null value keeps the
		// previous bean, and the dialog is dismissed in either case.
		if(personCenter != null){
			mShareBean = personCenter;
		}
		setProgressDialogShow(false);
	}

	
}
