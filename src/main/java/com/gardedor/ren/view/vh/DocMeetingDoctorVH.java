/*
 * Shows a doctor with a choose marker: newView inflates item_doc_meeting_doctor and caches its
 * views, and updateView fills them from a DoctorBean. One caller-supplied click listener receives
 * taps on both the avatar area and the marker, and the tags set in updateView tell it which doctor
 * or row was tapped. updateView uses the cached views, so it must follow newView on the same
 * instance.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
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

@SuppressLint("InflateParams")
public class DocMeetingDoctorVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mOnClickLIstener;
    View mView;
    ImageView mAvatar;
    TextView mNameTV;
    TextView mPositionTV;
    TextView mHospitalTV;
    TextView mDepartmentTV;
    ImageView mChooseImg;
    LinearLayout mAvatarLayout;

    public DocMeetingDoctorVH(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickLIstener = onClickListener;
    }
    
    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_doc_meeting_doctor, null);
        mAvatar = (ImageView) mView.findViewById(R.id.doc_meeting_avatar);
        mAvatarLayout = (LinearLayout) mView.findViewById(R.id.doc_meeting_avatar_layout);
        mNameTV = (TextView) mView.findViewById(R.id.doc_meeting_name);
        mPositionTV = (TextView) mView.findViewById(R.id.doc_meeting_position);
        mHospitalTV = (TextView) mView.findViewById(R.id.doc_meeting_hospital);
        mDepartmentTV = (TextView) mView.findViewById(R.id.doc_meeting_department);
        mChooseImg = (ImageView) mView.findViewById(R.id.doc_meeting_choose_bton);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        DoctorBean dbean = (DoctorBean) obj;
        // Glide loads avatar_file asynchronously, shows the logo drawable if the load fails, and
        // applies GlideRoundTransform with 18.
        Glide.with(mContext)
        .load(dbean.avatar_file)
        .error(R.drawable.logo)
        .transform(new GlideRoundTransform(mContext, 18))
        .into(mAvatar);
        
        // The avatar layout carries the whole DoctorBean as its tag, while the marker below
        // carries the row position as an Integer, so the handler gets different tag types from the
        // two views.
        mAvatarLayout.setOnClickListener(mOnClickLIstener);
        mAvatarLayout.setTag(dbean);
        
        mNameTV.setText(dbean.user_name);
        mPositionTV.setText(dbean.job_name);
        mHospitalTV.setText(dbean.hospital_name);
        mDepartmentTV.setText(dbean.department_name);
        // The marker icon follows isChoose on every bind, so a changed flag shows only once the
        // row is updated again.
        if (dbean.isChoose) {
            mChooseImg.setImageResource(R.drawable.icon_meeting_pressed);
        } else {
            mChooseImg.setImageResource(R.drawable.icon_meeting_unpressed);
        }
        mChooseImg.setOnClickListener(mOnClickLIstener);
        mChooseImg.setTag(pos);
    }

}
