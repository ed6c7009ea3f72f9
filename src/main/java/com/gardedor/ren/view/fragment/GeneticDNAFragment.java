/*
 * Builds the genetic-testing home tab. onCreateView calls init, which inflates the layout.
 * initView then binds the avatar, name, two buttons and description view, and starts a MyDNAPNet
 * request with this fragment as its IMyDNA callback. The result comes back either in getDNADate,
 * which fills the header, the button labels and the joined description lines, or in onError, which
 * shows a long toast. The two buttons open the sample list and order screens.
 */
package com.gardedor.ren.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.MyDNAPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.GeneticOrderActivity;
import com.gardedor.ren.view.activity.GeneticSampleListActivity;
import com.gardedor.ren.view.imp.IMyDNA;

import java.util.List;

/**
 * 基因检测首页面，包括样本、订单
 */
public class GeneticDNAFragment extends BaseFragment implements View.OnClickListener,IMyDNA {

	/**
	 * Root view inflated in init with no parent and returned from onCreateView; every findViewById
	 * in initView relies on init assigning it first.
	 */
	View mView;
	
	CircleImageView mAvatar;
	TextView mNameTV;

	Button mSampleBton;// 样本按钮
	Button mOrdeerBton;// 订单按钮

	TextView mContentTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;

	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_dna, null);
		initView();
	}

	@Override
	public void initView() {
		mAvatar = (CircleImageView)mView.findViewById(R.id.avatar);
		mNameTV = (TextView)mView.findViewById(R.id.name);
		mSampleBton = (Button) mView.findViewById(R.id.genetic_sample_bton);
		mSampleBton.setOnClickListener(this);

		mOrdeerBton = (Button) mView.findViewById(R.id.genetic_order_bton);
		mOrdeerBton.setOnClickListener(this);

		mContentTV = (TextView) mView.findViewById(R.id.sample_desc);
		// The request starts during view creation, after all fields above are bound, so either
		// callback can safely use them when it arrives.
		MyDNAPNet mp = new MyDNAPNet(mActivity, this);
		mp.getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 样本完善
		case R.id.genetic_sample_bton:
			Intent intent = new Intent(mActivity, GeneticSampleListActivity.class);
			startActivity(intent);
			break;

		// 我的订单
		case R.id.genetic_order_bton:
			Intent intent2 = new Intent(mActivity, GeneticOrderActivity.class);
			startActivity(intent2);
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
	}

	@Override
	public void getDNADate(UserBean user, List<String> descList) {
		if(user != null){
			 Glide.with(mActivity).load(user.avatar_file).into(mAvatar);
	    	 mNameTV.setText(user.user_name);
	    	 // Counts are appended to fixed labels, e.g. model_num 3 gives the button text 样本3.
	    	 mSampleBton.setText("样本"+user.model_num);
	    	 mOrdeerBton.setText("订单"+user.order_num);
		}
		if(descList.size() > 0){
			// Each item is prefixed with \n\r, so items a and b produce \n\ra\n\rb with a leading
			// break; an empty list leaves the layout's text unchanged.
			String content = "";
			for (int i = 0; i < descList.size(); i++) {
				content += ("\n\r" + descList.get(i));
			}
			mContentTV.setText(content);
		}
	}
}
