/*
 * Renders one comment row: newView inflates item_comment and caches the avatar, name, time and
 * content views, and updateView fills them from a CommentBean. updateView reads those cached
 * fields, so newView must have run on the same instance first.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.CommentBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class CommentVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    TextView mNameTV;
    TextView mTimeTV;
    TextView mContentTV;
    CircleImageView mAvatar;
    View mView;
    View.OnClickListener mListener;
    
    public CommentVH(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }
    
    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
        mAvatar = (CircleImageView) mView.findViewById(R.id.comment_avatar);
        mNameTV = (TextView) mView.findViewById(R.id.comment_name);
        mTimeTV = (TextView) mView.findViewById(R.id.comment_time);
        mContentTV = (TextView) mView.findViewById(R.id.comment_content);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        CommentBean cb = (CommentBean) obj;
        // Glide fetches the avatar asynchronously into the CircleImageView, while the three text
        // fields below are set at once, before the image arrives.
        Glide.with(mContext)
        .load(cb.avatar)
        .into(mAvatar);
        mNameTV.setText(cb.user_name);
        // add_time is shown exactly as the bean holds it, with no formatting here.
        mTimeTV.setText(cb.add_time);
        mContentTV.setText(cb.message);
    }
}
