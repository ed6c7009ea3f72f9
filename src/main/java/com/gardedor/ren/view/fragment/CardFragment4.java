/*
 * Shows up to four product cards from AssociatorActivity.list4 and opens MemberDetailActivity when
 * one is tapped. init inflates item_card and points mCardList at that list. initView then binds
 * four image, text and layout slots so that slot i shows card i. onClick maps each tapped layout
 * back to the card at the same index.
 */
package com.gardedor.ren.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.view.activity.AssociatorActivity;
import com.gardedor.ren.view.activity.MemberDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CardFragment4 extends BaseFragment implements View.OnClickListener{
	View mView;
	List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Position i here pairs with position i in TEXTS and with card_layout(i+1), which is how a
	 * card index selects its views.
	 */
	int[] IMGS = new int[]{R.id.card_image1,R.id.card_image2,R.id.card_image3,R.id.card_image4};
	List<ImageView> imageList = new ArrayList<ImageView>();
	int[] TEXTS = new int[]{R.id.card_text1,R.id.card_text2,R.id.card_text3,R.id.card_text4};
	List<RelativeLayout> mLayoutList = new ArrayList<RelativeLayout>();
	/**
	 * Static and assigned by reference in init, so all instances share it and it is the same list
	 * object as list4, not a copy.
	 */
	public static List<CardBean> mCardList = new ArrayList<CardBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_card, null);		
		// Must be set before initView, because initView's loops take their bounds from this list's
		// size.
		mCardList = AssociatorActivity.list4;
		initView();
	}
	
	@Override
	public void initView() {
		// Clearing keeps each list at four entries when initView runs again, so index i always
		// refers to slot i.
		imageList.clear();
		textList.clear();
		mLayoutList.clear();
		for (int i = 0; i < IMGS.length; i++) {
			ImageView iv = (ImageView) mView.findViewById(IMGS[i]);
			imageList.add(iv);
			TextView tv = (TextView) mView.findViewById(TEXTS[i]);
			textList.add(tv);
		}

		// Fills one slot per card, so four cards at most fit. With two cards, slots 1 and 2 get a
		// Glide-loaded image and a product name, and slots 3 and 4 are left untouched.
		for (int i = 0; i < mCardList.size(); i++) {
			Glide.with(mActivity).load(mCardList.get(i).thumb_img).into(imageList.get(i));
			textList.get(i).setText(mCardList.get(i).product_name);
		}

		RelativeLayout layout1 = (RelativeLayout) mView
				.findViewById(R.id.card_layout1);
		layout1.setOnClickListener(this);
		mLayoutList.add(layout1);

		RelativeLayout layout2 = (RelativeLayout) mView
				.findViewById(R.id.card_layout2);
		layout2.setOnClickListener(this);
		mLayoutList.add(layout2);

		RelativeLayout layout3 = (RelativeLayout) mView
				.findViewById(R.id.card_layout3);
		layout3.setOnClickListener(this);
		mLayoutList.add(layout3);

		RelativeLayout layout4 = (RelativeLayout) mView
				.findViewById(R.id.card_layout4);
		layout4.setOnClickListener(this);
		mLayoutList.add(layout4);

		// Only layouts backed by a card are made visible here; for example, three cards show
		// card_layout1 to card_layout3.
		for (int i = 0; i < mCardList.size(); i++) {
			mLayoutList.get(i).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each layout id maps to a fixed card index from 0 to 3, read from mCardList at click
		// time. That card's product_id is sent under the key webview_url.
		switch (v.getId()) {
		case R.id.card_layout1:
			Intent intent1 = new Intent(mActivity, MemberDetailActivity.class);
			intent1.putExtra("webview_url", mCardList.get(0).product_id);
			startActivity(intent1);
			break;
		case R.id.card_layout2:
			Intent intent2 = new Intent(mActivity, MemberDetailActivity.class);
			intent2.putExtra("webview_url", mCardList.get(1).product_id);
			startActivity(intent2);
			break;
		case R.id.card_layout3:
			Intent intent3 = new Intent(mActivity, MemberDetailActivity.class);
			intent3.putExtra("webview_url", mCardList.get(2).product_id);
			startActivity(intent3);
			break;
		case R.id.card_layout4:
			Intent intent4 = new Intent(mActivity, MemberDetailActivity.class);
			intent4.putExtra("webview_url", mCardList.get(3).product_id);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}

}
