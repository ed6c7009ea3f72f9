/*
 * Shows a consultation group's showcase: a doctor carousel above a two-page pager (group intro and
 * comments), plus a submit button. init inflates the layout, creates both fragments, reads the
 * group id from the launching intent and binds the views, then asks GetMienPNet for data. The
 * response arrives through getData, which stores the group, the two URLs and the doctor list in
 * fields, and only then attaches the pager and carousel adapters. setBton keeps the tab headers in
 * step with the pager and is called from both header clicks and page swipes. Submitting needs a
 * stored user id; without one the login screen opens instead.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.GroupBean;
import com.gardedor.ren.custom.CustomViewPager;
import com.gardedor.ren.custom.carusel.ui.FeatureCoverFlow;
import com.gardedor.ren.presenter.net.GetMienPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.MienDoctorAdapter;
import com.gardedor.ren.view.adapter.OrderViewPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.CommentListFragment;
import com.gardedor.ren.view.fragment.GroupIntroFragment;
import com.gardedor.ren.view.imp.IGetMienData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DoctorMienActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, IGetMienData {

	/**
	 * Intent extra key under which the caller passes the group id; initIntent reads it.
	 */
	public static String GROUP_ID = "group_id";
	/**
	 * Static, so the intro and comment URLs from the last response outlive this instance. getData
	 * overwrites them only with non-empty values, so an empty field in a later response keeps the
	 * previous URL.
	 */
	public static String mIntroUrl = "", mCommentUrl = "";
	/**
	 * Static and only ever replaced by a non-null response; getData reads group_id from it when it
	 * has been set.
	 */
	public static GroupBean mGroupBean = null;
	FeatureCoverFlow mFeatureCoverFlow;
	RelativeLayout mIntroLayout, mCommentLayout;
	TextView mIntroTV, mCommentTV;
	View mIntroV, mCommentV;
	CustomViewPager mViewPager;
	/**
	 * Replaced by the response list only when that list is non-empty. The carousel and its click
	 * handler index into it, and its size becomes the person count sent on submit.
	 */
	List<DoctorBean> mDoctorList = new ArrayList<DoctorBean>();
	/**
	 * Filled in init in a fixed order, intro first and comments second, so pager position 0 is the
	 * intro and 1 is the comments, matching setBton's indexes.
	 */
	List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	Button mSubmitBton;
	/**
	 * Starts as the intent extra and is overwritten by the group id from the response once a group
	 * has been received.
	 */
	public static String group_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_mien_meeting);
		// init fragment
		mFragmentList.add(new GroupIntroFragment());
		mFragmentList.add(new CommentListFragment());
		// initIntent must run before initView, which sends group_id in the data request.
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		group_id = getIntent().getStringExtra(GROUP_ID);
	}

	@Override
	public void initView() {
		// set bton's event
		mIntroLayout = (RelativeLayout) $(R.id.intro_layout);
		mIntroLayout.setOnClickListener(this);
		mIntroTV = (TextView) $(R.id.intro_text);
		mIntroV = $(R.id.intro_line);
		mCommentLayout = (RelativeLayout) $(R.id.comment_layout);
		mCommentLayout.setOnClickListener(this);
		mCommentTV = (TextView) $(R.id.comment_text);
		mCommentV = $(R.id.comment_line);
		// set viewpager
		mViewPager = (CustomViewPager) $(R.id.mien_viewpager);
		mViewPager.setOnPageChangeListener(this);
		// submit bton
		mSubmitBton = (Button) $(R.id.submit_bton);
		mSubmitBton.setOnClickListener(this);
		// Highlights the intro tab before any data arrives; the pager has no adapter until getData
		// runs.
		setBton(0); // set default is 0

		// get data
		GetMienPNet gp = new GetMienPNet(mActivity, this);
		// This activity is passed as the callback, so the result comes back through getData or
		// onError.
		gp.getData(group_id);
	}

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_left_img);
		back.setImageResource(R.drawable.back);
		TextView backText = (TextView) findViewById(R.id.title_left_text);
		backText.setText("返回");
		TextView title = (TextView) findViewById(R.id.title_middle_title);
		title.setText("会诊风采");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		mViewPager.setCurrentItem(arg0);
		setBton(arg0);
	}

	/**
	 * Styles the two tab headers for the given page: the selected page's underline is shown in the
	 * accent colour and the other underline is hidden. Indexes other than 0 and 1 leave the
	 * headers unchanged.
	 */
	private void setBton(int index) {
		if (index == 0) {
			mIntroTV.setTextColor(getResources().getColor(R.color.color_4d4d4d));
			mIntroV.setVisibility(View.VISIBLE);
			mIntroV.setBackgroundColor(getResources().getColor(
					R.color.color_44B181));
			mCommentTV
					.setTextColor(getResources().getColor(R.color.color_333333));
			mCommentV.setVisibility(View.GONE);
		} else if (1 == index) {
			mIntroTV
					.setTextColor(getResources().getColor(R.color.color_333333));
			mIntroV.setVisibility(View.GONE);
			mCommentTV
					.setTextColor(getResources().getColor(R.color.color_333333));
			mCommentV.setVisibility(View.VISIBLE);
			mCommentV.setBackgroundColor(getResources().getColor(
					R.color.color_44B181));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// submit order
		case R.id.submit_bton:
			SPUtils sp = new SPUtils(mActivity);
			// if no login,then goto LoginActivity
			if (TextUtils.isEmpty(sp.getUID())) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				// submit
				ActivityManager.getInstance().popActivity(this);
				Intent intent = new Intent(mActivity,
						RecommandDoctorActivity.class);
				// The doctor count is sent as a string; for example, three doctors in the list
				// gives "3".
				intent.putExtra(RecommandDoctorActivity.PERSON_NUM, ""
						+ mDoctorList.size());
				startActivity(intent);
			}
			break;
		case R.id.intro_layout:
			mViewPager.setCurrentItem(0);
			setBton(0);
			break;
		case R.id.comment_layout:
			mViewPager.setCurrentItem(1);
			setBton(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Empty or null messages are ignored.
		if (!TextUtils.isEmpty(errorString))
			ToastUtils.showLong(mActivity, errorString);
	}

	@Override
	public void getData(GroupBean gb, String intro, String commant,
			List<DoctorBean> list) {
		Log.d("TAG", "intro:" + intro + " comm:" + commant + " gb:" + gb
				+ " list:" + list);
		if (null != gb)
			mGroupBean = gb;
		if (!TextUtils.isEmpty(intro))
			mIntroUrl = intro;
		if (!TextUtils.isEmpty(commant))
			mCommentUrl = commant;
		// An empty list keeps the doctors already held.
		if (list.size() > 0)
			mDoctorList = list;
		if (null != mGroupBean)
			group_id = mGroupBean.group_id;
		// viewpager
		OrderViewPagerAdapter adapter = new OrderViewPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		// doctor list
		MienDoctorAdapter adapter1 = new MienDoctorAdapter(mDoctorList,
				mActivity);
		mFeatureCoverFlow = (FeatureCoverFlow) $(R.id.mien_carusel);
		mFeatureCoverFlow.setAdapter(adapter1);
		// jump to webviewactivity
		mFeatureCoverFlow
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mActivity,
								WebViewFromAndroid2JSActivity.class);
						// The clicked doctor's id is passed under the web view's URL extra key.
						intent.putExtra("webview_url",
								mDoctorList.get(position).doctor_id);
						startActivity(intent);
					}
				});
	}
}
