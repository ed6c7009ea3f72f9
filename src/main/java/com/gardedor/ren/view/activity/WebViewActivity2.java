/*
 * Reuses the whole web screen but builds the address from a notice id and gives the bar a fixed
 * title.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.presenter.ListUtils;
import com.gardedor.ren.utils.Contants;

/**
 * Page of a public notice from the message list: the WEBACTIVITY_TAG extra is the notice's
 * public_id, and the page is served by the backend.
 */
public class WebViewActivity2 extends WebViewActivity {
	/**
	 * Hides the parent's constant: code that names WebViewActivity2.WEBACTIVITY_TAG puts the id
	 * under "public_id", while the parent's getUrl still reads "web_url".
	 */
	public static final String WEBACTIVITY_TAG = "public_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate already loads the page through the overridden getUrl; the fixed title set
		// next stays until the page reports its own title.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_middle_title)).setText("消息详情");
	}

	@Override
	protected String getUrl() {
		// The backend messageDetail address is followed by the public_id pair, which is taken from
		// the intent.
		return Contants.getUrl("user/messageDetail?", mActivity)
				+ Contants.getUrl_some(ListUtils.keyList("public_id"),
				ListUtils.valueList(getIntent().getStringExtra(WEBACTIVITY_TAG)));
	}
}
