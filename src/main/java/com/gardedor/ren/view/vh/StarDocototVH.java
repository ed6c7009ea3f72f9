/*
 * Builds a doctor card for FHBaseAdapter from a DoctorBean: a rounded avatar, name, title,
 * hospital, department, like and comment counts, and a practice-experience line drawn in two
 * colors. The like, comment and share areas all go to one shared listener, and each carries the
 * bound doctor as its tag so the listener can tell which doctor was tapped. newView must run
 * before updateView, because only newView fills the view fields.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

public class StarDocototVH implements FHBaseAdapter.IUpdatableViewHolder{

    Context mContext;
    View mView;

    ImageView mAvatarImg;
    TextView mNameTV;
    TextView mPositionTV;
    TextView mHospitalTV;
    TextView mDepartmentTV;
    LinearLayout mGoodLayout;
    TextView mGoodNumTV;
    LinearLayout mCommentLayout;
    TextView mCommentNumTV;
    LinearLayout mShareLayout;
    TextView mPracticeExperienceTV;

    View.OnClickListener mListener;

    public StarDocototVH(Context context,View.OnClickListener listener){
        mContext = context;
        this.mListener = listener;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_star_doctor, null);

        mAvatarImg = (ImageView) mView.findViewById(R.id.doctor_avatar);
        mNameTV = (TextView) mView.findViewById(R.id.doctor_name);
        mPositionTV = (TextView) mView.findViewById(R.id.doctor_position);
        mHospitalTV = (TextView) mView.findViewById(R.id.doctor_hospital);
        mDepartmentTV = (TextView) mView.findViewById(R.id.doctor_department);
        mGoodLayout = (LinearLayout) mView.findViewById(R.id.doctor_good_layout);
        // All three layouts share mListener, so the listener must tell them apart by view id or
        // identity.
        mGoodLayout.setOnClickListener(mListener);
        mGoodNumTV = (TextView) mView.findViewById(R.id.doctor_good_text);
        mCommentLayout = (LinearLayout) mView.findViewById(R.id.doctor_comment_layout);
        mCommentLayout.setOnClickListener(mListener);
        mCommentNumTV = (TextView) mView.findViewById(R.id.doctor_comment_text);
        mShareLayout = (LinearLayout) mView.findViewById(R.id.doctor_share_layout);
        mShareLayout.setOnClickListener(mListener);
        mPracticeExperienceTV = (TextView) mView.findViewById(R.id.doctor_practice_experience);

        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        DoctorBean db = (DoctorBean) obj;
        // Tags are refreshed on every bind so that reused views point at the current doctor.
        mGoodLayout.setTag(db);
        mCommentLayout.setTag(db);
        mShareLayout.setTag(db);
        // A failed load falls back to the logo, and the image is rounded with radius 10.
        Glide.with(mContext).load(db.avatar_file).
                error(R.drawable.logo).transform(new GlideRoundTransform(mContext,10)).
                into(mAvatarImg);

        mNameTV.setText(db.doctor_name);
        mPositionTV.setText(db.job_name);
        mHospitalTV.setText(db.hospital_name);
        mDepartmentTV.setText(db.department_name);

        mGoodNumTV.setText(db.like_count);
        mCommentNumTV.setText(db.evaluate_count);

        mPracticeExperienceTV.setText("执业经历："+db.desc);

        // The spans are applied to the exact text just set, so their offsets match what is
        // displayed.
        String desc = mPracticeExperienceTV.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666));
        // "执业经历" is 4 characters, so the first color covers indices 0 to 4 and the second starts
        // at the colon.
        builder.setSpan(redSpan, 0, "执业经历".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For desc "abc" the text is "执业经历：abc", length 8, so this span covers indices 4 to 7.
        builder.setSpan(whiteSpan, "执业经历".length(), desc.length() -1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mPracticeExperienceTV.setText(builder);
    }
}
