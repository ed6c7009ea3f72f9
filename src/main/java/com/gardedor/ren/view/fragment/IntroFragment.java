/*
 * Shows a group's introduction page in a WebView, building its address from DoctorMienActivity's
 * static intro URL and group id when the view is created.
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

public class IntroFragment extends BaseFragment {
	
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
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.webview, null);
		// Appends the group id as a grp_id query parameter, e.g. id 12 gives the base URL followed
		// by ?grp_id=12.
		url = DoctorMienActivity.mIntroUrl+"?grp_id="+DoctorMienActivity.group_id;
		initView();
	}
	
	@Override
	public void initView() {
		mWebView = (WebView)mView.findViewById(R.id.webview);
		WebSettings websetting = mWebView.getSettings();
		websetting.setSupportZoom(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true);
		// Clearing cache and history before loading makes each creation fetch the page anew and
		// start with no back history.
		mWebView.clearCache(true);
		mWebView.clearHistory();

		Log.d("TAG", "intro_url:"+url);
		mWebView.loadUrl(url);
	}

}
