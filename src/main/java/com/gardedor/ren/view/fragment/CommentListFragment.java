/*
 * Shows a group's comments in a WebView. init builds the page address from DoctorMienActivity's
 * static comment URL and group id, then initView configures the view and loads that address.
 */
package com.gardedor.ren.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.activity.DoctorMienActivity;

public class CommentListFragment extends BaseFragment {
	View mView;
	WebView mWebView;
	String url = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.webview, null);
		// Both static values are read once here, so a later change to group_id does not reload the
		// page.
		url = DoctorMienActivity.mCommentUrl + "?grp_id=" + DoctorMienActivity.group_id;	//评论的URL
		initView();
	}
	
	@Override
	public void initView() {
		mWebView = (WebView) mView.findViewById(R.id.webview);
		WebSettings websetting = mWebView.getSettings();
		websetting.setSupportZoom(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true);
		// Cache and history are cleared before loading so that no earlier cached copy of the
		// comment page is reused.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// 加载评论
		Log.d("TAG", "comm_url:" + url);
		mWebView.loadUrl(url);
	}

}
