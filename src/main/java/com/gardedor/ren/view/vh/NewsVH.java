/*
 * Builds one health-news row for an FHBaseAdapter: newView inflates the layout and caches an image
 * and five text views, and updateView fills them from a NewsBean. Glide loads the picture with
 * rounded corners and uses the logo drawable as a fallback. The texts show the title, message,
 * add_time, views and comments. newView must be called before updateView.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 健康资讯
 */
public class NewsVH implements FHBaseAdapter.IUpdatableViewHolder {

	ImageView mIconImg;

	TextView mTitleTV, mContentTV, mTimeTV, mGoodTV, mCommentTV;

	OnClickListener mListener;

	Context mContext;

	View mView;

	public NewsVH(Context context, OnClickListener l) {
		mContext = context;
		mListener = l;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_item_news, null);

		mIconImg = (ImageView) mView.findViewById(R.id.news_img);
		mTitleTV = (TextView) mView.findViewById(R.id.news_title);
		mContentTV = (TextView) mView.findViewById(R.id.news_content);
		mTimeTV = (TextView) mView.findViewById(R.id.news_time);
		mGoodTV = (TextView) mView.findViewById(R.id.good_num);
		mCommentTV = (TextView) mView.findViewById(R.id.comment_num);

		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		NewsBean nb = (NewsBean) obj;

		// A failed load shows R.drawable.logo, and the rounding argument here is 6, unlike the 4
		// used for hospital icons.
		Glide.with(mContext).load(nb.pic).error(R.drawable.logo)
				.transform(new GlideRoundTransform(mContext, 6))
				.into(mIconImg);

		mTitleTV.setText(nb.title);

		mContentTV.setText(nb.message);

		mTimeTV.setText(nb.add_time);

		// The good_num view shows the bean's views field, not a separate count.
		mGoodTV.setText(nb.views);

		mCommentTV.setText(nb.comments);
	}

}
