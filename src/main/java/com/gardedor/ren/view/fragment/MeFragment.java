/*
 * Shows the signed-in user's profile screen and sends taps on its entries to other screens.
 * onResume reads the stored user id into uid each time the fragment comes back. With no id it
 * binds an empty UserBean. Otherwise it asks UserPNet for the profile, which comes back through
 * userInfo, is kept in mUserBean and is bound to MeView. onClick sends most entries to
 * LoginActivity while uid is empty and otherwise opens the matching activity, passing mUserBean
 * where the target needs it. The share entry fetches share content first and opens ShareActivity
 * only from the getShareContent callback.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.SharePNet;
import com.gardedor.ren.presenter.net.UserPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.CouponListActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MeStoreActivity;
import com.gardedor.ren.view.activity.ModifyInfoActivity;
import com.gardedor.ren.view.activity.OrderActivity;
import com.gardedor.ren.view.activity.PersonListActivity;
import com.gardedor.ren.view.activity.SettingActivity;
import com.gardedor.ren.view.activity.ShareActivity;
import com.gardedor.ren.view.activity.SystemMessageListActivity;
import com.gardedor.ren.view.imp.IShare;
import com.gardedor.ren.view.imp.IUser;
import com.gardedor.ren.view.initview.MeView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class MeFragment extends BaseFragment implements IShare, IUser, View.OnClickListener{

	View mView;
	MeView mMeView;
	UserBean mUserBean = null;
	TextView mMeSuccess;
	CircleImageView mPersonAvatar;
	TextView mPersonName;
	TextView mInCome;
	/**
	 * Empty means not signed in. It is refreshed from SPUtils on every onResume, so a login made
	 * in LoginActivity takes effect when this fragment resumes.
	 */
	String uid = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_me, null);
		initView();
	}

	@Override
	public void initView() {
		// Created once per view inflation; onResume and userInfo later fill it through bindData.
		mMeView = new MeView(this, mActivity, mView, this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_avatar://头像
			// Same gate as the entries below: while uid is empty the user is sent to log in
			// instead.
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent = new Intent(mActivity, ModifyInfoActivity.class);
				intent.putExtra("user_info_tag", mUserBean);
				this.startActivity(intent);
			}
			break;
		// Settings opens even when signed out, and mUserBean is then the empty bean bound in
		// onResume.
		case R.id.me_setting://设置
			Intent intent = new Intent(mActivity, SettingActivity.class);
			intent.putExtra("setting_user_info", mUserBean);
			this.startActivity(intent);
			break;
		case R.id.me_person_layout://个人资料
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent4 = new Intent(mActivity, ModifyInfoActivity.class);
				intent4.putExtra("user_info_tag", mUserBean);
				this.startActivity(intent4);
			}
			break;
		case R.id.me_family_layout://我的家庭成员
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent2 = new Intent(mActivity, PersonListActivity.class);
				this.startActivity(intent2);
			}
			break;
		case R.id.me_order_list_layout://我的订单
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent1 = new Intent(mActivity, OrderActivity.class);
				this.startActivity(intent1);
			}
			break;
		case R.id.me_store_layout://我的商品
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent3 = new Intent(mActivity, MeStoreActivity.class);
				this.startActivity(intent3);
			}
			break;
		case R.id.me_conpou_list_layout://优惠券
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent5 = new Intent(mActivity, CouponListActivity.class);
				intent5.putExtra("is_show_dialog", "2");
				this.startActivity(intent5);
			}
			break;
		case R.id.me_system_list_layout://系统消息
			if(uid.equals("")){
				go2Login();
			}else {
				Intent intent5 = new Intent(mActivity, SystemMessageListActivity.class);
				this.startActivity(intent5);
			}
			break;
		case R.id.me_share_layout://分享
				// Not gated on login. The result arrives later in getShareContent, and nothing
				// opens here.
				SharePNet sp = new SharePNet(mActivity, this);
				sp.getShareContent();
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Shows a fixed network-check toast rather than errorString itself, and stays silent for
		// an empty string.
		if(!errorString.isEmpty()){
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		
	}

	@Override
	public void userInfo(UserBean user) {
		// A null user leaves the previous mUserBean and the bound view unchanged.
		if(user != null){
			mUserBean = user;
			mMeView.bindData(user, null);
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("MeFragment");
		super.onResume();
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		// Example: after logging out, uid is empty, so the screen is reset to a blank UserBean
		// without any network call.
		if(uid.isEmpty()){
			UserBean ub = new UserBean();
			mUserBean = ub;
			mMeView.bindData(mUserBean, null);
		}else{
			UserPNet up = new UserPNet(mContext, this);
			up.getData();
		}
	}
	
	private void go2Login(){
		Intent intent = new Intent(mActivity, LoginActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void getShareContent(ShareBean mkb, ShareBean pcb1) {
		// Only the second bean is used; when it is null no screen opens and the tap has no visible
		// effect.
		if(pcb1 != null){
			Intent intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("share_tag", pcb1);
			this.startActivity(intent);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeFragment");
	}

}
