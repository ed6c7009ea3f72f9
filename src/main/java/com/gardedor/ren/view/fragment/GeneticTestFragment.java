/*
 * Shows the genetic-test introduction tab. initView shows the progress dialog, binds the title and
 * content texts and two list views, and asks GeneticMainPNet for data with this fragment as the
 * IGeneticMain callback. getData fills the texts, installs one adapter for the process steps and
 * one for the test projects, and keeps the project list so item clicks can find the gene id. Both
 * getData and onError hide the dialog that initView opened.
 */
package com.gardedor.ren.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GeneticBean;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.presenter.net.GeneticMainPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.GeneticDetailActivity;
import com.gardedor.ren.view.adapter.GeneticProgressAdapter;
import com.gardedor.ren.view.adapter.GeneticProjectAdapter;
import com.gardedor.ren.view.imp.IGeneticMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 基因检测首页的基因检测页面
 */
public class GeneticTestFragment extends BaseFragment implements IGeneticMain, 
View.OnClickListener {

	View mView;
	LinearLayout mLinearLayout;
	TextView mGeneticTitleTV;
	TextView mGeneticContentTV;
	TextView mProcessTitileTV;
	ListViewForScrollView mListViewForScrollView;
	ListViewForScrollView mProjectListView;
	TextView mTestProcessMoreTV;
	
	/**
	 * Starts empty and is replaced by the list passed to getData; the click listener indexes it by
	 * position, so it must be the same list the project adapter displays.
	 */
	List<GeneticBean> mGeneticList = new ArrayList<GeneticBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_dna_test, null);
		initView();
	}

	@Override
	public void initView() {
		setProgressDialogShow(true);
		mGeneticTitleTV = (TextView) mView.findViewById(R.id.genetic_intro_title);
		mGeneticContentTV = (TextView) mView.findViewById(R.id.genetic_intro_content);
		
		mProcessTitileTV = (TextView) mView.findViewById(R.id.genetic_process_title);
		mListViewForScrollView = (ListViewForScrollView) mView.findViewById(R.id.progress_listview);

		mProjectListView = (ListViewForScrollView) mView.findViewById(R.id.project_listview);
		
		// Opens the detail screen for the tapped project, passing its gene_id under
		// GeneticDetailActivity.GENETIC_ID.
		mProjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,GeneticDetailActivity.class);
				intent.putExtra(GeneticDetailActivity.GENETIC_ID, mGeneticList.get(position).gene_id);
				startActivity(intent);
			}
		});
		
		GeneticMainPNet gp = new GeneticMainPNet(mActivity,this);
		gp.getData();
	}


	@Override
	public void onError(String errorString) {
		if(!TextUtils.isEmpty(errorString)){
            ToastUtils.showLong(mActivity, errorString);
        }
		setProgressDialogShow(false);
		
	}

	@Override
	public void getData(String top_title, String top_desc,
			String center_title, List<String> center_desc, List<GeneticBean> geneticList) {
		mGeneticTitleTV.setText(top_title);
		mGeneticContentTV.setText(top_desc);
		mProcessTitileTV.setText(center_title);
		// An empty step list skips setting an adapter, so the list keeps its previous adapter, or
		// none on first load.
		if(center_desc.size() > 0){
			GeneticProgressAdapter adapter = new GeneticProgressAdapter(center_desc,mActivity);
			mListViewForScrollView.setAdapter(adapter);
		}
		if(geneticList.size() > 0){
			// Assigned before building the adapter so clicks and display share one list; an empty
			// result keeps the earlier list and adapter.
			mGeneticList = geneticList;
			GeneticProjectAdapter adapter = new GeneticProjectAdapter(mGeneticList,mActivity);
			mProjectListView.setAdapter(adapter);
		}
		setProgressDialogShow(false);
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
