/*
 * Screen for listing phone numbers: onCreate reads the ArrayList passed under PHONE_TAG, then init
 * sets the layout and looks up the ListView.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.gardedor.ren.R;

import java.util.ArrayList;

public class MeetingPhoneActivity extends BaseActivity {
	
	/**
	 * Intent extra key for the phone number list that initIntent reads.
	 */
	public static String PHONE_TAG = "phone_tag";
	ListView mPhoneListView;
	ArrayList<String> mPhoneArray = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent();
		init();
	}
	private void initIntent(){
		mPhoneArray = getIntent().getStringArrayListExtra(PHONE_TAG);
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_choose_phone);
		initView();
	}

	@Override
	public void initView() {
		
		mPhoneListView = (ListView) $(R.id.phone_listview);
	}

}
