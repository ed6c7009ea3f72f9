/*
 * Hosts the coin tab as a web page with a share button in the title bar. init registers with
 * BindWechat, reads the stored user id and sets up the title and WebView, and initView requests
 * share content through SharePNet. getShareContent stores the ShareBean and loads its page, then
 * asks IsBindPNet for the bind status. onBind sets mIsBind and overwrites the share URL. Tapping
 * share sends a logged-out user to login and a bound user to the share screen; otherwise it starts
 * authorization, whose success in onSuccess also opens the share screen.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.ShareBean;
import com.gardedor.ren.presenter.net.IsBindPNet;
import com.gardedor.ren.presenter.net.SharePNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.ShareActivity;
import com.gardedor.ren.view.bindwechat.BindWechat;
import com.gardedor.ren.view.imp.IIsBindThird;
import com.gardedor.ren.view.imp.IShare;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

/**
 * 金币首页
 */
@SuppressLint("SetJavaScriptEnabled") public class GoldFragment extends BaseFragment implements
		View.OnClickListener,IShare,IIsBindThird,ISuccess {

	View mView;
	WebView webview;
	
	/**
	 * User id from SPUtils, read in init and again in each onResume; empty means logged out.
	 */
	String uid = "";
	
	/**
	 * Set by getShareContent and sent as the share_tag extra; null until share content arrives.
	 */
	ShareBean mShareBean = null;
	
	String url = "http://app.example/wechat/activity/demo";
	
	/**
	 * Written only by onBind; decides in onClick whether sharing opens directly or first needs
	 * authorization.
	 */
	boolean mIsBind = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@SuppressLint("InflateParams")
	@Override
	public void init() {
		BindWechat.initBindWechat(mActivity,this);
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_gold, null);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		// The dialog is hidden when a page finishes, on error, or when no share content arrives,
		// since then no page is loaded.
		setProgressDialogShow(true);
		
		webview = (WebView)mView.findViewById(R.id.gold_webview);
		
		
		WebChromeClient client = new WebChromeClient(){
			// Copies each loaded page's title into the title bar.
			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) 
			{ 
				super.onReceivedTitle(view, title); 
				((TextView)mView.findViewById(R.id.title_middle_title)).setText(title);
			} 

		};
	    webview.setWebChromeClient(client);
		WebSettings websetting = webview.getSettings();
		websetting.setSupportZoom(true);
		webview.getSettings().setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient(){
		         @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressDialogShow(false);
			}
		});
		
		SharePNet sp = new SharePNet(mActivity,this);
		sp.getShareContent();
		
	}
	
	private void initTitle() {
		
		ImageView mShare = (ImageView) mView.findViewById(R.id.title_right_img);// 右边的标题
		mShare.setImageResource(R.drawable.share);
		mShare.setBackgroundColor(Color.rgb(67, 175, 128));
		
		mShare.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Login is checked first, so an empty uid opens LoginActivity even when mIsBind is true.
		if(TextUtils.isEmpty(uid)){
			Intent intent = new Intent(mActivity,LoginActivity.class);
			startActivity(intent);
		}else if(mIsBind){
			Intent intent = new Intent(mActivity,ShareActivity.class);
			intent.putExtra("share_tag", mShareBean);
			startActivity(intent);
		}else{
			BindWechat.doOauthVerify();
		}
	}
	
	@Override
	public void onError(String errorString) {
		// Any non-empty error shows a fixed network message rather than the error text.
		if(!errorString.isEmpty()){
			ToastUtils.showLong(mContext, "请检查网络");
		}
	    setProgressDialogShow(false);	
	}

	@Override
	public void getShareContent(ShareBean makeMoney, ShareBean personCenter) {
		if(makeMoney != null){
			mShareBean = makeMoney;
			webview.loadUrl(makeMoney.web_url);
		}else{
			setProgressDialogShow(false);
		}
		
		// The bind check is chained after each share-content response, so onBind can update the
		// URL of the bean just stored.
		IsBindPNet ip = new IsBindPNet(mActivity,this);
		ip.isBind();
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoldFragment");
		
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();
		
		// Refreshing uid lets a login done elsewhere take effect here; share content is refetched
		// only when logged in, while the bind status is queried on every resume.
		if(!uid.isEmpty()){
			SharePNet share = new SharePNet(mActivity,this);
			share.getShareContent();
		}
		IsBindPNet ip = new IsBindPNet(mActivity,this);
		ip.isBind();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoldFragment");
	}
	

	@Override
	public void onSuccess(boolean isBind) {
		// A false result changes nothing here; mIsBind is left as onBind last set it.
		if(isBind){
			Intent intent = new Intent(mActivity,ShareActivity.class);
			intent.putExtra("share_tag", mShareBean);
			startActivity(intent);
		}
	}


	@Override
	public void onBind(boolean isBind, String share_url) {
		// share content may not have arrived yet
		if(mShareBean != null){
			mShareBean.web_url = share_url;
		}
		if(isBind){
			mIsBind = true;
		}else{
			mIsBind = false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to BindWechat after the default handling.
		BindWechat.onActivityResult(requestCode, resultCode, data);
	}
}
